/*
 * Checks how SoftwareConfig reads its flags and Android fields from a JSON file written by
 * AppMain.writeTo.
 */
package com.SelveFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoftwareConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call overwrites sw.json in the test's temporary folder and builds a SoftwareConfig from
	 * it.
	 */
	SoftwareConfig load(String json) throws Exception {
		File file = new File(tmp.getRoot(), "sw.json");
		AppMain.writeTo(file.getPath(), json);
		return new SoftwareConfig(new JsonConfig(file));
	}

	@Test
	public void yesOrTrueInAnyCaseGiveTrueAndAndroidFieldsAreRead() throws Exception {
		// Flags match "yes" or "true" in any case, so "YES" and "True" give true and "no" gives
		// false.
		SoftwareConfig sc = load("{\"rebootAfterUpdated\": \"YES\", \"android\": \"True\", \"cleanInstall\": \"no\","
				+ " \"component\": \"c\", \"comPackage\": \"p\"}");
		assertTrue(sc.rebootAfterUpdated);
		assertTrue(sc.android);
		assertFalse(sc.cleanInstall);
		assertEquals("c", sc.component);
		assertEquals("p", sc.comPackage);
	}

	@Test
	public void androidFieldsAreSkippedWhenNotAndroid() throws Exception {
		// "yesno" matches neither word, so android is false and cleanInstall, component and
		// comPackage are not read, even though cleanInstall says "true".
		SoftwareConfig sc = load("{\"android\": \"yesno\", \"cleanInstall\": \"true\", \"component\": \"c\", \"comPackage\": \"p\"}");
		assertFalse(sc.android);
		assertFalse(sc.cleanInstall);
		assertNull(sc.component);
		assertNull(sc.comPackage);
	}
}

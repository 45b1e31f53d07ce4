/*
 * Tests JsonConfig's sharing of nested maps, its round trip through a file, and its null getters
 * when the file is absent.
 */
package com.SelveFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JsonConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void getConfigSharesMapAndEmptyListKeepsOldValue() {
		LinkedHashMap root = new LinkedHashMap();
		root.put("sw", new LinkedHashMap());
		JsonConfig parent = new JsonConfig(root);
		// The child wraps the same map held under "sw", so edits made through it show when the
		// parent is read again.
		JsonConfig child = parent.getConfig("sw");
		child.putValue("version", "2");
		child.setValueList("fileList", new ArrayList<String>(Arrays.asList("a")));
		// Setting an empty list keeps the earlier value, so fileList stays ["a"].
		child.setValueList("fileList", new ArrayList<String>());
		assertEquals("2", parent.getConfig("sw").getValue("version"));
		assertEquals(Arrays.asList("a"), parent.getConfig("sw").getValueList("fileList"));
	}

	@Test
	public void writeToLoadsBackTheSame() throws Exception {
		JsonConfig jc = new JsonConfig();
		jc.put("masterVersion", "v1");
		jc.setValueList("softwareList", new ArrayList<String>(Arrays.asList("a", "b")));
		File file = new File(tmp.getRoot(), "out.json");
		jc.writeTo(file.getPath());
		// Writing and then loading must give an equal map, with keys and lists included.
		assertEquals(jc.json, new JsonConfig(file).json);
	}

	@Test
	public void missingFileLeavesGettersNull() {
		// A missing file throws nothing here, and every getter returns null instead.
		JsonConfig jc = new JsonConfig(new File(tmp.getRoot(), "nothere.json"));
		assertNull(jc.getValue("masterVersion"));
		assertNull(jc.getValueList("softwareList"));
		assertNull(jc.getConfig("app"));
	}
}

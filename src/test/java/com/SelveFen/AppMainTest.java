/*
 * Checks AppMain end to end: a release JSON built in a temporary folder is run through main, then
 * reloaded with JsonConfig to see which checksum lists changed. The failure cases run in a child
 * JVM so that the exit status and the printed message can be read.
 */
package com.SelveFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppMainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rewritesChecksumsIndexForIndex() throws Exception {
		File master = tmp.newFolder("master");
		tmp.newFolder("master", "bin", "sub");
		AppMain.writeTo(master + "/bin/a.txt", "hello\n");
		AppMain.writeTo(master + "/bin/sub/b.txt", "");
		File config = new File(tmp.getRoot(), "release.json");
		// The software list mixes one usable entry with three that lack an object, a source folder
		// or a fileList, so one run covers each skip path.
		AppMain.writeTo(config.getPath(), "{\"masterVersion\": \"" + master.getPath() + "\","
				+ " \"softwareList\": [\"app\", \"noEntry\", \"noFolder\", \"noList\"],"
				+ " \"app\": {\"fileSrcPath\": \"bin\", \"fileList\": [\"a.txt\", \"\", \"missing.txt\", \"sub/b.txt\"], \"md5CheckSumList\": []},"
				+ " \"noFolder\": {\"fileSrcPath\": \"nope\", \"fileList\": [\"a.txt\"], \"md5CheckSumList\": [\"old\"]},"
				+ " \"noList\": {\"fileSrcPath\": \"bin\", \"md5CheckSumList\": [\"kept\"]}}");

		AppMain.main(new String[] { config.getPath() });

		JsonConfig jc = new JsonConfig(config);
		// Checksums follow fileList index for index. The empty name and missing.txt get empty
		// strings, and the empty sub/b.txt still gets a digest.
		assertEquals(Arrays.asList("b1946ac92492d2347c6235b4d2611184", "", "", "d41d8cd98f00b204e9800998ecf8427e"),
				jc.getConfig("app").getValueList("md5CheckSumList"));
		assertEquals(Arrays.asList("old"), jc.getConfig("noFolder").getValueList("md5CheckSumList"));
		assertEquals(Arrays.asList("kept"), jc.getConfig("noList").getValueList("md5CheckSumList"));
		// noEntry never becomes a key, and the rest keep their loaded order after the rewrite.
		assertEquals(Arrays.asList("masterVersion", "softwareList", "app", "noFolder", "noList"), new ArrayList<Object>(jc.json.keySet()));
	}

	@Test
	public void entryWithoutSrcPathOrMasterVersionIsSkipped() {
		SoftwareConfig sc = new SoftwareConfig(new JsonConfig());
		// With neither fileSrcPath nor masterVersion, the entry is left untouched and its checksum
		// list stays null.
		AppMain.updateCheckSum(sc);
		assertEquals(null, sc.md5CheckSumList);
	}

	@Test
	public void unusableConfigPrintsMessageAndExits1() throws Exception {
		String missing = new File(tmp.getRoot(), "nothere.json").getPath();
		assertTrue(runFails(missing).startsWith("Can not access Json file: " + missing));
		String noList = new File(tmp.getRoot(), "nolist.json").getPath();
		AppMain.writeTo(noList, "{\"masterVersion\": \"m\"}");
		assertTrue(runFails(noList).startsWith("Can not access softwareList: " + noList));
	}

	private String runFails(String config) throws Exception {
		File log = tmp.newFile();
		// A separate java process with the test classpath keeps AppMain's exit with status 1 from
		// ending the test JVM. Its merged output lands in one log file.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "com.SelveFen.AppMain", config)
				.redirectErrorStream(true).redirectOutput(log).start();
		assertEquals(1, p.waitFor());
		return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
	}
}

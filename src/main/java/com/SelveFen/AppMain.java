/*
 * Reads the JSON file named on the command line and walks its softwareList array, using each name
 * as the key of a nested software entry. For each entry it builds a SoftwareConfig and hashes
 * every file in the entry's fileList with MD5, looking in the entry's source folder. It writes the
 * hex digests back into that entry as md5CheckSumList. The whole document is then rewritten,
 * pretty-printed, over the same file.
 */
package com.SelveFen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

public class AppMain {
	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("java -jar SelveFen.jar <josn file>");
			System.exit(1);
		}
		
		JsonConfig jc = new JsonConfig(args[0]);
		if (jc.json == null) {
			System.out.println("Can not access Json file: " + args[0]);
			System.exit(1);
		}
		
		ArrayList<String> softwareList = jc.getValueList("softwareList");
		if (softwareList == null) {
			System.out.println("Can not access softwareList: " + args[0]);
			System.exit(1);
		}
		// Null when the key is absent; updateCheckSum then resolves files against fileSrcPath
		// alone.
		String masterVersion = jc.getValue("masterVersion");
		for (String sw : softwareList) {
			JsonConfig swConfig = jc.getConfig(sw);
			if (swConfig == null) {
				System.out.println("Can not access config: " + sw);
				continue;
			}
			SoftwareConfig sc = new SoftwareConfig(swConfig, masterVersion);
			if (sc == null) {
				System.out.println("Can not access SoftwareConfig: " + sc);
				continue;
			}
			updateCheckSum(sc);
			
			// setValueList ignores a null or empty list, so the entry keeps its old
			// md5CheckSumList when the folder was missing or fileList was empty.
			swConfig.setValueList("md5CheckSumList", sc.md5CheckSumList);
			// swConfig wraps the very map stored under sw, so this re-puts the same object and
			// keeps the key's position.
			jc.putConfig(sw, swConfig);
		}
		
		// Overwrites the input file in place.
		saveAs(jc, args[0]);
	}

	static void updateCheckSum(SoftwareConfig sc) {
		File srcFolder;
		// For example, masterVersion "v2" and fileSrcPath "bin" give folder "v2/bin".
		if (sc.masterVersion != null && sc.masterVersion.length() > 0) {
			srcFolder = new File(sc.masterVersion + "/" + sc.fileSrcPath);
		} else {
			srcFolder = new File(sc.fileSrcPath == null ? "" : sc.fileSrcPath);
		}
		if (!srcFolder.exists() || !srcFolder.isDirectory()) {
			System.out.println("Can not access directory: " + sc.fileSrcPath);
			return;
		}

		ArrayList<String> md5CheckSumList = new ArrayList<String>();
		// A missing fileList counts as zero files, leaving an empty result.
		int count = sc.fileList == null ? 0 : sc.fileList.size();
		for (int i = 0; i < count; i++) {
			String filename = sc.fileList.get(i);
			if (filename == null || filename.length() == 0) {
				// An empty string holds this index so checksums stay aligned with fileList
				// positions; add(i, ...) appends because i always equals the list's current size.
				md5CheckSumList.add(i, "");
				continue;
			}
			File file = new File(srcFolder, filename);
			if (file.exists() && file.isFile()) {
				try {
					String md5CheckSum = getMD5Checksum(file);
					md5CheckSumList.add(i, md5CheckSum);
				} catch (Exception e) {
					e.printStackTrace();
					md5CheckSumList.add(i, "");
				}
			} else {
				System.out.println("Can not access file: " + sc.fileSrcPath + "/" + filename);
				md5CheckSumList.add(i, "");
			}
		}
		// Only reached when the folder exists, so an early return leaves the checksums read from
		// the file.
		sc.md5CheckSumList = md5CheckSumList;
	}
	
	static byte[] createChecksum(File file) throws Exception {
		try (InputStream fis = new FileInputStream(file)) {
			byte[] buffer = new byte[1024];
			
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			int numRead;
			do {
				numRead = fis.read(buffer);
				// read returns -1 at end of stream, and only bytes actually read are fed to the
				// digest.
				if (numRead > 0) {
					messageDigest.update(buffer, 0, numRead);
				}
			} while (numRead != -1);
			
			return messageDigest.digest();
		}
	}
	
	static String getMD5Checksum(File file) throws Exception {
		byte[] digestBytes = createChecksum(file);
		String result = "";
		// two lowercase hex digits per byte, keeping the leading zero
		for (int i=0; i < digestBytes.length; i++) {
			// For byte 0x0a: 10 + 256 = 266, which is "10a" in hex; substring(1) gives "0a".
			result += Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}

	static void saveAs(JsonConfig jc, String filePath){
		if (jc == null || jc.json == null) {
			return;
		}
		
		Gson gsonPretty = new GsonBuilder().setPrettyPrinting().create();
		String jsonPretty = gsonPretty.toJson(jc.json);
		
		writeTo(filePath, jsonPretty);
	}

	static void writeTo(String filePath, String text) {
		// Truncates any existing file before writing.
		try (FileWriter fw = new FileWriter(filePath)) {
			fw.write(text);
			fw.flush();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Holds the settings of one software entry, read from its JsonConfig. Text flags become Booleans:
 * "yes" or "true" in any letter case count as true, and anything else, or a missing value, counts
 * as false. So "YES" gives true and "1" gives false.
 */
package com.SelveFen;

import java.util.ArrayList;

public class SoftwareConfig {
	String masterVersion =null;
	String version =null;
	String fileSrcPath =null;
	String fileDestPath =null;
	ArrayList<String> fileList =new ArrayList<String>();
	ArrayList<String> md5CheckSumList = new ArrayList<String>();
	Boolean rebootAfterUpdated = false;
	String updateCommand = null;
	Boolean android = false;
	Boolean cleanInstall = false;// android only field
	String component = null;// android only field
	String comPackage = null;// android only field

	public SoftwareConfig(JsonConfig jc) {
		// An empty masterVersion makes AppMain.updateCheckSum use fileSrcPath without a prefix.
		init(jc, "");
	}

	public SoftwareConfig(JsonConfig jc, String masterVersion) {
		init(jc, masterVersion);
	}

	void init(JsonConfig jc, String masterVersion) {
		this.masterVersion = masterVersion;
		version = jc.getValue("version");
		fileSrcPath = jc.getValue("fileSrcPath");
		fileDestPath = jc.getValue("fileDestPath");
		// These become null when the key is absent, replacing the empty-list defaults.
		fileList = jc.getValueList("fileList");
		md5CheckSumList = jc.getValueList("md5CheckSumList");
		String data = jc.getValue("rebootAfterUpdated");
		if (data == null || data.length() == 0) {
			rebootAfterUpdated = false;
		} else {
			rebootAfterUpdated = data.equalsIgnoreCase("yes") || data.equalsIgnoreCase("true");
		}
		updateCommand = jc.getValue("updateCommand");
		data = jc.getValue("android");
		if (data == null || data.length() == 0) {
			android = false;
		} else {
			android = data.equalsIgnoreCase("yes") || data.equalsIgnoreCase("true");
		}

		// The android-only fields are read only when android is true; otherwise they keep their
		// defaults.
		if (android) {
			data = jc.getValue("cleanInstall");
			if (data == null || data.length() == 0) {
				cleanInstall = false;
			} else {
				cleanInstall = data.equalsIgnoreCase("yes") || data.equalsIgnoreCase("true");
			}
			component = jc.getValue("component");
			comPackage = jc.getValue("comPackage");
		}
	}
}

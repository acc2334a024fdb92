/*
 * Holds one update record: a must-update code, two version strings, a description and an APK
 * download URL. It is filled through plain setters with no validation. Every field except mustcode
 * stays null until it is set.
 */
package com.belvimex.hxticool.zk.bean;

/**
 * 保存记录是否是强制更新以及更新版本号
 *
 */
public class ApkInfo {

	
	/**
	 * mustcode defaults to 0 when no setter runs. It and updateversoin are package-private, so
	 * other classes in this package can read or write them directly.
	 */
	int mustcode = 0;
	String updateversoin;
	private String describution;
	/**
	 * versionString is stored independently of updateversoin; nothing here keeps the two in sync.
	 */
	private String versionString;
	private String apkurl;

	public String getUpdateversoin() {
		return updateversoin;
	}

	public void setUpdateversoin(String updateversoin) {
		this.updateversoin = updateversoin;
	}

	public int getMustcode() {
		return mustcode;
	}

	public void setMustcode(int mustcode) {
		this.mustcode = mustcode;
	}

	public String getVersionString() {
		return versionString;
	}

	public void setVersionString(String versionString) {
		this.versionString = versionString;
	}

	public String getDescribution() {
		return describution;
	}

	public void setDescribution(String describution) {
		this.describution = describution;
	}

	public String getApkurl() {
		return apkurl;
	}

	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}

	

	
}

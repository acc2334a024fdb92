package com.belvimex.hxticool.zk.model;

/**
 * The app's latest version on the server ("x.y.z", null until known) and the address of its APK.
 */
public class VersionInfo {
	private String version;
	private String apkUrl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
}

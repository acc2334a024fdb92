package com.belvimex.hxticool.zk.tools;

/**
 * Values the other version's screens read from the app's resources.
 */
public class ResourceHelper {

	/**
	 * The value MyTicoolActivity's sixth cell hands to ToastUtil.launchWithData. Nothing in the
	 * code shows what it is, so it is empty.
	 */
	public static String getResourceValue() {
		return "";
	}
}

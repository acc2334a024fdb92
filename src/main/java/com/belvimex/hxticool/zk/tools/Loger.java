/*
 * Thin wrappers over android.util.Log at the debug and info levels.
 */
package com.belvimex.hxticool.zk.tools;

import android.util.Log;

public class Loger {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

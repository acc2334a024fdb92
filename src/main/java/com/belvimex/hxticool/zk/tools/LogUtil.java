package com.belvimex.hxticool.zk.tools;

/**
 * The other version's logging calls, written through Loger.
 */
public class LogUtil {
	public static void mark() {
		Loger.d("LogUtil", "mark");
	}

	public static void log(String tag, String msg) {
		Loger.d(tag, msg);
	}
}

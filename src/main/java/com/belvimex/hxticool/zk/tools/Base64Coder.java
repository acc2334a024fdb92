/*
 * Both directions go through UTF-8 and the platform Base64; encoding uses NO_WRAP, so the result
 * never contains line breaks.
 */
package com.belvimex.hxticool.zk.tools;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text.
 */
public class Base64Coder {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String decodeString(String s) {
		return new String(Base64.decode(s, Base64.DEFAULT), UTF8);
	}

	public static String encodeString(String s) {
		return Base64.encodeToString(s.getBytes(UTF8), Base64.NO_WRAP);
	}
}

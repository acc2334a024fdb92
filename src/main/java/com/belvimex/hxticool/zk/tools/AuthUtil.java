package com.belvimex.hxticool.zk.tools;

/**
 * The credentials of an upload, sent as "Authorization: Digest <encode(json)>".
 */
public class AuthUtil {
	/** The JSON of token, username and logintype, in Base64. */
	public static String encode(String json) {
		return Base64Coder.encodeString(json);
	}
}

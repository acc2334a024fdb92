/*
 * The raw maps are passed on unchecked, so their keys and values must be Strings, or HttpClient
 * throws ClassCastException.
 */
package com.belvimex.hxticool.zk.tools;

import java.util.Map;

/**
 * The payment screen's name for HttpClient.sendRequest2.
 */
public class HttpUtil {

	@SuppressWarnings("unchecked")
	public static String request(String url, Map params, Map headers, String method, String charset)
			throws Exception {
		return HttpClient.sendRequest2(url, params, headers, method, charset);
	}
}

// Stand-in for the Sina Weibo Android SDK's request parameters, which cannot be had here.
// It holds the key/value pairs the app adds, for AsyncWeiboRunner to read.
package com.weibo.sdk.android;

import java.util.HashMap;
import java.util.Map;

public class WeiboParameters {
	private final Map<String, String> values = new HashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public String getValue(String key) {
		return values.get(key);
	}
}

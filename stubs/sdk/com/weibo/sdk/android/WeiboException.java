// Stand-in for the Sina Weibo Android SDK's API error, which cannot be had here.
// The app only shows its message; AsyncWeiboRunner reports a repeated follow with it.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}

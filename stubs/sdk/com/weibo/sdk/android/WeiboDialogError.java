// Stand-in for the Sina Weibo Android SDK's sign-in dialog error, which cannot be had here.
// The app only shows its message.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
	public WeiboDialogError(String message) {
		super(message);
	}
}

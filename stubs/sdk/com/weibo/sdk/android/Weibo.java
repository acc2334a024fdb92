// Stand-in for the Sina Weibo Android SDK's Weibo (sign-in), which cannot be had here.
// setupConsumerConfig keeps the app key and redirect URL. startAuthDialog shows no dialog: it
// answers at once, on the caller's thread, with the token and uid of a local stand-in user, so the
// app's own code after sign-in runs (it then signs in to the replacement server with logintype 3).
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

public class Weibo {
	private static final String STAND_IN_UID = "1000001";
	private String appKey;
	private String redirectUrl;

	public void setupConsumerConfig(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public void startAuthDialog(Context context, WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "stand-in-token-" + STAND_IN_UID);
		values.putString("uid", STAND_IN_UID);
		listener.onComplete(values);
	}
}

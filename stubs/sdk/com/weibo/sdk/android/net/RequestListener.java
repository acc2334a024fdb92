// Stand-in for the Sina Weibo Android SDK's API request listener, which cannot be had here.
// AsyncWeiboRunner reports to it.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {
	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}

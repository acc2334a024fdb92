// Stand-in for the Sina Weibo Android SDK's API runner, which cannot be had here.
// The app's only request is "follow the official Weibo" (friendships/create with "uid" and
// "access_token"), so every request is answered as that, on the caller's thread, without any
// network. Follows are kept in memory: the first follow of a uid by a token answers onComplete with
// a small JSON reply, a repeated one answers onError, which the app shows as "already followed".
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import java.util.HashSet;
import java.util.Set;

public class AsyncWeiboRunner {
	private static final Set<String> followed = new HashSet<String>();

	public void request(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		String uid = params.getValue("uid");
		if (followed.add(params.getValue("access_token") + " follows " + uid)) {
			listener.onComplete("{\"idstr\":\"" + uid + "\",\"following\":true}");
		} else {
			listener.onError(new WeiboException("already followed"));
		}
	}
}

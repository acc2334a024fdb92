// Stand-in for the WeChat open SDK's WXAPIFactory, which cannot be had here.
// createWXAPI returns an IWXAPI whose registerApp always succeeds; nothing talks to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}
		};
	}
}

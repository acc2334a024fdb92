// Stand-in for the WeChat open SDK's IWXAPI, which cannot be had here.
// The app only registers its app id; the stand-in made by WXAPIFactory accepts it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}

// Stand-in for the Tencent open SDK (QQ sign-in, tauth), which cannot be had here.
// There is no QQ client to sign in with: login answers at once, on the caller's thread, with a
// local stand-in session (an "openid" and "access_token" in the JSON), so the app's own code
// after sign-in runs as written. The session token and the openid the app sets are kept in fields.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static final String STAND_IN_OPENID = "1000001";
	private String accessToken;
	private String openId;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		JSONObject values = new JSONObject();
		try {
			values.put("openid", STAND_IN_OPENID);
			values.put("access_token", "stand-in-token-" + STAND_IN_OPENID);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		accessToken = "stand-in-token-" + STAND_IN_OPENID;
		listener.onComplete(values);
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	// Nothing is shared anywhere; the listener is told the share went through.
	public void story(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}

	// login has already answered, so there is no result to forward.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

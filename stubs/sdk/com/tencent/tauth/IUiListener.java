// Stand-in for the Tencent open SDK (QQ sign-in, tauth) listener, which cannot be had here.
// Tencent.login and Tencent.story report their outcome through it.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}

// Stand-in for the Sina Weibo Android SDK's sign-in listener, which cannot be had here.
// Weibo.startAuthDialog reports to it.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onCancel();

	void onWeiboException(WeiboException e);
}

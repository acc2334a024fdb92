package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.ToastUtil;

/**
 * The end of a post (what 1: published, 0: failed). A published post drops the draft, tells the
 * list it belongs to (newest, daily guesses, or the question's answers) and closes the screen; a
 * failed one shows the form again.
 */
public class PubUploadHandler extends Handler {
	private BangBangPub pub;

	public PubUploadHandler(BangBangPub pub) {
		this.pub = pub;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			((HxApplication) pub.getApplication()).removePrefs(pub.tempPrefix, pub.tempImageNames[0],
					pub.tempImageNames[1], pub.tempImageNames[2]);
			AppConfig.photoCount = 0;
			pub.sendBroadcast(new Intent(pub.mode == 0 ? "com.belvimex.hxticool.zk.zuixin"
					: pub.mode == 1 ? "com.belvimex.hxticool.zk.yicai" : "com.belvimex.hxticool.zk.pinglun"));
			ToastUtil.showToast(pub, "发布成功");
			pub.finish();
		} else {
			pub.formLayout.setVisibility(View.VISIBLE);
			BangBangPub.messageLayout.setVisibility(View.GONE);
			ToastUtil.showToast(pub, "发布失败");
		}
	}
}

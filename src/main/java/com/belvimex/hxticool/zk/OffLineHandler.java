package com.belvimex.hxticool.zk;

import android.os.Handler;
import android.os.Message;

import com.belvimex.hxticool.zk.tools.ToastUtil;

/**
 * The sign-in answers of OkInputListener: 0 signed in (the account dialog closes), 4 refused,
 * 5 no connection.
 */
class OffLineHandler extends Handler {
	private OffLineMainActivity activity;

	OffLineHandler(OffLineMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.inputDialog.dismiss();
			ToastUtil.showToast(activity, "登录成功");
			break;
		case 4:
			ToastUtil.showToast(activity, "信息错误或会话超时，请重新登录");
			break;
		case 5:
			ToastUtil.showToast(activity, "请检查网络连接");
			break;
		}
	}
}

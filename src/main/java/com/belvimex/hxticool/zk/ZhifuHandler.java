package com.belvimex.hxticool.zk;

import android.os.Handler;
import android.os.Message;

import com.belvimex.hxticool.zk.tools.ToastUtil;

/**
 * Message 1 carries Alipay's answer ("resultStatus={code};memo={...};result={...}"): 9000 is
 * paid, any other code is a failed payment.
 */
class ZhifuHandler extends Handler {
	private ZhifuActivity activity;

	ZhifuHandler(ZhifuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.dismissProgress();
			if (((String) msg.obj).startsWith("resultStatus={9000}"))
				ToastUtil.showToast(activity, "支付成功");
			else
				ToastUtil.showToast(activity, "支付失败");
		}
	}
}

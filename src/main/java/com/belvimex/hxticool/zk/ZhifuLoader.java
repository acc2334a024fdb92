package com.belvimex.hxticool.zk;

import com.alipay.android.app.sdk.AliPay;

import java.net.URLEncoder;

/**
 * Pays for the service at a grid position, off the UI thread: builds the order (with an order id
 * from the server), signs it, hands it to Alipay, and sends Alipay's answer to the screen's
 * handler as message 1.
 */
class ZhifuLoader {
	private ZhifuActivity activity;

	/** The second argument is not used. */
	ZhifuLoader(ZhifuActivity activity, byte unused) {
		this.activity = activity;
	}

	void pay(final int position) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					String orderInfo = activity.buildOrderString(position);
					String sign = URLEncoder.encode(String.valueOf(ZhifuActivity.sign(orderInfo)), "utf-8");
					result = new AliPay(activity, activity.handler).pay(orderInfo + "&sign=\"" + sign + "\"&"
							+ ZhifuActivity.signType());
				} catch (Exception e) {
					e.printStackTrace();
					result = "";
				}
				activity.handler.obtainMessage(1, result).sendToTarget();
			}
		}).start();
	}
}

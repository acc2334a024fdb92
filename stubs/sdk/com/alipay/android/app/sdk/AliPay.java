/*
 * Stand-in for the Alipay payment SDK, which can't be had here. It is a plain stand-in: it takes
 * no money and asks nothing of anyone, and every order it is given is answered as not paid, in
 * the SDK's answer format (resultStatus 9000 would mean paid; this never answers it).
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public AliPay(Activity activity, Handler handler) {
	}

	/** Blocks like the SDK's pay; always "resultStatus={4000};memo={订单支付失败};result={}". */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}

/*
 * Reads the trimmed report from GoodbadActivity's adviceEditText, closes the dialog and shows the
 * progress dialog on the main thread, then sends the request from a new thread so the network call
 * stays off the UI thread. The screen's handler hears the outcome.
 */
package com.belvimex.hxticool.zk;

import android.text.TextUtils;
import android.view.View;

import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends GoodbadActivity's report on the question shown (restAPI2.0/question/feedback), as
 * TicoolActivity's report does: message 102 on success, 103 on failure; empty text only toasts.
 */
class AdviceConfirmClickListener implements View.OnClickListener {
	private GoodbadActivity activity;

	AdviceConfirmClickListener(GoodbadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so a report of only spaces counts as empty, stops at the toast and leaves the
		// dialog open for another try.
		final String advice = activity.adviceEditText.getText().toString().trim();
		if (TextUtils.isEmpty(advice)) {
			ToastUtil.show(activity, "不能为空");
			return;
		}
		activity.feedbackDialog.dismiss();
		activity.load();
		new Thread() {
			@Override
			public void run() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("token", activity.userInfoBean.getToken());
				headers.put("username", activity.userInfoBean.getEmail());
				headers.put("logintype", "1");
				Map<String, String> params = new HashMap<String, String>();
				params.put("ti_id", activity.questionData.getId());
				params.put("content", advice);
				// The PUT method goes both as this _method parameter and as the verb passed to
				// sendRequest2.
				params.put("_method", "PUT");
				try {
					HttpClient.sendRequest2(activity.getText(R.string.hxurl)
							+ "restAPI2.0/question/feedback", params, headers, "PUT", "utf-8");
					activity.handler.sendEmptyMessage(102);
				} catch (Exception e) {
					activity.handler.sendEmptyMessage(103);
					e.printStackTrace();
				}
			}
		}.start();
	}
}

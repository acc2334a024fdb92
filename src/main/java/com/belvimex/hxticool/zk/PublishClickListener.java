package com.belvimex.hxticool.zk;

import android.view.View;

import com.belvimex.hxticool.zk.tools.ToastUtil;

/**
 * Hands in the note or homework: its pictures are uploaded, then the text is submitted with
 * their addresses. An empty text is refused.
 */
public class PublishClickListener implements View.OnClickListener {
	private DohomeworkActivity activity;

	public PublishClickListener(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contentEdit.getText().toString().trim().length() == 0) {
			ToastUtil.showToast(activity, "请输入内容");
			return;
		}
		activity.inputManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
		DohomeworkActivity.startPublish(activity, 0);
	}
}

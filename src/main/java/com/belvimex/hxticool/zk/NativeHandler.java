/*
 * Builds a fresh EditAdapter over dataList and wrongList, puts it on the pager and then closes the
 * loading dialog that LoadPagesTask opened.
 */
package com.belvimex.hxticool.zk;

import android.os.Handler;
import android.os.Message;

import com.belvimex.hxticool.zk.adapter.EditAdapter;
import com.belvimex.hxticool.zk.widget.SubFragment;

/**
 * Message 5 (from sendData): shows dataList on the pager.
 */
class NativeHandler extends Handler {
	private NativeActivity activity;

	NativeHandler(NativeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 5) {
			// Each message replaces listAdapter, so LoadPagesTask's next notify reaches the
			// adapter now shown.
			activity.listAdapter = new EditAdapter(activity, activity.dataList, activity.wrongList);
			SubFragment.showList(activity.viewPager, activity.listAdapter);
			activity.dismissLoadingDialog();
		}
	}
}

/*
 * Main-thread end of a topic load: the progress indicator is hidden for every message, then the
 * shared topics list the adapter reads is updated.
 */
package com.belvimex.hxticool.zk;

import android.os.Handler;
import android.os.Message;

import com.belvimex.hxticool.zk.adapter.TopicListAdapter;
import com.belvimex.hxticool.zk.tools.ToastUtil;

import java.util.List;

/**
 * Shows the topics TopicLoader loaded (1), in place of those shown before, or tells of the
 * failure (2).
 */
class OneDomeHandler extends Handler {
	private OneDomeActivity activity;

	OneDomeHandler(OneDomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideProgress();
		switch (msg.what) {
		case 1:
			// Refilling the same list object keeps the adapter, which holds that list, in step
			// with it.
			activity.topics.clear();
			activity.topics.addAll((List) msg.obj);
			// The adapter is made on the first successful load only and reused after.
			if (activity.topicAdapter == null) {
				activity.topicAdapter = new TopicListAdapter(activity, activity.topics);
				activity.listView.setAdapter(activity.topicAdapter);
			} else {
				activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		case 2:
			ToastUtil.showToast(activity, "请检查网络连接");
			break;
		}
	}
}

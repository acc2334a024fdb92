package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belvimex.hxticool.zk.bean.TopicItemBean;
import com.belvimex.hxticool.zk.tools.ToastUtil;

/**
 * Opens the practice ReviewOkClickListener set up (1), or tells that the subject has no topics
 * (2) or of the failure (3).
 */
class ReviewHandler extends Handler {
	private ReviewActivity activity;

	ReviewHandler(ReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideProgress();
		switch (msg.what) {
		case 1:
			activity.startActivity(new Intent(activity, TicoolActivity.class).putExtra("topicbean",
					(TopicItemBean) msg.obj));
			break;
		case 2:
			ToastUtil.showToast(activity, "暂无数据");
			break;
		case 3:
			ToastUtil.showToast(activity, "请检查网络连接");
			break;
		}
	}
}

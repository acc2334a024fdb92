package com.belvimex.hxticool.zk;

import com.belvimex.hxticool.zk.tools.AppConfig;

/**
 * Loads one subject (the pager page) of the good or error book, as LoadTopicRunnable does, for
 * GoodTopicActivity's handler: message 0 with the page in arg1, message 1 on failure.
 */
class LoadGoodTopicRunnable implements Runnable {
	private GoodTopicActivity activity;
	private int page;

	LoadGoodTopicRunnable(GoodTopicActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(0, page, 0,
					LoadTopicRunnable.loadBook(activity, AppConfig.userInfo, activity.categoryId, page)).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1);
		}
	}
}

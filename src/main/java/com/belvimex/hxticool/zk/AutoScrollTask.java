package com.belvimex.hxticool.zk;

import java.util.TimerTask;

/**
 * Runs on the timer's thread, so it only asks PageHandler to show the next banner.
 */
class AutoScrollTask extends TimerTask {
	private LaucherActivity activity;

	AutoScrollTask(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(12);
	}
}

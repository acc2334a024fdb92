package com.belvimex.hxticool.zk;

import com.belvimex.hxticool.zk.listener.ScrollListener;

/**
 * Shows the page the home screen's icons have come to in the page indicator.
 */
class ScrollChangeListener implements ScrollListener {
	private LaucherActivity activity;

	ScrollChangeListener(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void selectPage(int page) {
		activity.updatePageIndicator(page);
	}
}

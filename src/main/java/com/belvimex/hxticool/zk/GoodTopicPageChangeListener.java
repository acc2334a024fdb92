/*
 * Records the selected page on the activity before starting a background load for it, so the
 * handler can drop results for pages no longer shown.
 */
package com.belvimex.hxticool.zk;

import android.support.v4.view.ViewPager;

/**
 * A new page is a new subject: loads that subject's book.
 */
class GoodTopicPageChangeListener implements ViewPager.OnPageChangeListener {
	private GoodTopicActivity activity;

	GoodTopicPageChangeListener(GoodTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageNumber = position;
		// Each selection starts a new thread; earlier ones keep running.
		new Thread(new LoadGoodTopicRunnable(activity, position)).start();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

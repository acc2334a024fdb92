/*
 * On each page change, clears the previous subject's selection state and starts a LoadPagesTask
 * whose result later replaces dataList.
 */
package com.belvimex.hxticool.zk;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A new page is a new subject: leaves delete mode and loads that subject's questions.
 */
class NativePageChangeListener implements ViewPager.OnPageChangeListener {
	private NativeActivity activity;

	NativePageChangeListener(NativeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		activity.operationMode = 0;
		activity.deleteLayout.setVisibility(View.GONE);
		// Emptied so the adapter built after the load starts with no question marked.
		activity.wrongList.clear();
		// Pager positions count from 0 and subject ids from 1, so position 2 loads subject "3".
		new LoadPagesTask(activity, (byte) 0).execute(position + 1 + "");
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

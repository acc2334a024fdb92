/*
 * Each tab title gets its own listener holding the index of the DownActivity pager page it shows.
 */
package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * A tab title shows its page.
 */
class TabOnClickListener implements View.OnClickListener {
	private DownActivity activity;
	private int page;

	TabOnClickListener(DownActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		activity.viewPager.setCurrentItem(page);
	}
}

/*
 * Pages the download list: when a scroll stops on the last loaded row, it advances the page index
 * and loads that page on a new thread.
 */
package com.belvimex.hxticool.zk;

import android.widget.AbsListView;

/**
 * When a scroll stops at the last row, loads the next page.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
	private DownListActivity activity;

	ListScrollListener(DownListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == activity.items.size() - 1) {
			// From 0 this becomes 1, and LoadListRunnable then asks for page 2.
			activity.pageIndex++;
			activity.showLoadingDialog();
			new Thread(new LoadListRunnable(activity)).start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

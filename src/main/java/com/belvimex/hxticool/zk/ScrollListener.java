/*
 * Starts the next page of a community list when its last row scrolls into view. The list view's
 * tag is the state shared with LoadHandler: only STATE_MORE starts a load, and setting
 * STATE_LOADING first keeps the many following scroll calls from starting another.
 */
package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Loads the next page of a community list when its footer comes into view, while more can load
 * and none is loading (the list's tag, set by LoadHandler).
 */
public class ScrollListener implements AbsListView.OnScrollListener {
	/**
	 * The host's offset is read each time this runs, not when it is built.
	 */
	private Runnable loadMore;

	public ScrollListener(BangBangZuiXinActivity host) {
		this(() -> host.startLoad(host.loadType, host.loadedCount, host.loadHandler, 3));
	}

	public ScrollListener(BangBangZuiDuoActivity host) {
		this(() -> host.startLoad(host.loadType, host.loadedCount, host.loadHandler, 3));
	}

	public ScrollListener(BangBangYiCaiActivity host) {
		this(() -> host.startLoad(host.loadType, host.newItemCount, host.refreshHandler, 3));
	}

	public ScrollListener(BangBangCollectActivity host) {
		this(() -> host.startLoad(host.loadType, host.totalCount, host.loadHandler, 3));
	}

	public ScrollListener(BangBangMyActivity host) {
		this(() -> host.startLoad(host.loadType, host.newItemCount, host.refreshHandler, 3));
	}

	public ScrollListener(QuestionDetail host) {
		this(() -> host.loadData(host.loadType, host.loadedCount, host.loadHandler, 3));
	}

	private ScrollListener(Runnable loadMore) {
		this.loadMore = loadMore;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// visibleItemCount > 0 skips passes with nothing shown; with the first visible row at 10
		// and 5 visible, 10 + 5 equals 15 rows exactly when the last one shows.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
				&& Integer.valueOf(LoadHandler.STATE_MORE).equals(view.getTag())) {
			view.setTag(LoadHandler.STATE_LOADING);
			((TextView) view.findViewById(R.id.listview_foot_more)).setText("加载中...");
			view.findViewById(R.id.listview_foot_progress).setVisibility(View.VISIBLE);
			loadMore.run();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

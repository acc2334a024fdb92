package com.belvimex.hxticool.zk.widget;

import android.content.Context;
import android.widget.GridView;

import com.belvimex.hxticool.zk.listener.ScrollListener;

/**
 * One page of the home screen's icons.
 */
public class PagedGridView extends GridView {
	/** The page changes themselves are reported by the ScrollLayout that holds the pages. */
	private ScrollListener pageChangeListener;

	public PagedGridView(Context context) {
		super(context);
	}

	public void setPageChangeListener(ScrollListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}
}

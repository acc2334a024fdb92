/*
 * Takes over the pager's page-change listener and rebuilds its text from the adapter's page titles
 * whenever a page is selected. It forwards every pager callback to a second listener if one is
 * set, so screens that need the pager's events register here instead of on the pager.
 */
package com.belvimex.hxticool.zk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.belvimex.hxticool.zk.interfaces.PageIndicator;

/**
 * Shows the title of the pager's current page between those of its neighbours, and passes the
 * pager's page changes on to the listener set with setOnPageChangeListener.
 */
public class TitlePageIndicator extends TextView implements PageIndicator {
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private IndicatorListener indicatorListener;

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/** The pager must already have its adapter. */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// The pager keeps a single such listener, so this replaces any listener set before.
		// viewPager has to be assigned before showTitles runs, because showTitles reads it.
		pager.setOnPageChangeListener(this);
		showTitles(pager.getCurrentItem());
	}

	public void setIndicatorListener(IndicatorListener listener) {
		indicatorListener = listener;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	private void showTitles(int position) {
		StringBuilder titles = new StringBuilder();
		if (position > 0)
			titles.append(viewPager.getAdapter().getPageTitle(position - 1)).append("    ");
		// For example, titles A, B and C at position 1 give "A    【B】    C"; the first page has no
		// left neighbour and the last page no right one.
		titles.append("【").append(viewPager.getAdapter().getPageTitle(position)).append("】");
		if (position < viewPager.getAdapter().getCount() - 1)
			titles.append("    ").append(viewPager.getAdapter().getPageTitle(position + 1));
		setText(titles);
	}

	@Override
	public void onPageSelected(int position) {
		showTitles(position);
		if (pageChangeListener != null)
			pageChangeListener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null)
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(state);
	}
}

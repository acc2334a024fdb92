package com.belvimex.hxticool.zk;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A new page is a new subject: leaves select mode and loads that subject's book.
 */
class ExaplePageChangeListener implements ViewPager.OnPageChangeListener {
	private ExapleActivity activity;

	ExaplePageChangeListener(ExapleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageNumber = position;
		activity.deleteMode = 0;
		activity.deleteLayout.setVisibility(View.GONE);
		activity.selectedItemsList.clear();
		activity.showLoadingDialog();
		activity.loadData();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

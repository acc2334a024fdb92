package com.belvimex.hxticool.zk;

import android.support.v4.view.ViewPager;

/**
 * Keeps the image viewer's current page, the one its save button saves.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
	private ImageDialog imageDialog;

	public PageChangeListener(ImageDialog imageDialog) {
		this.imageDialog = imageDialog;
	}

	@Override
	public void onPageSelected(int position) {
		imageDialog.pageCount = position;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

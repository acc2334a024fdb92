package com.belvimex.hxticool.zk;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class BangBangMainActivity$MyPagerAdapter extends PagerAdapter {
	final BangBangMainActivity activity;

	public List pageViews;

	public BangBangMainActivity$MyPagerAdapter(
			BangBangMainActivity activity, List views) {
		super();
		this.activity = activity;
		pageViews = views;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) this.pageViews.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	public int getCount() {
		return this.pageViews.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) this.pageViews.get(arg1), 0);
		return this.pageViews.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

}

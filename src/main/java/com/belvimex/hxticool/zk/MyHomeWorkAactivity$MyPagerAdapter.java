package com.belvimex.hxticool.zk;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

 public class MyHomeWorkAactivity$MyPagerAdapter extends PagerAdapter {
	public List pages;

	public MyHomeWorkAactivity$MyPagerAdapter(MyHomeWorkAactivity aactivity, List list) {
		super();
		activity = aactivity;
		pages = list;
	}

	public void destroyItem(View view, int i, Object obj) {
		((ViewPager) view).removeView((View) obj);
	}

	public int getItemPosition(Object obj) {
		return POSITION_NONE; // the page's activity is started anew on each change
	}

	public void finishUpdate(View view) {
	}

	public int getCount() {
		return pages.size();
	}

	public Object instantiateItem(View view, int i) {
		((ViewPager) view).addView((View) pages.get(i), 0);
		return pages.get(i);
	}

	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	public void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View view) {
	}

	final MyHomeWorkAactivity activity;
}

/*
 * Hosts three child activities, OneDomeActivity, HomeworkActivity and BookActivity, as pages of a
 * ViewPager through a LocalActivityManager, with a RadioGroup showing the current page. Each
 * child's window decor view is stored in pageViews, a list the adapter shares. Selecting a page
 * starts that child again, swaps in its new view and notifies the adapter, whose POSITION_NONE
 * answer makes the pager rebuild its pages. onResume either jumps to the page named by the
 * intent's "index" extra or moves away and back to refresh the current page. onPause and onResume
 * forward the lifecycle to the children.
 */
package com.belvimex.hxticool.zk;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class MyHomeWorkAactivity extends Activity implements View.OnClickListener {

	public MyHomeWorkAactivity() {
		activityManager = null;
		pagerAdapter = null;
	}

	final View startSubActivity(String s, Intent intent) {
		return activityManager.startActivity(s, intent).getDecorView();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_back: 
			finish();
		default:
			break;
		}
	}

	protected void onCreate(Bundle bundle) {
		// Must run before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		backButton=(ImageButton) findViewById(R.id.home_back);
		backButton.setOnClickListener(this);
		// singleMode true keeps at most one child resumed; dispatchCreate comes before every child
		// start.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(bundle);
		pageViews = new ArrayList();
		// The adapter gets the list before it is filled; it reads entries only when the pager asks
		// for them.
		pagerAdapter = new MyPagerAdapter(this, pageViews);
		pageViews.add(startSubActivity("", new Intent(this,
				com.belvimex.hxticool.zk.OneDomeActivity.class)));
		pageViews
				.add(startSubActivity(
						"",
						new Intent(
								this,
								com.belvimex.hxticool.zk.HomeworkActivity.class)));
		pageViews
				.add(startSubActivity(
						"",
						new Intent(this,
								com.belvimex.hxticool.zk.BookActivity.class)));
		// ViewPager raises limits below 1 to 1, so neighbouring pages stay attached.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		tabGroup = (RadioGroup) findViewById(R.id.rg_main_btns);
		tabGroup.setOnCheckedChangeListener(new HomeTabCheckListener(this));
	}

	protected void onDestroy() {
		pageViews = null;
		pagerAdapter = null;
		viewPager.removeAllViews();
		activityManager.destroyActivity("", true);
		activityManager.destroyActivity("", true);
		activityManager.destroyActivity("", true);
		Log.i("", "onDestroy()");
		super.onDestroy();
	}

	protected void onNewIntent(Intent intent) {
		setIntent(intent);
	}

	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
		// A non-null intent means a fresh launch or onNewIntent. The "index" extra picks the page
		// (default 0), and the intent is then cleared so later resumes take the refresh branches.
		if (getIntent() != null) {
			currentPage = getIntent().getIntExtra("index", 0);
			viewPager.setCurrentItem(currentPage);
			setIntent(null);
		} else if (currentPage < 2) {
			// Moving to the next page and back fires onPageSelected, which restarts the current
			// page's child; example: currentPage 1 goes to 2, then back to 1.
			viewPager.setCurrentItem(++currentPage);
			viewPager.setCurrentItem(--currentPage);
		} else if (currentPage == 2) {
			// Page 2 has no next page, so the refresh steps to 1 and back to 2.
			viewPager.setCurrentItem(--currentPage);
			viewPager.setCurrentItem(++currentPage);
		}
	}

	protected void onPause() {
		super.onPause();
		// Passing isFinishing tells the children whether the host is being finished.
		activityManager.dispatchPause(isFinishing());
	}

	protected void onSaveInstanceState(Bundle bundle) {
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		return super.onTouchEvent(motionevent);
	}

	ImageButton backButton;
	ViewPager viewPager;
	RadioGroup tabGroup;
	List pageViews;
	int currentPage;
	LocalActivityManager activityManager;
	MyPagerAdapter pagerAdapter;

	static class MyPagerAdapter extends PagerAdapter {
		public List pages;

		public MyPagerAdapter(MyHomeWorkAactivity aactivity, List list) {
			super();
			activity = aactivity;
			pages = list;
		}

		/**
		 * Removes the object the pager hands back, the view that instantiateItem returned, rather
		 * than the list entry, which may since have been replaced.
		 */
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		public int getItemPosition(Object object) {
			return POSITION_NONE; // the page's activity is started anew on each change
		}

		public void finishUpdate(View view) {
		}

		public int getCount() {
			return pages.size();
		}

		/**
		 * Adds the view at child index 0 and uses the view itself as the key that isViewFromObject
		 * compares by identity.
		 */
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView((View) pages.get(position), 0);
			return pages.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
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

	static class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			host.activityManager.dispatchResume();
			switch (position) {
			default:
				break;

			case 0:
				host.currentPage = 0;
				host.tabGroup.check(R.id.dian_1);
				// Each case records the page, checks its radio button and stores the restarted
				// child's view; notifyDataSetChanged then re-instantiates pages because
				// getItemPosition returns POSITION_NONE.
				host.pageViews
						.set(0,
								host.startSubActivity(
										"",
										new Intent(host,
												com.belvimex.hxticool.zk.OneDomeActivity.class)));
				host.pagerAdapter.notifyDataSetChanged();
				break;

			case 1:
				host.currentPage = 1;
				host.tabGroup.check(R.id.dian_2);
				host.pageViews
						.set(1,
								host.startSubActivity(
										"",
										new Intent(host,
												com.belvimex.hxticool.zk.HomeworkActivity.class)));
				host.pagerAdapter.notifyDataSetChanged();
				break;

			case 2:
				host.currentPage = 2;
				host.tabGroup.check(R.id.dian_3);
				host.pageViews
						.set(2,
								host.startSubActivity(
										"",
										new Intent(
												host,
												com.belvimex.hxticool.zk.BookActivity.class)));
				host.pagerAdapter.notifyDataSetChanged();
				break;
			}
		}

		public MyOnPageChangeListener(MyHomeWorkAactivity activity
				) {
			host = activity;
		}

		final MyHomeWorkAactivity host;
	}
}

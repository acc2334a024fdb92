/*
 * Hosts three child activities, started under the ids "zuixin", "yicai" and "zuiduo", as the pages
 * of a ViewPager through a LocalActivityManager, kept in step with a RadioGroup. A radio change
 * moves the pager, and onPageSelected records currentTab, checks the matching radio, refreshes
 * that page's view and sets the publish button's visibility. The publish click then acts according
 * to currentTab. pageViews is shared by the activity, the listener and the adapter as the same
 * list object.
 */
package com.belvimex.hxticool.zk;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BangBangMainActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created in onCreate and owns the three child activities, which are destroyed by id in
	 * onDestroy.
	 */
	LocalActivityManager localActivityManager = null;
	/**
	 * Decor views of the child activities in page order 0 to 2. MyPagerAdapter holds this same
	 * list.
	 */
	List pageViews;

	ViewPager viewPager;
	int currentTab;// 最新0 以采1 最多2
	RadioGroup tabGroup;
	MyPagerAdapter pagerAdapter = null;

	private ImageView backButton;
	ImageView publishButton;

	@Override
	protected final void initViews() {
	}
	@Override
    public void onBackPressed() {
        Log.i("","onBackPressed()");
        super.onBackPressed();
    }
	/**
	 * Asks the manager to start the child under the given id and returns its window's decor view,
	 * which is used directly as a pager page.
	 */
	final View startTabActivity(String id, Intent intent) {
		return localActivityManager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected final void handleClick(View v) {
	}

	@Override
	protected final void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retuen_id:
			finish();
			break;
		// On tab 0 anyone may publish. On tab 1 only a user whose trimmed user type equals "1" may
		// publish; others get a toast. Tab 2 does nothing, and its button is hidden anyway.
		case R.id.fabu_id:
			Log.i("tag", "你选取的焦点现在  在哪里" + currentTab);
			if (currentTab == 1) {
				if(AppConfig.currentUser.getUserType().trim().equals("1")||AppConfig.currentUser.getUserType().trim().equals("1")){
					Log.i("tag", "原来你是管理员啊  你" +currentTab);
					ToastUtil.openPublish(this, currentTab);
				}else {
					ToastUtil.showToast(this, "对不起   你没有权限     不能发布每日一猜");
				}
			}
			if (currentTab == 0) {
				ToastUtil.openPublish(this, currentTab);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected final void bindListeners() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.help_main);
		setWindowOption(true);
		super.onCreate(savedInstanceState);
		viewPager = (ViewPager) findViewById(R.id.vPager);

		backButton = (ImageView) findViewById(R.id.retuen_id);
		backButton.setOnClickListener(this);

		publishButton = (ImageView) findViewById(R.id.fabu_id);
		publishButton.setOnClickListener(this);
		// Must be created and given dispatchCreate before the startTabActivity calls below use it.
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);
		tabGroup = (RadioGroup) findViewById(R.id.rg_main_btns);
		// Maps the three radio ids to pages 0, 1 and 2; the resulting page change runs
		// onPageSelected.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.dian_1:
					viewPager.setCurrentItem(0);
					break;
				case R.id.dian_2:
					viewPager.setCurrentItem(1);
					break;
				case R.id.dian_3:
					viewPager.setCurrentItem(2);
					break;

				default:
					break;
				}
			}
		});
		// The insertion order fixes the page indices that onPageSelected and the radio mapping
		// rely on.
		pageViews = new ArrayList();
		Intent intent = new Intent(this, BangBangZuiXinActivity.class);
		pageViews.add(startTabActivity("zuixin", intent));

		Intent intent2 = new Intent(this, BangBangYiCaiActivity.class);
		pageViews.add(startTabActivity("yicai", intent2));
		Intent intent3 = new Intent(this, BangBangZuiDuoActivity.class);
		pageViews.add(startTabActivity("zuiduo", intent3));
		MyOnPageChangeListener pageListener = new MyOnPageChangeListener(this);
		pagerAdapter = new MyPagerAdapter(this, pageViews);
		viewPager.setOnPageChangeListener(pageListener);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);
		// ViewPager does not report the first page when the adapter is set, so this call sets
		// currentTab, the radio and the button state for page 0.
		pageListener.onPageSelected(0);
	}

	@Override
	protected void onDestroy() {
		pageViews = null;
		pagerAdapter = null;
		// Page views are detached before their child activities are destroyed.
		viewPager.removeAllViews();
		localActivityManager.destroyActivity("zuixin", true);
		localActivityManager.destroyActivity("yicai", true);
		localActivityManager.destroyActivity("zuiduo", true);
		 Log.i("","onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only stores the intent; no page is reloaded.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		   Log.i("","onPause()");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		 Log.i("","onStop()");
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * A static class that reaches the activity only through the explicit reference.
	 */
	static class MyOnPageChangeListener implements
			OnPageChangeListener {
		final BangBangMainActivity activity;

		public MyOnPageChangeListener(
				BangBangMainActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {

			// Resumes the child activities on every page selection.
			this.activity.localActivityManager.dispatchResume();
			switch (position) {
			case 0:
				this.activity.currentTab = 0;
				this.activity.tabGroup.check(R.id.dian_1);
				// Replaces the page's entry with the decor view returned by startTabActivity.
				// notifyDataSetChanged then lets the adapter pick up the possibly new view.
				this.activity.pageViews.set(0, this.activity.startTabActivity("zuixin",
						new Intent(this.activity, BangBangZuiXinActivity.class)));
				this.activity.pagerAdapter.notifyDataSetChanged();
				this.activity.publishButton.setVisibility(View.VISIBLE);
				break;
			case 1:
				this.activity.currentTab = 1;
				this.activity.tabGroup.check(R.id.dian_2);
				this.activity.pageViews.set(1, this.activity.startTabActivity("yicai",
						new Intent(this.activity, BangBangYiCaiActivity.class)));
				this.activity.pagerAdapter.notifyDataSetChanged();
				this.activity.publishButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				this.activity.currentTab = 2;
				this.activity.tabGroup.check(R.id.dian_3);
				this.activity.pageViews.set(2, this.activity.startTabActivity("zuiduo",
						new Intent(this.activity, BangBangZuiDuoActivity.class)));
				this.activity.pagerAdapter.notifyDataSetChanged();
				// Only page 2 hides the publish button.
				this.activity.publishButton.setVisibility(View.GONE);
				break;

			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	/**
	 * Each page is the view itself. instantiateItem adds the list's view to the pager and returns
	 * it as the key, isViewFromObject compares by identity, and destroyItem removes the view at
	 * that position.
	 */
	static class MyPagerAdapter extends PagerAdapter {
		final BangBangMainActivity activity;

		public List pageViews;

		public MyPagerAdapter(
				BangBangMainActivity activity, List views) {
			super();
			this.activity = activity;
			pageViews = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) this.pageViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		public int getCount() {
			return this.pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View) this.pageViews.get(position), 0);
			return this.pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to apply.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}
}

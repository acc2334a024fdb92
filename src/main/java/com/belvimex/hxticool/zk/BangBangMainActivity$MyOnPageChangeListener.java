package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

public class BangBangMainActivity$MyOnPageChangeListener implements
		OnPageChangeListener {
	final BangBangMainActivity activity;

	public BangBangMainActivity$MyOnPageChangeListener(
			BangBangMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {

		this.activity.localActivityManager.dispatchResume();
		switch (position) {
		case 0:
			this.activity.currentTab = 0;
			this.activity.tabGroup.check(R.id.dian_1);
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

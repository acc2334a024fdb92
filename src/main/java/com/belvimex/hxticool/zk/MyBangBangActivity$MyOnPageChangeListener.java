package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.support.v4.view.ViewPager;

public class MyBangBangActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	final MyBangBangActivity host;

	public MyBangBangActivity$MyOnPageChangeListener(
			MyBangBangActivity mybangbangactivity) {
		host = mybangbangactivity;
	}

	public void onPageScrollStateChanged(int i) {
	}

	public void onPageScrolled(int i, float f, int j) {
	}

	public void onPageSelected(int i) {
		host.activityManager.dispatchResume();
		switch (i) {
		default:
			break;

		case 0:
			host.currentTab = 0;
			host.tabGroup.check(R.id.mdian_1);
			host.pageViews.set(0, host.startSubActivity("collect", new Intent(host,
					com.belvimex.hxticool.zk.BangBangCollectActivity.class)));
			host.pagerAdapter.notifyDataSetChanged();
			break;

		case 1:
			host.currentTab = 1;
			host.tabGroup.check(R.id.mdian_2);
			host.pageViews.set(1, host.startSubActivity("my", new Intent(host,
					com.belvimex.hxticool.zk.BangBangMyActivity.class)));
			host.pagerAdapter.notifyDataSetChanged();
			break;
		}
	}
}

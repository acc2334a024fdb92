package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.support.v4.view.ViewPager;

public class MyHomeWorkAactivity$MyOnPageChangeListener implements
		ViewPager.OnPageChangeListener {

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
			host.currentPage = 0;
			host.tabGroup.check(R.id.dian_1);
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

	public MyHomeWorkAactivity$MyOnPageChangeListener(MyHomeWorkAactivity hwwd
			) {
		host = hwwd;
	}

	final MyHomeWorkAactivity host;
}

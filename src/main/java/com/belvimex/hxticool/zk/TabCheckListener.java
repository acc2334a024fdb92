/*
 * Moves the pager to the checked tab's page: mdian_1 shows page 0, mdian_2 page 1, and any other
 * id leaves it where it is.
 */
package com.belvimex.hxticool.zk;

import android.widget.RadioGroup;

/**
 * The tab buttons of "my BangBang": my collection, my questions.
 */
public class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	private MyBangBangActivity host;

	public TabCheckListener(MyBangBangActivity host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.mdian_1:
			host.viewPager.setCurrentItem(0);
			break;
		case R.id.mdian_2:
			host.viewPager.setCurrentItem(1);
			break;
		}
	}
}

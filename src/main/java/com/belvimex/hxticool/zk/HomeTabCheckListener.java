/*
 * Maps each of the three dot radio buttons to pager pages 0 to 2; any other checked id leaves the
 * pager where it is.
 */
package com.belvimex.hxticool.zk;

import android.widget.RadioGroup;

/**
 * The dots of the homework pager: each one shows its page.
 */
class HomeTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	private MyHomeWorkAactivity host;

	HomeTabCheckListener(MyHomeWorkAactivity host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.dian_1:
			host.viewPager.setCurrentItem(0);
			break;
		case R.id.dian_2:
			host.viewPager.setCurrentItem(1);
			break;
		case R.id.dian_3:
			host.viewPager.setCurrentItem(2);
			break;
		}
	}
}

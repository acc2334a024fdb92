package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * The user button of the home tab goes to the account tab, through the tab host's own button
 * (MainActivity.tabHost is static for use from its tabs).
 */
class HomeUserClickListener implements View.OnClickListener {

	HomeUserClickListener(LaucherActivity activity) {
	}

	@Override
	public void onClick(View v) {
		MainActivity.tabHost.findViewById(R.id.channel4).performClick();
	}
}

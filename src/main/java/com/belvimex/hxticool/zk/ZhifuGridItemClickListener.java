/*
 * Shows the loading view, then starts payment for the tapped grid position, which the loader runs
 * on its own thread.
 */
package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a service pays for it.
 */
class ZhifuGridItemClickListener implements AdapterView.OnItemClickListener {
	private ZhifuActivity activity;

	ZhifuGridItemClickListener(ZhifuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showLoading();
		activity.loader.pay(position);
	}
}

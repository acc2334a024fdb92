package com.belvimex.hxticool.zk;

import android.view.View;

class ListBackClickListener implements View.OnClickListener {
	private DownListActivity activity;

	ListBackClickListener(DownListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

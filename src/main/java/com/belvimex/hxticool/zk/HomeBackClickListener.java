package com.belvimex.hxticool.zk;

import android.view.View;

class HomeBackClickListener implements View.OnClickListener {
	private ExapleActivity activity;

	HomeBackClickListener(ExapleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

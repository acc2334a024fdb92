package com.belvimex.hxticool.zk;

import android.view.View;

class ReviewBackClickListener implements View.OnClickListener {
	private ReviewActivity activity;

	ReviewBackClickListener(ReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

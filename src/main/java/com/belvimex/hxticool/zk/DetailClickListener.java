package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * Closes the summary and stays on the home screen.
 */
class DetailClickListener implements View.OnClickListener {
	private LaucherActivity activity;

	DetailClickListener(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultDialog.dismiss();
	}
}

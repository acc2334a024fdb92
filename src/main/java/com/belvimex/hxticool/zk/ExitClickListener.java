package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * "退出应用": closes the summary and the home screen (and the tab host holding it).
 */
class ExitClickListener implements View.OnClickListener {
	private LaucherActivity activity;

	ExitClickListener(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultDialog.dismiss();
		activity.finish();
	}
}

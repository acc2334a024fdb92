/*
 * Cancel button for OffLineMainActivity's inputDialog: dismisses it without reading or clearing
 * what was entered.
 */
package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * Closes the account dialog.
 */
class CancelInputListener implements View.OnClickListener {
	private OffLineMainActivity activity;

	CancelInputListener(OffLineMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.inputDialog.dismiss();
	}
}

/*
 * Dismisses GoodbadActivity's feedbackDialog from its cancel button without reading or clearing
 * the text typed in adviceEditText.
 */
package com.belvimex.hxticool.zk;

import android.view.View;

/** Closes GoodbadActivity's question-report dialog. */
class AdviceCancelClickListener implements View.OnClickListener {
	private GoodbadActivity activity;

	AdviceCancelClickListener(GoodbadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.feedbackDialog.dismiss();
	}
}

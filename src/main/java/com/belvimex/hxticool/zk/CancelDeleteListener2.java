/*
 * Resets NativeActivity to operationMode 0, hides the delete bar, turns the list's delete mode off
 * and then redraws the rows.
 */
package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * Leaves delete mode without deleting.
 */
class CancelDeleteListener2 implements View.OnClickListener {
	private NativeActivity activity;

	CancelDeleteListener2(NativeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.operationMode = 0;
		activity.deleteLayout.setVisibility(View.GONE);
		activity.listAdapter.setDeleteMode(false, false);
		activity.listAdapter.notifyDataSetChanged();
	}
}

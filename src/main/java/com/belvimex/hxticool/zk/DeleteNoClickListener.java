/*
 * Resets ExapleActivity's deleteMode to 0, hides the delete bar and turns the adapter's select
 * mode off before redrawing; selectedItemsList is not cleared here.
 */
package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * Leaves select mode without deleting.
 */
class DeleteNoClickListener implements View.OnClickListener {
	private ExapleActivity activity;

	DeleteNoClickListener(ExapleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.deleteMode = 0;
		activity.deleteLayout.setVisibility(View.GONE);
		activity.examAdapter.setSelectMode(false, false);
		activity.examAdapter.notifyDataSetChanged();
	}
}

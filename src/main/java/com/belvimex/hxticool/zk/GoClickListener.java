/*
 * Click handler on the summary dialog: it dismisses the dialog, then opens the detail screen with
 * JsonService's date count for today as the "date" extra.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.view.View;

import com.belvimex.hxticool.zk.tools.JsonService;

/**
 * "去看刷题详情": closes the summary and shows today's correct-rate charts.
 */
class GoClickListener implements View.OnClickListener {
	private LaucherActivity activity;

	GoClickListener(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultDialog.dismiss();
		activity.startActivity(new Intent(activity, ShowDetailActivity.class).putExtra("date",
				JsonService.getNowDatecount()));
	}
}

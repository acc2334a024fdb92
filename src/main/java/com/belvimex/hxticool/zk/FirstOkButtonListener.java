package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.view.View;

/**
 * 确定 on the first page (按科目): lists the packages of the tab's category (tab + 1: 1 topic
 * packages, 2 past papers) for the chosen subject.
 */
class FirstOkButtonListener implements View.OnClickListener {
	private DownActivity activity;

	FirstOkButtonListener(DownActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, DownListActivity.class)
				.putExtra("cateryid", activity.currentTab + 1)
				.putExtra("subjectid", activity.mainAdapter.getSelectedIndex() + 1 + ""));
	}
}

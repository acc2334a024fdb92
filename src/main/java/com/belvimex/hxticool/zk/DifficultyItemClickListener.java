package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses the difficulty of the practice filter: 0 all, 1 容易 up to 5 困难.
 */
class DifficultyItemClickListener implements AdapterView.OnItemClickListener {
	private ReviewActivity activity;

	DifficultyItemClickListener(ReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.difficultyAdapter.setSelectedPosition(position);
		activity.questionFilter.setDifficulty(position);
	}
}

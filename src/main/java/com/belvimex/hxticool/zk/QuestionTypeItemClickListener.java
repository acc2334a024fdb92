package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses the question type of the practice filter: 0 all, 1 objective (choice), 2 subjective.
 */
class QuestionTypeItemClickListener implements AdapterView.OnItemClickListener {
	private ReviewActivity activity;

	QuestionTypeItemClickListener(ReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.modeAdapter.setSelectedPosition(position);
		activity.questionFilter.setType(position);
	}
}

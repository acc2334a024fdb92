/*
 * Marks the tapped subject in the list and stores its position in the filter, which
 * ReviewOkClickListener reads back as subject id position + 1.
 */
package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses the subject of the practice filter.
 */
class SubjectItemClickListener implements AdapterView.OnItemClickListener {
	private ReviewActivity activity;

	SubjectItemClickListener(ReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.subjectAdapter.setSelectedPosition(position);
		activity.questionFilter.setSubject(position);
	}
}

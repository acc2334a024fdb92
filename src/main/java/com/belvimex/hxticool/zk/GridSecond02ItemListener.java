/*
 * A tap moves the selection of the activity's yearAdapter to the tapped position; no activity
 * field is changed here.
 */
package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses the tapped subject.
 */
class GridSecond02ItemListener implements AdapterView.OnItemClickListener {
	private DownActivity activity;

	GridSecond02ItemListener(DownActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.yearAdapter.setSelectedIndex(position);
	}
}

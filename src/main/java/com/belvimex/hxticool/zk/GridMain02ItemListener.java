/*
 * Tapping a subject on the first page moves the main adapter's selection, which
 * FirstOkButtonListener later reads to build the subject id.
 */
package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses the tapped subject.
 */
class GridMain02ItemListener implements AdapterView.OnItemClickListener {
	private DownActivity activity;

	GridMain02ItemListener(DownActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.mainAdapter.setSelectedIndex(position);
	}
}

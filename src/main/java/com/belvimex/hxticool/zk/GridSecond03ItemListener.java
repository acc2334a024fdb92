/*
 * Marks the tapped cell in the third adapter and stores the year text, with 年 removed, as the
 * current year.
 */
package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses the tapped year ("2012年" gives the year 2012).
 */
class GridSecond03ItemListener implements AdapterView.OnItemClickListener {
	private DownActivity activity;

	GridSecond03ItemListener(DownActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.thirdAdapter.setSelectedIndex(position);
		// replace drops every 年, not only a trailing one.
		activity.currentYear = activity.yearNames[position].replace("年", "");
	}
}

package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AdapterView;

/**
 * The first page's year grid, which stays hidden and gets no adapter: a tap would choose the
 * year.
 */
class GridMain03ItemListener implements AdapterView.OnItemClickListener {
	private DownActivity activity;

	GridMain03ItemListener(DownActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentYear = activity.yearNames[position].replace("年", "");
	}
}

/*
 * Each home page's grid gets its own listener holding that page's index. A tap looks up the option
 * name in that page's list, stores it globally in AppConfig, then lets ActivityUtil open it.
 */
package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AdapterView;

import com.belvimex.hxticool.zk.tools.ActivityUtil;
import com.belvimex.hxticool.zk.tools.AppConfig;

import java.util.ArrayList;

/**
 * Opens the home entry tapped on page pageIndex, through ActivityUtil.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	private LaucherActivity activity;
	private int pageIndex;

	GridItemClickListener(LaucherActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppConfig.selectedOption = (String) ((ArrayList) activity.pageItems.get(pageIndex)).get(position);
		ActivityUtil.startSelected(activity);
	}
}

/*
 * Starts DownloadActivity with the tapped row's DownloadBean as the "downbean" extra. The bean is
 * taken from activity.items by position, so items must match the list's rows one to one.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvimex.hxticool.zk.model.DownloadBean;

/**
 * Opens the download screen of the tapped package.
 */
class DownListItemClickListener implements AdapterView.OnItemClickListener {
	private DownListActivity activity;

	DownListItemClickListener(DownListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, DownloadActivity.class).putExtra("downbean",
				(DownloadBean) activity.items.get(position)));
	}
}

/*
 * Dismisses the download dialog it is attached to; the SearchListActivity passed in is not kept.
 */
package com.belvimex.hxticool.zk;

import android.content.DialogInterface;

/**
 * Closes SearchListActivity's download dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

	CancelClickListener(SearchListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

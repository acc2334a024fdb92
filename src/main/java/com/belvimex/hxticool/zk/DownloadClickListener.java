package com.belvimex.hxticool.zk;

import android.content.DialogInterface;

/**
 * The "下载" button of SearchListActivity's long-press dialog. Nothing in the code shows how a
 * found paper is downloaded, so it only closes the dialog.
 */
class DownloadClickListener implements DialogInterface.OnClickListener {

	DownloadClickListener(SearchListActivity activity, int position) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

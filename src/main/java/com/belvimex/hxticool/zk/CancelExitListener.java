/*
 * Dismisses the dialog it is attached to; the OffLineMainActivity argument is ignored, so nothing
 * else changes.
 */
package com.belvimex.hxticool.zk;

import android.content.DialogInterface;

/**
 * 取消: closes the exit dialog.
 */
class CancelExitListener implements DialogInterface.OnClickListener {

	CancelExitListener(OffLineMainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

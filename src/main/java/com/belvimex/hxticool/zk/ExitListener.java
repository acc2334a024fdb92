/*
 * Dialog button handler that finishes the offline home activity; the dialog and the button pressed
 * are both ignored.
 */
package com.belvimex.hxticool.zk;

import android.content.DialogInterface;

/**
 * 退出: closes the offline home.
 */
class ExitListener implements DialogInterface.OnClickListener {
	private OffLineMainActivity activity;

	ExitListener(OffLineMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}

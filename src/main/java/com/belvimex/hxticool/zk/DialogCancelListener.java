package com.belvimex.hxticool.zk;

import android.content.DialogInterface;

/**
 * Cancelling the summary only closes it; the home screen stays.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	DialogCancelListener(LaucherActivity activity) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}

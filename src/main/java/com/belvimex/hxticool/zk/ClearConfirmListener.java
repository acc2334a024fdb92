/*
 * Clears PaintActivity's paintView and then closes the eraser dialog given at construction, so
 * each listener instance belongs to one dialog.
 */
package com.belvimex.hxticool.zk;

import android.app.Dialog;
import android.view.View;

/**
 * The eraser dialog's clear button: empties the canvas.
 */
public class ClearConfirmListener implements View.OnClickListener {
	private PaintActivity activity;
	private Dialog dialog;

	public ClearConfirmListener(PaintActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.paintView.clearScreen();
		dialog.dismiss();
	}
}

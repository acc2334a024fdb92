/*
 * Builds the dialog in code as a vertical, centred column with a progress spinner above a text
 * view, padded 30 pixels on each side.
 */
package com.belvimex.hxticool.zk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text under it.
 */
public class LoadingDialog extends Dialog {
	/** The dialog made last, whose text setLoadingText sets. */
	private static LoadingDialog lastDialog;
	private TextView messageView;

	private LoadingDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		layout.addView(messageView);
		setContentView(layout);
	}

	public static LoadingDialog createDialog(Context context) {
		// The constructor is private, so every dialog is made here and lastDialog is always the
		// newest one. setLoadingText needs this to have run first, and it changes only that
		// dialog, even when an older dialog is on screen.
		lastDialog = new LoadingDialog(context);
		return lastDialog;
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public static void setLoadingText(String text) {
		lastDialog.setMessage(text);
	}
}

package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * Clears the note's text (and so its draft and count).
 */
public class ClearWordsClickListener implements View.OnClickListener {
	private DohomeworkActivity activity;

	public ClearWordsClickListener(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.contentEdit.setText("");
	}
}

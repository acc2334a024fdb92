/*
 * Updates DohomeworkActivity's numberWords after every edit and saves the whole text under
 * tempQuestionKey through HxApplication.savePref, which keeps the draft.
 */
package com.belvimex.hxticool.zk;

import android.text.Editable;
import android.text.TextWatcher;


/**
 * Shows the note's length against its 500 characters and keeps the text as the draft.
 */
public class ContentTextWatcher implements TextWatcher {
	private DohomeworkActivity activity;

	public ContentTextWatcher(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable text) {
		// Counts characters: 120 typed shows 120/500; this watcher does not cap the length.
		activity.numberWords.setText(text.length() + "/500");
		((HxApplication) activity.getApplication()).savePref(activity.tempQuestionKey, text.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}

package com.belvimex.hxticool.zk;

import android.text.Editable;
import android.text.TextWatcher;


/**
 * Shows the post's length against its 200 characters and keeps the text as the draft.
 */
public class WordCountWatcher implements TextWatcher {
	private BangBangPub pub;

	public WordCountWatcher(BangBangPub pub) {
		this.pub = pub;
	}

	@Override
	public void afterTextChanged(Editable text) {
		pub.wordCountText.setText(text.length() + "/200");
		((HxApplication) pub.getApplication()).savePref(pub.tempPrefix, text.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}

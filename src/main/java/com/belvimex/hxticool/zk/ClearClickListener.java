package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * Clears the post's text (and so its draft).
 */
public class ClearClickListener implements View.OnClickListener {
	private BangBangPub pub;

	public ClearClickListener(BangBangPub pub) {
		this.pub = pub;
	}

	@Override
	public void onClick(View v) {
		pub.contentInput.setText("");
	}
}

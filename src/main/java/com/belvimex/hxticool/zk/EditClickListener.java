package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * A tap on the post's text while the faces show brings the keyboard back.
 */
public class EditClickListener implements View.OnClickListener {
	private BangBangPub pub;

	public EditClickListener(BangBangPub pub) {
		this.pub = pub;
	}

	@Override
	public void onClick(View v) {
		if (pub.faceToggle.getTag() != null)
			BangBangPub.showKeyboard(pub);
	}
}

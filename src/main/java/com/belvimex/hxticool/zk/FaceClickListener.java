package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * The face button of the post: shows the faces or, when they show, the keyboard.
 */
public class FaceClickListener implements View.OnClickListener {
	private BangBangPub pub;

	public FaceClickListener(BangBangPub pub) {
		this.pub = pub;
	}

	@Override
	public void onClick(View v) {
		pub.toggleFacePanel();
	}
}

package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * The picture button of the post: a picture from the gallery or the camera.
 */
public class PhotoClickListener implements View.OnClickListener {
	private BangBangPub pub;

	public PhotoClickListener(BangBangPub pub) {
		this.pub = pub;
	}

	@Override
	public void onClick(View v) {
		pub.showPhotoDialog(new CharSequence[] { "相册", "拍照" });
	}
}

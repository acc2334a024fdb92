package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * The picture button of the note: a picture from the gallery, the camera or the drawing screen.
 */
public class PhotoButtonClickListener implements View.OnClickListener {
	private DohomeworkActivity activity;

	public PhotoButtonClickListener(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPhotoChoices(new CharSequence[] { "相册", "拍照", "画图" });
	}
}

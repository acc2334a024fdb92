package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * The face button of the note: shows the faces or, when they show, the keyboard.
 */
public class FaceButtonClickListener implements View.OnClickListener {
	private DohomeworkActivity activity;

	public FaceButtonClickListener(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DohomeworkActivity.toggleFacePanel(activity);
	}
}

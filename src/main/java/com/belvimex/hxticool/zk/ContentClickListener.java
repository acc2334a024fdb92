package com.belvimex.hxticool.zk;

import android.view.View;

/**
 * A tap on the note's text while the faces show brings the keyboard back.
 */
public class ContentClickListener implements View.OnClickListener {
	private DohomeworkActivity activity;

	public ContentClickListener(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.faceButton.getTag() != null)
			DohomeworkActivity.toggleFacePanel(activity);
	}
}

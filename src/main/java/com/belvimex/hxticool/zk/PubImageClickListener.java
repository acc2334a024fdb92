/*
 * Passes to ImageDialog only the note's slots that hold a path, in slot order, together with the
 * index of the tapped one.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the note's pictures full screen (ImageDialog) from the one tapped.
 */
public class PubImageClickListener implements View.OnClickListener {
	private DohomeworkActivity activity;

	public PubImageClickListener(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> paths = new ArrayList<String>();
		int order = 0;
		for (int i = 0; i < activity.uploadPaths.length; i++) {
			// Taken before the slot's own path is added, so order is its index in paths: with
			// [null, b, c] and the third view tapped, order is 1, pointing at c.
			if (activity.imageViews[i] == v)
				order = paths.size();
			if (activity.uploadPaths[i] != null)
				paths.add(activity.uploadPaths[i]);
		}
		activity.startActivity(new Intent(activity, ImageDialog.class).putStringArrayListExtra("img_url", paths)
				.putExtra("order", order));
	}
}

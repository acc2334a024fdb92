/*
 * Long-press handler on the note's picture slots. It finds the slot whose view was pressed and, if
 * that slot holds a picture, clears its path, file and saved draft pref, lowers the global count
 * and hides the view.
 */
package com.belvimex.hxticool.zk;

import android.view.View;

import com.belvimex.hxticool.zk.tools.AppConfig;

/**
 * A long press on a picture of the note takes it out.
 */
public class ImageLongClickListener implements View.OnLongClickListener {
	private DohomeworkActivity activity;

	public ImageLongClickListener(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		for (int i = 0; i < activity.imageViews.length; i++) {
			if (activity.imageViews[i] == v && activity.uploadPaths[i] != null) {
				activity.uploadPaths[i] = null;
				activity.imageFiles[i] = null;
				((HxApplication) activity.getApplication()).removePrefs(activity.tempNoteImageKeys[i]);
				AppConfig.pictureCount--;
				v.setVisibility(View.GONE);
			}
		}
		// Returning true consumes the press, so no click follows.
		return true;
	}
}

/*
 * Matches the pressed view to its slot and frees that slot in each parallel array, so
 * PhotoResultCallback can fill it again.
 */
package com.belvimex.hxticool.zk;

import android.view.View;

import com.belvimex.hxticool.zk.tools.AppConfig;

/**
 * A long press on a picture of the post takes it out.
 */
public class PhotoLongClickListener implements View.OnLongClickListener {
	private BangBangPub pub;

	public PhotoLongClickListener(BangBangPub pub) {
		this.pub = pub;
	}

	@Override
	public boolean onLongClick(View v) {
		for (int i = 0; i < pub.photoViews.length; i++) {
			// Empty slots are skipped, so photoCount drops only for a picture actually held.
			if (pub.photoViews[i] == v && pub.photoPaths[i] != null) {
				pub.photoPaths[i] = null;
				pub.files[i] = null;
				((HxApplication) pub.getApplication()).removePrefs(pub.tempImageNames[i]);
				AppConfig.photoCount--;
				v.setVisibility(View.GONE);
			}
		}
		return true;
	}
}

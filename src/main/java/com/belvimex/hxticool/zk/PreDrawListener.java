package com.belvimex.hxticool.zk;

import android.view.ViewTreeObserver;

/**
 * Lays out the banner dots once, before the first frame.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private LaucherActivity activity;

	PreDrawListener(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		activity.gallery.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.setupGrid();
		return true;
	}
}

/*
 * Keeps the activity's current banner index in step with the gallery selection, then redraws the
 * dot strip.
 */
package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the banner shown in the dot strip.
 */
class GallerySelectListener implements AdapterView.OnItemSelectedListener {
	private LaucherActivity activity;

	GallerySelectListener(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The modulo folds larger positions into range: position 7 with 3 banners gives dot 1.
		activity.currentIndex = position % activity.bannerList.size();
		activity.galleryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

/*
 * Adapter for the banner dot strip. Its count and items come straight from the activity's banner
 * list, and each view's icon depends on the activity's currentIndex, so the strip must be redrawn
 * whenever that index changes.
 */
package com.belvimex.hxticool.zk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The strip under the banners: one dot per banner, the dot of the banner shown (currentIndex)
 * selected.
 */
class GalleryAdapter extends BaseAdapter {
	private Context context;
	private LaucherActivity activity;

	GalleryAdapter(Context context, LaucherActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.bannerList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.bannerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView dot = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// Icon 0 marks the shown banner and icon 1 every other: with currentIndex 2, position 2
		// gets icon 0.
		dot.setImageResource(activity.indicatorIcons[position == activity.currentIndex ? 0 : 1]);
		return dot;
	}
}

/*
 * Feeds LaucherActivity's banner gallery straight from activity.bannerList, so the count and items
 * always follow that list as it stands. Android redraws the gallery after a change to the list
 * only once notifyDataSetChanged is called.
 */
package com.belvimex.hxticool.zk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvimex.hxticool.zk.bean.BannerItem;
import com.belvimex.hxticool.zk.tools.ImageLoader;

/**
 * The banner gallery: each banner's picture, fetched from its URL.
 */
class BannerAdapter extends BaseAdapter {
	private LaucherActivity activity;
	/**
	 * Shared by every row, so each getView call goes through the same loader.
	 */
	private ImageLoader imageLoader = new ImageLoader(null);

	BannerAdapter(LaucherActivity activity) {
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
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then recycled; the image below is set again on every call, so
		// a recycled row is pointed at its new banner's URL.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.gallery_item_layout, parent, false);
		imageLoader.loadImage(((BannerItem) activity.bannerList.get(position)).getImageUrl(),
				(ImageView) convertView.findViewById(R.id.main_item_imageView), null);
		return convertView;
	}
}

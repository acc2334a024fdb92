/*
 * Plain text grid adapter over a fixed string array: the count, items and text all come from the
 * array, and rows reuse the recycled view when one is given.
 */
package com.belvimex.hxticool.zk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * MyTicoolActivity's grid: one cell per entry of its items (OffLineAdapter: of other items).
 */
class GridAdapter extends BaseAdapter {
	private String[] items;
	private Context context;

	/**
	 * Takes the activity's array as it is at construction; a later reassignment of that field is
	 * not seen.
	 */
	GridAdapter(MyTicoolActivity activity, Context context) {
		this(activity.items, context);
	}

	GridAdapter(String[] items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when no recycled view is offered.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.option_item, null);
		((TextView) convertView.findViewById(R.id.item_text)).setText(items[position]);
		return convertView;
	}
}

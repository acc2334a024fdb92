package com.belvimex.hxticool.zk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The offline home grid: one cell per entry of the screen's menuItems.
 */
class OffLineAdapter extends BaseAdapter {
	private OffLineMainActivity activity;
	private Context context;

	OffLineAdapter(OffLineMainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.menuItems.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.menuItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.option_item, null);
		((TextView) convertView.findViewById(R.id.item_text)).setText(activity.menuItems[position]);
		return convertView;
	}
}

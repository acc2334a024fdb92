package com.belvimex.hxticool.zk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvimex.hxticool.zk.R;

/**
 * A grid of option names of which one is chosen; the chosen cell is highlighted.
 */
public class OptionAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private int selectedIndex = -1;

	/**
	 * The callers always pass false and null as the last two arguments, and nothing shows what
	 * they stand for; the adapter does not use them.
	 */
	public OptionAdapter(Context context, String[] names, boolean flag, Object extra) {
		this.context = context;
		this.names = names;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedPosition(int position) {
		setSelectedIndex(position);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.option_item, null);
		TextView text = (TextView) convertView.findViewById(R.id.item_text);
		text.setText(names[position]);
		boolean selected = position == selectedIndex;
		convertView.setBackgroundColor(selected ? Color.parseColor("#1E88E5") : Color.TRANSPARENT);
		text.setTextColor(selected ? Color.WHITE : Color.parseColor("#212121"));
		return convertView;
	}
}

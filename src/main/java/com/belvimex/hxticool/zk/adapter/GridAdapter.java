/*
 * Fills one page of a grid. Each cell shows a name from this page's list and an icon taken from an
 * array shared by all pages, offset by the page number.
 */
package com.belvimex.hxticool.zk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.hxticool.zk.R;

import java.util.ArrayList;

/**
 * One page of the home screen's icons: the page's item names, each with the icon at its place in
 * the whole list (page * 6 + position).
 */
public class GridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> items;
	/**
	 * Holds the icons of every page, so it needs at least pageIndex * 6 + items.size() entries.
	 */
	private Integer[] iconIds;
	private int pageIndex;

	public GridAdapter(Context context, ArrayList<String> items, Integer[] iconIds, int pageIndex) {
		this.context = context;
		this.items = items;
		this.iconIds = iconIds;
		this.pageIndex = pageIndex;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.grideitemlayout, null);
		((ImageView) convertView.findViewById(R.id.grideiamgeview))
				.setImageResource(iconIds[pageIndex * 6 + position]);
		((TextView) convertView.findViewById(R.id.label)).setText(items.get(position));
		return convertView;
	}
}

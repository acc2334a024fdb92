/*
 * Supplies a fixed palette of twelve swatches to a list or grid: each cell is a plain View filled
 * with the colour at its position, and getItem returns that colour as a boxed Integer.
 */
package com.belvimex.hxticool.zk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * The pen colours of the drawing screen, one swatch each; getItem gives the colour.
 */
public class ColorAdapter extends BaseAdapter {
	/**
	 * ARGB ints whose alpha byte is FF, so every swatch is opaque; the array order is the order on
	 * screen.
	 */
	private static final int[] COLORS = { 0xFF000000, 0xFF757575, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
			0xFF00ACC1, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60, 0xFF6D4C41 };
	private Context context;

	public ColorAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return COLORS.length;
	}

	@Override
	public Object getItem(int position) {
		return COLORS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View swatch = convertView != null ? convertView : new View(context);
		// Converts 36 dp to pixels; at density 2.0 this gives 72 px, and the cast truncates any
		// fraction.
		int side = (int) (36 * context.getResources().getDisplayMetrics().density);
		swatch.setLayoutParams(new AbsListView.LayoutParams(side, side));
		swatch.setBackgroundColor(COLORS[position]);
		return swatch;
	}
}

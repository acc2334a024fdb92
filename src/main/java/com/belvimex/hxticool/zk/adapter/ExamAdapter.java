/*
 * Lists GoodOrErrorBookBean rows and keeps a selection list owned by the caller in step with their
 * check boxes. setSelectMode turns the boxes on or off and resets that list to empty or to every
 * item. The rows show the new mode only when the list next asks for views, for example after
 * notifyDataSetChanged.
 */
package com.belvimex.hxticool.zk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvimex.hxticool.zk.R;
import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;

import java.util.List;

/**
 * Rows of saved questions ("n. " + content, date). In select mode each row shows a check box
 * whose state puts the row's bean into or out of the selected list.
 */
public class ExamAdapter extends BaseAdapter {
	private Context context;
	private List items;
	/**
	 * Shared with the caller, which reads the ticked beans from it; this adapter changes it in
	 * setSelectMode and in each box's listener.
	 */
	private List selectedItems;
	private boolean selectMode;

	public ExamAdapter(Context context, List items, List selectedItems) {
		this.context = context;
		this.items = items;
		this.selectedItems = selectedItems;
	}

	/** all: every row starts checked; otherwise none does. */
	public void setSelectMode(boolean select, boolean all) {
		selectMode = select;
		// Clearing first means a mode switch never keeps earlier ticks; with all true and 5 items
		// the list ends with exactly those 5.
		selectedItems.clear();
		if (all)
			selectedItems.addAll(items);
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
			convertView = View.inflate(context, R.layout.bookitemlayout, null);
		final GoodOrErrorBookBean bean = (GoodOrErrorBookBean) items.get(position);
		((TextView) convertView.findViewById(R.id.bookitem_label)).setText((position + 1) + ". ");
		((TextView) convertView.findViewById(R.id.bookitem_content)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.bookitem_date)).setText(bean.getAdd_time());
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_bookitem);
		// INVISIBLE rather than GONE keeps the box's space, so the row layout does not shift
		// between modes.
		checkBox.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
		// The old listener has to go before setChecked, because on a recycled row it still holds
		// the previous bean and setChecked would fire it, adding or removing the wrong item.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(selectedItems.contains(bean));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked)
					selectedItems.add(bean);
				else
					selectedItems.remove(bean);
			}
		});
		return convertView;
	}
}

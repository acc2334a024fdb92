/*
 * Adapter over SearchListActivity.items, which it reads on every call and never changes itself;
 * rows are recycled, and each time the last row is drawn activity.loadMore is called.
 */
package com.belvimex.hxticool.zk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvimex.hxticool.zk.bean.TopicItemBean;

/**
 * The papers found, "(subject and year)name", as ZhenAndExmaListActivity lists them; drawing the
 * last row asks for the next page.
 */
class SearchListAdapter extends BaseAdapter {
	private SearchListActivity activity;

	SearchListAdapter(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their layout; only the label is set again.
		if (convertView == null)
			convertView = View.inflate(activity, R.layout.zhenandexmaitemlayout, null);
		TopicItemBean bean = (TopicItemBean) activity.items.get(position);
		((TextView) convertView.findViewById(R.id.zhenandexmaitem_label))
				.setText("(" + bean.getSubjectname() + ")" + bean.getName());
		// This runs on every draw of the last row, so loadMore may be asked more than once for the
		// same page.
		if (position == getCount() - 1)
			activity.loadMore();
		return convertView;
	}
}

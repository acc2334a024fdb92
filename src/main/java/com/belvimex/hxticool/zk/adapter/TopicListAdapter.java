/*
 * Shows each TopicItemBean of the given list as a topicitemlayout row that carries only its name;
 * recycled rows are reused and only the label text is rewritten.
 */
package com.belvimex.hxticool.zk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvimex.hxticool.zk.R;
import com.belvimex.hxticool.zk.bean.TopicItemBean;

import java.util.List;

/**
 * A list of topics by name.
 */
public class TopicListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is held, not copied, so changes to it appear after notifyDataSetChanged.
	 */
	private List<TopicItemBean> topics;

	public TopicListAdapter(Context context, List<TopicItemBean> topics) {
		this.context = context;
		this.topics = topics;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.topicitemlayout, null);
		((TextView) convertView.findViewById(R.id.topicitem_label)).setText(topics.get(position).getName());
		return convertView;
	}
}

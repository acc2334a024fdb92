/*
 * Opens TicoolActivity for the tapped topic of OneDomeActivity's list, passing the list's own
 * bean.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvimex.hxticool.zk.bean.TopicItemBean;

/**
 * Practises the tapped topic, all question types and difficulties (0), as TopicActivity does.
 */
class TopicItemClickListener implements AdapterView.OnItemClickListener {
	private OneDomeActivity activity;

	TopicItemClickListener(OneDomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TopicItemBean bean = (TopicItemBean) activity.topics.get(position);
		// The bean in the list is changed in place, so its title stays set to its name afterwards.
		bean.setTitle(bean.getName());
		activity.startActivity(new Intent(activity, TicoolActivity.class).putExtra("topicbean", bean));
	}
}

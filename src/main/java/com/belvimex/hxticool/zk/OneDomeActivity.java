/*
 * Shows a list of topics that TopicLoader fetches on a background thread, with OneDomeHandler also
 * bound to this activity. initData shows a progress dialog and starts the first load; onResume
 * starts another load on every resume.
 */
package com.belvimex.hxticool.zk;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.belvimex.hxticool.zk.adapter.TopicListAdapter;
import com.belvimex.hxticool.zk.bean.QuestionFilter;

import java.util.ArrayList;
import java.util.List;

public class OneDomeActivity extends BaseActivity
{
	ListView listView;
	TopicListAdapter topicAdapter;
	QuestionFilter topicModel;
	boolean isLoaded = false;
	//数据========================================================数据========================
	List topics = new ArrayList<>();
	Handler handler = new OneDomeHandler(this);
	
	@Override
	protected final void initViews()
	{
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected final void handleClick(View view)
	{

	}

	@Override
	protected final void bindListeners()
	{
		listView.setOnItemClickListener(new TopicItemClickListener(this));
	}
	
	@Override
	protected final void initData()
	{
		topicModel = new QuestionFilter();
		showProgressDialog();
		new Thread(new TopicLoader(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.zhuanti_list);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume()
	{
		// Runs on every resume, including the first, right after initData has already started a
		// load.
		new Thread(new TopicLoader(this)).start();
		// The refresh happens only once topics has entries, and the load just started runs on its
		// own thread, so it may not be reflected yet.
		if (topics.size() != 0)
		{
			topicAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
}

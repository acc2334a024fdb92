/*
 * Lists downloadable items for the category, subject and year passed in the Intent. initData reads
 * those extras and builds the adapter over an empty items list. bindListeners then shows the
 * loading dialog, starts LoadListRunnable on a new thread, attaches the adapter, and wires the
 * back, item-click and scroll listeners, each of which receives this activity.
 */
package com.belvimex.hxticool.zk;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.belvimex.hxticool.zk.adapter.DownloadListAdapter;
import com.belvimex.hxticool.zk.model.CategoryBean;
import com.belvimex.hxticool.zk.tools.AppConfig;

import java.util.ArrayList;

public class DownListActivity extends BaseActivity {
	DownloadListAdapter listAdapter;
	String categoryId;
	String subjectId;
	String year;

	ListView listView;

	int pageIndex = 0;

	protected CategoryBean userInfo;

	ArrayList items;

	ImageButton backButton;

	Handler handler = new DownListHandler(this);

	ArrayList itemsCopy;

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		backButton = (ImageButton) findViewById(R.id.offline_back);
	}

	@Override
	protected final void onViewClick(View view) {

	}



	@Override
	protected final void initData() {
		userInfo = AppConfig.userInfo;
		// The extra keys must match the caller's spelling exactly. A missing subjectid or year
		// leaves its field null.
		categoryId = getIntent().getIntExtra("cateryid", 0) + "";
		subjectId = getIntent().getStringExtra("subjectid");
		year = getIntent().getStringExtra("year");
		items = new ArrayList();
		listAdapter = new DownloadListAdapter(this,
				items, userInfo);
	}

	@Override
	protected final void bindListeners() {
		// The dialog is shown before the load thread starts; onDestroy dismisses it if it is still
		// showing.
		showLoadingDialog();
		new Thread(new LoadListRunnable(DownListActivity.this)).start();
		listView.setAdapter(listAdapter);
		backButton.setOnClickListener(new ListBackClickListener(this));
		listView.setOnItemClickListener(new DownListItemClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.downlistactivity);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Redraws the rows from the current items each time the screen returns to the foreground.
		listAdapter.notifyDataSetChanged();
		super.onResume();
	}



}

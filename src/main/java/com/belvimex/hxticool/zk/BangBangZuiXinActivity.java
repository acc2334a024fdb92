/*
 * Shows the newest notes (load type 0) in a pull-to-refresh list, loading them on a background
 * thread and merging results into the list the adapter is built on. While that list is empty,
 * onResume starts a first load from row 0. Results reach mergeResults through loadHandler. On
 * status 4, actions 1 and 2 replace the list, and action 3 appends notes with unseen ids. initData
 * also registers a RefreshListener as a broadcast receiver for the action
 * "com.belvimex.hxticool.zk.zuixin", and onDestroy unregisters that same instance.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvimex.hxticool.zk.adapter.CollectAdapter;
import com.belvimex.hxticool.zk.bean.ListResult;
import com.belvimex.hxticool.zk.bean.Note;
import com.belvimex.hxticool.zk.tools.LogUtil;
import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：BangBangZuiXinActivity
 * 功能：帮帮，最新
 */
public class BangBangZuiXinActivity extends BaseActivity {

	PullToRefreshListView questionList;//listView
	CollectAdapter adapter;//listView的adapter
	View footerView;//listView的底部标志
	TextView moreText;//listView的列表最后的“更多”
	ProgressBar footProgress;//listView的列表最后的“进度条”
	int loadType=0;//帮帮的类型
	List<Note> items=new ArrayList<Note>();//数据的集合
	Handler loadHandler;//用于信息交互，更新UI等
	
	/**
	 * Rows reported by loads: a replacing load sets it, and an append (action 3) adds to it.
	 */
	int loadedCount;
	private int flag=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.frame_bang_zuixin);
		super.onCreate(savedInstanceState);
	}
	/**
	 * 在后台线程中加载数据，结果通过 Handler 返回。
	 */
	final void startLoad(int loadType,int startRow,Handler loadHandler,int action){
		new LoadThread(this, action, loadType, startRow, loadHandler).start();
	}

	/**
	 * 合并加载结果：刷新时替换列表并提示新数据条数，加载更多时追加不重复的项。
	 */
	static void mergeResults(BangBangZuiXinActivity activity, int count, Object result, int status, int action) {
		// Action 4 has no case here, so it falls to the outer default and changes nothing.
		switch (action) {
		case 1:
		case 2:
			switch (status) {
			case 4: {
				ListResult listResult = (ListResult) result;
				activity.loadedCount = count;
				if (action == 2) {
					// For a refresh over a non-empty list, count becomes the number of incoming
					// notes whose id is not already listed. For example, with ids 7 and 8 shown
					// and 8, 9, 10 received, count is 2. An empty list keeps the caller's count.
					if (activity.items.size() > 0) {
						count = 0;
						for (Note note : (List<Note>) listResult.getList()) {
							boolean found = false;
							for (Note existing : activity.items) {
								if (note.getId() == existing.getId()) {
									found = true;
									break;
								}
							}
							if (!found) {
								count++;
							}
						}
					}
				} else {
					count = 0;
				}
				// Clearing and refilling keeps the list instance the adapter was given in
				// initViews.
				activity.items.clear();
				activity.items.addAll(listResult.getList());
				break;
			}
			default:
				// A status other than 4 leaves the list untouched, and a refresh then reports that
				// there is no new data.
				count = 0;
				break;
			}
			if (action == 2) {
				if (count > 0) {
					ToastUtil.showToast(appContext, "加载新数据" + count + "条");
				} else {
					ToastUtil.showToast(appContext, "没有新数据");
				}
			}
			break;
		case 3:
			switch (status) {
			case 4: {
				ListResult listResult = (ListResult) result;
				activity.loadedCount += count;
				if (activity.items.size() > 0) {
					// Notes join items inside the loop, so later notes in the same batch are also
					// checked against them and a repeated id is added once.
					for (Note note : (List<Note>) listResult.getList()) {
						boolean found = false;
						for (Note existing : activity.items) {
							if (note.getId() == existing.getId()) {
								found = true;
								break;
							}
						}
						if (!found) {
							activity.items.add(note);
						}
					}
					return;
				}
				activity.items.addAll(listResult.getList());
				return;
			}
			default:
				return;
			}
		default:
			break;
		}
	}

	@Override
	protected final void initViews() {
		adapter=new CollectAdapter(this, items, false,true,-1);
		footerView=getLayoutInflater().inflate(R.layout.listview_footer, null);
		moreText=(TextView)footerView.findViewById(R.id.listview_foot_more);
		footProgress=(ProgressBar)footerView.findViewById(R.id.listview_foot_progress);
		questionList=(PullToRefreshListView)findViewById(R.id.frame_listview_question);
		questionList.addFooterView(footerView);
		questionList.setAdapter(adapter);
		questionList.setOnItemClickListener(new ItemClickListener(this));
		questionList.setOnScrollListener(new ScrollListener(this));
		questionList.setOnRefreshListener(new RefreshListener(this));
		loadHandler=new LoadHandler(this,moreText,questionList,adapter,footProgress);
	}
	
	
	@Override
	protected void onDestroy() {
		// This must be the instance registered in initData, which is the only place receiver is
		// set.
		unregisterReceiver(receiver);
		items=null;
		adapter=null;
		super.onDestroy();
	}
	
	
	@Override
	protected final void onViewClick(View v) {
		
	}

	@Override
	protected void onNewIntent (Intent intent){
		super.onNewIntent(intent);
	}
	
	private RefreshListener receiver=null;
	@Override
	protected final void initData() {
		IntentFilter filter = new IntentFilter(
		"com.belvimex.hxticool.zk.zuixin");
		// This is a separate RefreshListener from the one given to the list view in initViews,
		// used here as a broadcast receiver.
		receiver=new RefreshListener(this);
		registerReceiver(receiver, filter);
	}

	@Override
	protected final void initEvents() {}

	@Override
	protected void onResume() {
		if(items.isEmpty()){
			LogUtil.mark();
			startLoad(loadType,0,loadHandler,1);
		}
		super.onResume();
	}

}

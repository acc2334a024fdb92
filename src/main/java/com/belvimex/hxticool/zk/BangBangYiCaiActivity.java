/*
 * Shows a pull-to-refresh list of CollectItem entries loaded with list type 1 and keeps it in
 * memory across resumes. onResume starts a LoadThread only while the list is empty and passes it
 * the LoadHandler built in initViews. applyResult merges a loaded ListResult into items, replacing
 * the list on refresh and adding only unseen ids on load more. A second RefreshListener is
 * registered in initData as a broadcast receiver for the "com.belvimex.hxticool.zk.yicai" action
 * and unregistered in onDestroy.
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
import com.belvimex.hxticool.zk.bean.CollectItem;
import com.belvimex.hxticool.zk.bean.ListResult;
import com.belvimex.hxticool.zk.tools.CacheUtils;
import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BangBangYiCaiActivity extends BaseActivity {
	PullToRefreshListView listView;
	CollectAdapter adapter;
	View footerView;
	TextView moreText;
	ProgressBar footerProgress;
	/**
	 * The same list object the adapter displays; applyResult changes it in place.
	 */
	List items = new ArrayList();
	int newItemCount;
	private int currentPage = 0;
    /**
     * Separate from the RefreshListener set on the list; this instance is used only for the
     * broadcast registration.
     */
    private RefreshListener receiver;
	int loadType =1;
	Handler refreshHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.frame_bang_zuixin);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		if (items.isEmpty()) {//防止重新开始加载界面时，重新获取数据
			CacheUtils.reset();
			// Unlike the other list screen, the list type here is 1 (daily guesses) rather than 10,
			// and the action is 1 (first load).
			startLoad(loadType, 0, refreshHandler, 1);
		}
		super.onResume();
	}

	/**
	 * Every call starts its own thread; results arrive through the handler.
	 */
	final void startLoad(int loadType, int startRow,
			final Handler handler, int action) {
		new LoadThread(BangBangYiCaiActivity.this, action, loadType,
				startRow, handler).start();
	}

	// 合并加载结果：刷新时替换列表并提示新增条数，加载更多时只追加列表中还没有的项
	static void applyResult(BangBangYiCaiActivity activity, int count, Object result, int type, int action) {
		// Only type 4 results change the list; actions 1, 2 and 4 replace it and action 3 appends
		// to it.
		switch (action) {
		case 1:
		case 2:
		case 4:
			switch (type) {
			case 4: {
				ListResult listResult = (ListResult) result;
				activity.newItemCount = count;
				// On refresh, count becomes the number of incoming ids not already listed; for
				// example, listed 5,6 and incoming 4,5,6 give 1. An empty list keeps the loader's
				// count.
				if (action == 2) {
					if (activity.items.size() > 0) {
						count = 0;
						for (CollectItem item : (List<CollectItem>) listResult.getItems()) {
							boolean exists = false;
							for (Object old : activity.items) {
								if (item.getId() == ((CollectItem) old).getId()) {
									exists = true;
									break;
								}
							}
							if (!exists) {
								count++;
							}
						}
					}
				} else {
					count = 0;
				}
				activity.items.clear();
				activity.items.addAll(listResult.getItems());
				break;
			}
			default:
				count = 0;
				break;
			}
			// Only a refresh (action 2) shows a toast, and it reports either the new-item count or
			// no new data.
			if (action == 2) {
				if (count > 0) {
					ToastUtil.showToast(context, "加载新数据" + count + "条");
					break;
				}
				ToastUtil.showToast(context, "没有新数据");
			}
			break;
		case 3:
			switch (type) {
			case 4: {
				ListResult listResult = (ListResult) result;
				activity.newItemCount += count;
				// Load more skips items whose id is already listed, so overlapping pages add no
				// duplicates.
				if (activity.items.size() > 0) {
					for (CollectItem item : (List<CollectItem>) listResult.getItems()) {
						boolean exists = false;
						for (Object old : activity.items) {
							if (item.getId() == ((CollectItem) old).getId()) {
								exists = true;
								break;
							}
						}
						if (!exists) {
							activity.items.add(item);
						}
					}
					return;
				}
				// An empty list takes every incoming item without the id check.
				activity.items.addAll(listResult.getItems());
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
		adapter = new CollectAdapter(BangBangYiCaiActivity.this, items, false, true,-1);
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		moreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		listView = (PullToRefreshListView) findViewById(R.id.frame_listview_question);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnScrollListener(new ScrollListener(this));

		listView.setOnRefreshListener(new RefreshListener(this));
		refreshHandler = new LoadHandler(this, moreText, listView,
				adapter, footerProgress);

	};

	@Override
	protected final void initData() {
		receiver = new RefreshListener(this);
		IntentFilter filter = new IntentFilter("com.belvimex.hxticool.zk.yicai");
		// This registration is undone in onDestroy; the two calls need to stay in step.
		registerReceiver(receiver, filter);
	}

	@Override
	protected final void handleClick(View v) {

	}

	@Override
	protected final void initListeners() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Unregistered first, so the receiver stops getting broadcasts before the list and adapter
		// are dropped.
		unregisterReceiver(receiver);
		items = null;
		adapter = null;
		super.onDestroy();
	}

}

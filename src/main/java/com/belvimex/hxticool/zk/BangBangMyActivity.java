/*
 * Shows the user's own collected items in a pull-to-refresh list and lets the user delete some or
 * all of them. onResume starts a LoadThread when the list is empty and hands it refreshHandler,
 * the LoadHandler built in initViews. applyResult merges a loaded ListResult into the items list
 * that the CollectAdapter also holds. The options menu turns on edit mode, which shows the delete
 * bar and fills the static CollectAdapter.selectedItems map. The yes button then starts a delete
 * task on a new thread, either the delete-all task or the delete-selected task depending on
 * deleteAll, while the no button, onPause and onDestroy clear the selection.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import java.util.Map;
import java.util.Set;

public class BangBangMyActivity extends BaseActivity {
	PullToRefreshListView listView;
	CollectAdapter adapter;
	View footerView;
	TextView moreText;
	ProgressBar footerProgress;
	/**
	 * The same list object is handed to the CollectAdapter, so applyResult edits what the adapter
	 * holds; elements are cast to CollectItem throughout.
	 */
	List items = new ArrayList();
	/**
	 * List type passed to LoadThread; this screen always loads with 10.
	 */
	int loadType = 10;
	/**
	 * Set to the loader's count on replace-type results and increased by it on load-more results.
	 */
	int newItemCount;
	/**
	 * True while the delete bar is shown and rows are selectable; kept in step with
	 * adapter.setEditMode.
	 */
	boolean editMode = false;
	private int currentPage = 0;
	LinearLayout deleteLayout;
	/**
	 * Picks which delete task the yes button starts; only the select-all menu item sets it true,
	 * and entering batch edit through item 0 resets it.
	 */
	private boolean deleteAll = false;
	Button yesButton;
	Button noButton;
	Handler refreshHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so its views already exist when the base class
		// runs.
		setContentView(R.layout.frame_bang_zuixin);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Loads only when nothing is shown yet, so returning to the screen keeps the current list.
		// Action 3 takes the append path of applyResult, which adds everything to an empty list.
		// This relies on refreshHandler already having been created in initViews.
		if (items.isEmpty()) {
			CacheUtils.reset();
			startLoad(loadType, 0, refreshHandler, 3);
		}
		super.onResume();
	}

	/**
	 * Each call starts a new background thread; results come back through the given handler.
	 */
	final void startLoad(int loadType, int startRow, final Handler handler, int action) {
		new LoadThread(this, action, loadType, startRow, handler).start();
	}

	// 合并加载结果：刷新时替换列表并提示新增条数，加载更多时只追加列表中还没有的项
	static void applyResult(BangBangMyActivity activity, int count, Object result, int type, int action) {
		// Actions 1, 2 and 4 replace the whole list and action 3 appends; only result type 4
		// carries a ListResult, and other types leave the list alone.
		switch (action) {
		case 1:
		case 2:
		case 4:
			switch (type) {
			case 4: {
				ListResult listResult = (ListResult) result;
				activity.newItemCount = count;
				// On a refresh (action 2) with a non-empty list, count is recomputed as the number
				// of incoming ids not already shown. For example, shown ids 1,2,3 and incoming
				// 2,3,4,5 give count 2, and the toast reports 2. With an empty list the loader's
				// own count is kept.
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
					// Actions 1 and 4 show no toast, so their count is dropped.
					count = 0;
				}
				// The old list is replaced only after the comparison above, because that
				// comparison needs the old ids.
				activity.items.clear();
				activity.items.addAll(listResult.getItems());
				break;
			}
			default:
				count = 0;
				break;
			}
			// Only a pull-to-refresh reports to the user; a count of zero gives the no-new-data
			// toast.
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
				// Load more skips incoming items whose id is already listed, so overlapping pages
				// add no duplicates; shown ids 1..10 and incoming 9..14 add only 11..14.
				activity.newItemCount += count;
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

	/**
	 * Clears only the flag; it does not hide the delete bar or update the adapter.
	 */
	static void resetEditMode(BangBangMyActivity activity) {
		activity.editMode = false;
	}

	/**
	 * 拿到选择要删除的数据id，以"_"连接
	 */
	public static String getSelectedIds(){
		// Joins the map's values (item ids) with "_" in the map's iteration order and cuts the
		// trailing separator, so ids 3 and 7 give "3_7". Needs at least one selected entry;
		// handleClick checks for an empty selection before any delete starts.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry m : (Set<Map.Entry>) CollectAdapter.selectedItems.entrySet()){
		     sb.append(m.getValue()).append("_");
		}
		return sb.substring(0,sb.length() - 1);
	}

	@Override
	protected final void initViews() {
		yesButton = (Button) this.findViewById(R.id.myes_id);
		noButton = (Button) this.findViewById(R.id.mno_id);
		deleteLayout = (LinearLayout) this.findViewById(R.id.delet_layout);
		// The adapter gets the same items list, so later edits to items are what it shows.
		adapter = new CollectAdapter(this, items, false, true, -1);
		footerView = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		moreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		listView = (PullToRefreshListView) findViewById(R.id.frame_listview_question);
		// The footer's text and progress bar are passed to LoadHandler below together with the
		// list and adapter.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
		listView.setOnRefreshListener(new RefreshListener(this));
		// Built here because onResume passes it to startLoad.
		refreshHandler = new LoadHandler(this, moreText, listView,
				adapter, footerProgress);

	};

	@Override
	protected final void initData() {
	}

	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.myes_id:
			// With nothing selected only a toast is shown and no task starts.
			if (CollectAdapter.selectedItems.size()==0) {
				ToastUtil.showToast(context, "请选择要删除的项目");
				break;
			}
			// deleteAll picks the whole-list task; otherwise only the selected entries are
			// deleted. Either task runs on a new thread.
			if(deleteAll){
				new Thread(new DeleteAllTask(this)).start();
			}else{
				new Thread(new DeleteSelectedTask(this)).start();
			}

			break;
		case R.id.mno_id:
			// Cancel leaves edit mode, drops the selection and redraws the rows without selection
			// controls.
			editMode = false;
			CollectAdapter.selectedItems.clear();
			deleteLayout.setVisibility(View.GONE);
			adapter.setEditMode(editMode);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	@Override
	protected final void initListeners() {
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	// 执行菜单选中操作
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// With no items the menu does nothing and the event is consumed.
		if(items.size()==0){
			return true;
		}else{
		switch (item.getItemId()) {
		// Item 0 toggles batch edit and always starts or ends with an empty selection.
		case 0: // 为菜单项添加响应事件
			if (editMode) {
				editMode = false;
				CollectAdapter.selectedItems.clear();
				deleteLayout.setVisibility(View.GONE);
				adapter.setEditMode(editMode);
			} else {
				deleteLayout.setVisibility(View.VISIBLE);
				CollectAdapter.selectedItems.clear();
				editMode = true;
				deleteAll = false;
				adapter.setEditMode(editMode);
			}
			adapter.notifyDataSetChanged();
			break;
		case 1:
			// Item 1 enters edit mode with every item already selected, mapping each item to its
			// id, and marks the next delete as delete-all; pressed again, it leaves edit mode.
			if (!editMode) {
				deleteLayout.setVisibility(View.VISIBLE);
				CollectAdapter.selectedItems.clear();
				for (int i = 0; i < items.size(); i++) {
					CollectAdapter.selectedItems.put(items.get(i),
							((CollectItem) items.get(i)).getId());

				}
				editMode = true;
				adapter.setEditMode(editMode);
				deleteAll = true;
			} else {
				editMode = false;
				CollectAdapter.selectedItems.clear();
				deleteLayout.setVisibility(View.GONE);
				adapter.setEditMode(editMode);
			}
			adapter.notifyDataSetChanged();
			break;
		}
		return super.onOptionsItemSelected(item);
		}
	}

	// 创建菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    	// Item ids 0 and 1 match the cases in onOptionsItemSelected.
	    	menu.add(0, 0, 0, "批量刪除");
	    	menu.add(0, 1, 0, "全部删除");
	    	
		
		return super.onCreateOptionsMenu(menu);
		
	}

	// 菜单显示前的处理
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		items=null;
		adapter=null;
		// The selection map is static, so it is cleared here or it would carry over to the next
		// screen that uses CollectAdapter.
		CollectAdapter.selectedItems.clear();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Leaving the screen cancels any batch edit, so no selection stays active while the screen
		// is paused.
		if (editMode) {
			editMode = false;
			CollectAdapter.selectedItems.clear();
			deleteLayout.setVisibility(View.GONE);
			adapter.setEditMode(editMode);
		}
		super.onPause();
	}

	

}

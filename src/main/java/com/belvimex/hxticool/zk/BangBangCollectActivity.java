/*
 * Shows the user's collected items in a pull-to-refresh list, loads them on a background
 * LoadThread, and lets the user pick items to delete. onResume starts a load when the list is
 * empty, and handleLoadedData merges each result into the shared items list according to an action
 * code. The adapter wraps that same list, so notifyDataSetChanged is enough to show changes. The
 * static CollectAdapter.selectedItems map is shared by the adapter, the menu, the delete tasks and
 * getSelectedIds, and it is cleared whenever edit mode ends or the activity is destroyed.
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

public class BangBangCollectActivity extends BaseActivity {

	// Loaded items shown in the list.
	List items = new ArrayList();
	PullToRefreshListView listview;
	CollectAdapter adapter;

	// Paging info.
	int loadType = 11;
	/**
	 * Set from the count of the latest replacing load, then increased by the count of each
	 * appended page.
	 */
	int totalCount;

	View footerView;
	TextView footerText;
	ProgressBar footerProgress;
	Handler loadHandler;
	/**
	 * True while the delete bar is visible and the adapter shows selection state; each exit path
	 * also clears selectedItems.
	 */
	boolean editMode = false;
	LinearLayout deleteLayout;
	/**
	 * Set only by menu item 1, so the confirm button runs DeleteAllTask instead of
	 * DeleteSelectedTask.
	 */
	private boolean isSelectAll = false;
	Button yesButton;
	Button noButton;

	private int pageIndex = 0;

	/**
	 * Joins the values of selectedItems, which are item ids, with "_" in map iteration order; ids
	 * 3 and 7 give "3_7".
	 */
	public static String getSelectedIds() {
		StringBuffer sb = new StringBuffer();
		// 遍历HashMap
		for (Map.Entry entry : (Set<Map.Entry>) CollectAdapter.selectedItems
				.entrySet()) {
			sb.append(entry.getValue()).append("_");
		}
		// Drops the trailing separator added after the last id.
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * Each call starts its own LoadThread with the given load type, start row, handler and action.
	 */
	final void startLoad(int loadType, int startRow, Handler handler,
			int action) {
		new LoadThread(this, action, loadType,
				startRow, handler).start();
	}

	// Merges loaded data into the list: action 3 appends a page without
	// duplicates, actions 1, 2 and 4 replace the list (2 also reports how
	// many items are new).
	void handleLoadedData(int count, Object data, int dataType, int action) {
		switch (action) {
		case 1:
		case 2:
		case 4:
			switch (dataType) {
			case 4: {
				ListResult list = (ListResult) data;
				totalCount = count;
				// On refresh with items already shown, count becomes the number of loaded ids not
				// already in the list. With current ids {1,2} and loaded {2,3,4}, it is 2. When
				// the list is empty, the passed count is kept.
				if (action == 2) {
					if (items.size() > 0) {
						count = 0;
						for (CollectItem loaded : (List<CollectItem>) list
								.getItems()) {
							boolean found = false;
							for (Object existing : items) {
								if (loaded.getId() == ((CollectItem) existing)
										.getId()) {
									found = true;
									break;
								}
							}
							if (!found)
								count++;
						}
					}
				} else {
					// Actions 1 and 4 report no new items.
					count = 0;
				}
				// The list is replaced rather than merged, so current items missing from the
				// result disappear.
				items.clear();
				items.addAll(list.getItems());
				break;
			}
			// Other data types leave the list untouched and report zero.
			default:
				count = 0;
				break;
			}
			// Only a refresh (action 2) gives the user feedback.
			if (action == 2) {
				if (count > 0)
					ToastUtil.showToast(appContext, "" + count + "");
				else
					ToastUtil.showToast(appContext, "");
			}
			break;
		// Appends a page. totalCount grows by the full count even when some items are skipped as
		// duplicates.
		case 3:
			switch (dataType) {
			case 4: {
				ListResult list = (ListResult) data;
				totalCount += count;
				// Adds only ids not yet present: existing {1,2} plus loaded {2,3} adds only 3.
				if (items.size() > 0) {
					for (CollectItem loaded : (List<CollectItem>) list
							.getItems()) {
						boolean found = false;
						for (Object existing : items) {
							if (loaded.getId() == ((CollectItem) existing)
									.getId()) {
								found = true;
								break;
							}
						}
						if (!found)
							items.add(loaded);
					}
					return;
				}
				// With an empty list, the whole page is added without checking.
				items.addAll(list.getItems());
				return;
			}
			default:
				return;
			}
		// Unknown actions change nothing.
		default:
			break;
		}
	}

	/**
	 * The adapter gets the items list itself. The footer is added before setAdapter because older
	 * Android versions reject addFooterView after an adapter is set. The listeners and LoadHandler
	 * receive this activity and the footer views so they can drive loading and update the footer.
	 */
	@Override
	protected final void initViews() {
		// 删除 的 按钮 是否全选
		yesButton = (Button) findViewById(R.id.myes_id);
		noButton = (Button) findViewById(R.id.mno_id);

		deleteLayout = (LinearLayout) findViewById(R.id.delet_layout);

		// Initialize adapter
		adapter = new CollectAdapter(this, items, true,
				true, -1);

		// 显示“加载更多”
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		footerText = (TextView) footerView
				.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);

		// Initialize listview.
		listview = (PullToRefreshListView) findViewById(R.id.frame_listview_question);
		listview.addFooterView(footerView);
		listview.setAdapter(adapter);

		// Set event listeners.
		listview.setOnItemClickListener(new ItemClickListener(this));
		listview.setOnScrollListener(new ScrollListener(this));
		listview.setOnRefreshListener(new RefreshListener(this));

		// Create the load handler for asynchronous loading.
		loadHandler = new LoadHandler(this, footerText, listview, adapter,
				footerProgress);

	}

	/**
	 * Confirm does nothing but warn when nothing is selected; otherwise deletion runs off the UI
	 * thread. Cancel leaves edit mode and redraws.
	 */
	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.myes_id:
			if (CollectAdapter.selectedItems.size() == 0) {
				ToastUtil.showToast(appContext, "请选择要删除的项目");
				break;
			}
			if (isSelectAll)
				new Thread(new DeleteAllTask(this)).start();
			else
				new Thread(new DeleteSelectedTask(this)).start();
			break;
		case R.id.mno_id:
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
	protected final void bindListeners() {
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.frame_bang_zuixin);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Item ids 0 and 1 are the cases handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "");
		menu.add(0, 1, 0, "");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * selectedItems is static and outlives this instance, so it is emptied here so it does not
	 * carry entries into the next one.
	 */
	@Override
	protected void onDestroy() {
		// Release references.
		items = null;
		adapter = null;
		CollectAdapter.selectedItems.clear();
		// Call super method.
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Call super method.
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// With no items, the menu is ignored.
		if (items.size() == 0)
			return true;
		switch (item.getItemId()) {
		case 0:
			// Item 0 toggles edit mode, starting with nothing selected.
			if (editMode) {
				editMode = false;
				CollectAdapter.selectedItems.clear();
				deleteLayout.setVisibility(View.GONE);
				adapter.setEditMode(editMode);
			} else {
				deleteLayout.setVisibility(View.VISIBLE);
				CollectAdapter.selectedItems.clear();
				editMode = true;
				isSelectAll = false;
				adapter.setEditMode(editMode);
			}
			adapter.notifyDataSetChanged();
			break;
		case 1:

			// Item 1 enters edit mode with every loaded item preselected, or leaves edit mode if
			// already in it.
			if (!editMode) {
				deleteLayout.setVisibility(View.VISIBLE);
				CollectAdapter.selectedItems.clear();
				for (int i = 0; i < items.size(); i++) {
					// Keys are the items and values are their ids, which getSelectedIds reads.
					CollectAdapter.selectedItems.put((CollectItem) items
							.get(i), ((CollectItem) items.get(i))
							.getId());
				}
				editMode = true;
				adapter.setEditMode(editMode);
				isSelectAll = true;
			} else {
				editMode = false;
				CollectAdapter.selectedItems.clear();
				deleteLayout.setVisibility(View.GONE);
				adapter.setEditMode(editMode);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Leaving the screen always exits edit mode, so the list comes back in normal mode.
		if (editMode) {
			editMode = false;
			CollectAdapter.selectedItems.clear();
			deleteLayout.setVisibility(View.GONE);
			adapter.setEditMode(editMode);
		}
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		// Load the data asynchronously.
		if (items.isEmpty()) {
			CacheUtils.clear();
			startLoad(loadType, 0, loadHandler, 3);
		}

		// Call super method.
		super.onResume();
	}
}

/*
 * Shows a paged list of saved questions for one of two books, chosen by the "cateryid" extra (4 or
 * any other value), and lets the user filter by subject, open an item, or delete one or many
 * items. Network work runs on Constant.executorService or a plain thread and reports back to the
 * handler han through numeric message codes. Only the handler changes list after a load or delete
 * and refreshes the adapter. pageindex, subjectid and previsonsubjectid together decide whether a
 * loaded page replaces or extends list. visflag and idList hold batch-selection mode, while index
 * and batchDelete tell the handler which kind of delete finished.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookActivity extends BaseActivity {
	private ListView mListView;
	private BookItemAdapter bookadpter;
	private ProgressDialog proDialog;

	/**
	 * Backing data for BookItemAdapter; it is created in initData and passed whole to
	 * BookTiActivity when a row is opened.
	 */
	private ArrayList<GoodOrErrorBookBean> list;
	/**
	 * One-based page number used to build the request range; it is incremented after each
	 * successful load, so it always names the next page to fetch.
	 */
	private int pageindex;

	private TextView title;
	private Button shaixuan;
	private int cateryid;
	// list positions checked for batch delete
	private ArrayList<Integer> idList = new ArrayList<Integer>();
	LinearLayout layout_delete;
	/**
	 * True while batch-selection mode is on; it shows the row checkboxes and suppresses loading
	 * more pages at the list end.
	 */
	boolean visflag = false;
	Button ok_delete;
	Button cancel_delete;
	/**
	 * Row position chosen by the last long click, read later by the handler when the single delete
	 * is confirmed and when it succeeds.
	 */
	private int index = -1;
	private int subjectid = 0;
	/**
	 * Subject used by the last successful load; the handler compares it with subjectid to tell a
	 * new filter from a further page of the same one.
	 */
	private int previsonsubjectid = 0;
	/**
	 * Filter labels; position 0 means no subject filter, and positions 1 to 9 match the keys in
	 * subjectIdOf.
	 */
	private String[] subjectLabels = { "所有", "语文", "数学", "英语", "物理", "化学", "生物",
			"地理", "历史", "政治" };
	protected int index1 = -1;
	/**
	 * Size of list after the last successful load; nextpage requests more only when it is at least
	 * 10.
	 */
	int pcount;
	/**
	 * Set when nextpage asks for a further page and cleared when one arrives with rows, so the
	 * last row asks only once, and no more after a further page comes back empty.
	 */
	boolean isloading = false;
	/**
	 * Set false for a single delete and true for a batch delete, so message 8 knows whether to
	 * remove one row or every row in idList.
	 */
	boolean batchDelete = false;
	Handler han = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Load failed with an exception: past the first page this is reported as no more data,
			// on the first page as a connection problem.
			case 4:
				proDialog.dismiss();
				if (pageindex > 1)
					Toast.makeText(getApplicationContext(), "已无数据", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_LONG)
							.show();
				break;
			case 5:
				proDialog.dismiss();
				// A new subject replaces the list, while the same subject appends the page. The
				// first load uses subject 0 with previsonsubjectid 0, so it takes the append
				// branch on an empty list.
				if (previsonsubjectid != subjectid) {
					pageindex++;
					list.clear();
					list.addAll((List) msg.obj);
					pcount = list.size();
					((BookItemAdapter) mListView.getAdapter())
							.notifyDataSetChanged();
				} else {
					pageindex++;
					isloading = false;
					list.addAll((List) msg.obj);
					pcount = list.size();
					updateListView(list);
				}
				previsonsubjectid = subjectid;

				break;

			// Sent after the user confirms a single delete; the request runs in the background for
			// the row in index.
			case 6:
				if (index != -1) {
					proDialog.show();
					Constant.executorService
							.execute(new DeleteBookItem(index));

				}
				break;
			case 7:
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_LONG).show();
				// An empty result for a newly chosen subject clears the rows of the previous
				// subject; an empty further page leaves the list as it is.
				if (previsonsubjectid != subjectid) {
					list.clear();
					((BookItemAdapter) mListView.getAdapter())
							.notifyDataSetChanged();
				}
				break;
			case 8:

				if (!batchDelete) {
					deleteItem(index);
					proDialog.dismiss();
					Toast.makeText(BookActivity.this, "删除 成功", Toast.LENGTH_LONG).show();
				} else {
					// Beans are collected by position before any removal, because removing one by
					// one would shift the later positions recorded in idList. HxApplication's book
					// and count follow each deleted question, as for a single delete.
					List<GoodOrErrorBookBean> listtemp = new ArrayList<GoodOrErrorBookBean>();
					for (int i = 0; i < idList.size(); i++) {
						int j = idList.get(i);
						GoodOrErrorBookBean goodOrErrorBookBean = list.get(j);
						listtemp.add(goodOrErrorBookBean);
						if (cateryid == 4) {
							((HxApplication) getApplication()).removeerrorbook(goodOrErrorBookBean.getTi_id());
							((HxApplication) getApplication()).errorbooknum--;
						} else {
							((HxApplication) getApplication()).removegoodbook(goodOrErrorBookBean.getTi_id());
							((HxApplication) getApplication()).goodbooknum--;
						}
					}
					list.removeAll(listtemp);
					proDialog.dismiss();
					Toast.makeText(BookActivity.this, "删除 成功", Toast.LENGTH_LONG).show();
					idList.clear();
					((BookItemAdapter) mListView.getAdapter())
							.notifyDataSetChanged();
				}

				break;
			case 9:
				proDialog.dismiss();
				Toast.makeText(BookActivity.this, "删除失败", Toast.LENGTH_LONG).show();
				break;
			case 10:
				proDialog.dismiss();
				Toast.makeText(BookActivity.this, "网络出错", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.booklayout);
		super.onCreate(savedInstanceState);
	}

	private void filterBySubject(int which) {
		// Must run before GetData is constructed, since its constructor overwrites subjectid. For
		// example, with subjectid 2 and choice 5, pageindex becomes 1 and the handler then
		// replaces the list.
		if (subjectid != which) {
			pageindex = 1;
			isloading = false;
		}
		proDialog.show();
		// GetData reads the subject back from this button text, so the label has to be set before
		// the task is queued.
		shaixuan.setText(subjectLabels[which]);
		Constant.executorService.execute(new GetData(which));
	}

	public void updateListView(List<GoodOrErrorBookBean> bean) {
		((BookItemAdapter) mListView.getAdapter()).notifyDataSetChanged();

	}

	/**
	 * Maps a subject label to its request id as a string ("1" to "9"). Any label not in the map,
	 * including the no-filter label, yields null, which is why GetData calls it only for other
	 * labels.
	 */
	public String subjectIdOf(String label) {
		Map<String, String> subjectmap = new HashMap<String, String>();
		subjectmap.put("语文", "1");
		subjectmap.put("数学", "2");
		subjectmap.put("英语", "3");
		subjectmap.put("物理", "4");
		subjectmap.put("化学", "5");
		subjectmap.put("生物", "6");
		subjectmap.put("地理", "7");
		subjectmap.put("历史", "8");
		subjectmap.put("政治", "9");
		return subjectmap.get(label);

	}

	class BookItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Row views are reused through the tag, so every field below is reset on each call
			// rather than only when a row is first inflated.
			ContetView content = new ContetView();
			if (convertView == null) {
				convertView = View.inflate(BookActivity.this,
						R.layout.bookitemlayout, null);
				content.name = (TextView) convertView
						.findViewById(R.id.bookitem_label);
				content.content = (TextView) convertView
						.findViewById(R.id.bookitem_content);
				content.date = (TextView) convertView
						.findViewById(R.id.bookitem_date);
				content.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_bookitem);
				convertView.setTag(content);
			} else {
				content = (ContetView) convertView.getTag();
			}
			content.name.setText(new StringBuilder().append((position + 1))
					.append(". ").toString());
			String stb = (list.get(position).getContent());
			// Checkbox state comes from idList rather than the recycled view, so a reused row
			// never shows another row's selection.
			if (idList.contains(position)) {
				content.checkBox.setChecked(true);
			} else {
				content.checkBox.setChecked(false);

			}

			content.content.setText(stb);
			content.date.setText(list.get(position).getAdd_time());
			// reaching the last row loads the next page, except in batch delete mode
			if (position == list.size() - 1) {
				if (visflag == false)
					nextpage();
			}
			// INVISIBLE rather than GONE keeps the row layout the same in both modes.
			if (visflag == true)
				content.checkBox.setVisibility(View.VISIBLE);
			else
				content.checkBox.setVisibility(View.INVISIBLE);

			return convertView;
		}

	}

	static class ContetView {
		TextView name;
		TextView content;
		TextView date;
		CheckBox checkBox;
	}

	public void nextpage() {
		// pcount is the total loaded so far, so with 7 rows nothing more is requested, while 10 or
		// more rows fetch the next page for the current subject, once.
		if (pcount >= 10 && !isloading) {
			isloading = true;
			Constant.executorService.execute(new GetData(subjectid));

		}
	}

	private class GetData implements Runnable {

		private List<GoodOrErrorBookBean> beans;

		public GetData(int subject) {
			// The constructor runs on the calling thread, so subjectid is updated before the
			// background request starts.
			subjectid = subject;
		}

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", userInfoBean.getToken());
			map.put("username", userInfoBean.getEmail());
			map.put("logintype", "1");
			// The subject filter comes from the button label, not from the field set in the
			// constructor.
			String subjectid = shaixuan.getText().toString().trim();
			HashMap<String, String> map2 = new HashMap<String, String>();
			// Category 4 asks for history_type 1, and every other category asks for 2.
			if (cateryid == 4)
				map2.put("history_type", "1");
			else
				map2.put("history_type", "2");
			if (!"所有".equals(subjectid)) {
				subjectid = subjectIdOf(subjectid);
				map2.put("subject_id", subjectid);
			}

			try {
				// The range is in hundreds per page: pageindex 1 requests "0,100" and pageindex 2
				// requests "100,200".
				String st = HttpClient.sendRequest2(getText(R.string.hxurl)
						+ "restAPI2.0/history/list/" + (pageindex - 1) * 100
						+ "," + pageindex * 100, map2, map, "GET", "utf-8");
				beans = JsonService.GetBookData(st, cateryid);
				// An empty result is reported as message 7 and a non-empty one as message 5
				// carrying the beans; any exception from the request or parsing becomes message 4.
				if (beans.size() == 0) {

					han.sendEmptyMessage(7);
				} else {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = beans;
					han.sendMessage(msg);
				}
			} catch (Exception e) {
				han.sendEmptyMessage(4);
			}

		}

	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.book_title);
		mListView = (ListView) findViewById(R.id.book_listview);
		shaixuan = (Button) findViewById(R.id.book_shaixuan);
		layout_delete = (LinearLayout) findViewById(R.id.ll_delete);
		ok_delete = (Button) findViewById(R.id.ok_delete);
		cancel_delete = (Button) findViewById(R.id.cancel_delete);

	}

	@Override
	protected void initData() {
		bookadpter = new BookItemAdapter();
		list = new ArrayList<GoodOrErrorBookBean>();
		proDialog = new ProgressDialog(this);
		proDialog.setTitle("");
		proDialog.setMessage("正在处理...");
		cateryid = this.getIntent().getIntExtra("cateryid", 4);
		pageindex = 1;

	}

	@Override
	protected void setViews() {
		if (cateryid == 4)
			title.setText("错题本");
		else
			title.setText("好题本");
		mListView.setAdapter(bookadpter);
		mListView.setCacheColorHint(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// In selection mode a tap toggles the checkbox and records the position; otherwise
				// it opens the detail screen at that position.
				if (visflag) {
					ContetView contetView = (ContetView) view.getTag();
					contetView.checkBox.toggle();
					if (contetView.checkBox.isChecked()) {
						idList.add(position);
					} else {
						// The Integer cast selects remove(Object), so the position value itself is
						// removed and not the element at that index.
						idList.remove((Integer) position);
					}
				} else {
					Intent intent = new Intent(BookActivity.this,
							BookTiActivity.class);
					intent.putExtra("list", (ArrayList<GoodOrErrorBookBean>) list);
					intent.putExtra("index", position);
					intent.putExtra("cateryid", cateryid);
					startActivity(intent);
				}

			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is kept in a field because the delete runs later from the handler,
				// outside this callback.
				index = position;
				new AlertDialog.Builder(BookActivity.this)
						.setMessage("你确定要删除吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										batchDelete = false;
										han.sendEmptyMessage(6);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
				return true;
			}
		});
		shaixuan.setOnClickListener(new ShaiXuan());
		ok_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selection mode ends before the request, but idList is kept, since message 8
				// needs it to remove the deleted rows.
				layout_delete.setVisibility(View.GONE);
				visflag = false;
				proDialog.show();
				batchDelete = true;
				StringBuffer idListstring = new StringBuffer();

				// Joins the ti_id of each selected row with semicolons, for example "a", "b" and
				// "c" become "a;b;c", in selection order.
				for (int i = 0; i < idList.size(); i++) {
					idListstring.append(list.get(idList.get(i)).getTi_id());
					if (i != idList.size() - 1)
						idListstring.append(";");
				}

				new Thread(new DeleteBookItems(idListstring.toString()))
						.start();
			}
		});
		cancel_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_delete.setVisibility(View.GONE);
				visflag = false;
				bookadpter.notifyDataSetChanged();
				idList.clear();
			}
		});
		
		// Starts the first load with filter position 0 (no subject) as soon as the views are
		// wired.
		proDialog.show();
		Constant.executorService.execute(new GetData(0));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item is added with id Menu.NONE, and onOptionsItemSelected matches that id.
		menu.add(0, Menu.NONE, 0, "批量刪除");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.NONE:
			// Each press toggles selection mode, and any previous selection is cleared in both
			// directions.
			if (visflag) {
				visflag = false;
				layout_delete.setVisibility(View.GONE);
				idList.clear();
			} else {
				visflag = true;
				layout_delete.setVisibility(View.VISIBLE);
				idList.clear();
			}
			bookadpter.notifyDataSetChanged();
			break;
		default:
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	private class ShaiXuan implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(BookActivity.this).setTitle("请选择")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(subjectLabels, -1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							filterBySubject(which);
						}
					}).setNegativeButton("取消", null).show();

		}
	}

	private class DeleteBookItem implements Runnable {
		private int position;

		public DeleteBookItem(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", userInfoBean.getToken());
			map.put("username", userInfoBean.getEmail());
			map.put("logintype", "1");
			Map<String, String> map2 = new HashMap<String, String>();
			// The row is looked up by position when the task runs, so it relies on list not
			// changing between the confirmation and this line.
			map2.put("ti_id", list.get(position).getTi_id());
			// The delete is expressed by the _method field while the request itself is sent as
			// GET.
			map2.put("_method", "DELETE");
			try {
				String st = null;
				synchronized (map2) {
					st = HttpClient.sendRequest2(getText(R.string.hxurl)
							+ "restAPI2.0/history", map2, map, "GET", "utf-8");
				}
				JsonService.deletebook(st);
				// After the server delete, the matching book in HxApplication is updated for this
				// category by question id and its count is decremented.
				if (cateryid == 4) {
					((HxApplication) getApplication()).removeerrorbook(list
							.get(position).getTi_id());
					((HxApplication) getApplication()).errorbooknum--;
				} else {
					((HxApplication) getApplication()).removegoodbook(list
							.get(position).getTi_id());
					((HxApplication) getApplication()).goodbooknum--;
				}
				// Message 8 with batchDelete false then removes the row at index from list.
				han.sendEmptyMessage(8);

			} catch (Exception e) {
				e.printStackTrace();
				han.sendEmptyMessage(10);
			}

		}

	}

	private class DeleteBookItems implements Runnable {
		private String tiIds;

		public DeleteBookItems(String tiIds) {
			this.tiIds = tiIds;
		}

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", userInfoBean.getToken());
			map.put("username", userInfoBean.getEmail());
			map.put("logintype", "1");
			Map<String, String> map2 = new HashMap<String, String>();
			// tiIds is the semicolon-joined ti_id string built from the selection.
			map2.put("ti_id", tiIds);
			map2.put("_method", "DELETE");
			try {
				String st = HttpClient.sendRequest2(getText(R.string.hxurl)
						+ "restAPI2.0/history", map2, map, "GET", "utf-8");
				JsonService.deletebook(st);
				han.sendEmptyMessage(8);

			} catch (Exception e) {
				e.printStackTrace();
				han.sendEmptyMessage(10);
			}

		}

	}

	/**
	 * Removes by position, so index must still refer to the row that was deleted on the server.
	 */
	public void deleteItem(int index) {
		list.remove(index);
		((BookItemAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}
}

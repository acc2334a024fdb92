/*
 * Lists the topics of one subject page by page and lets the user pick a question type and a
 * difficulty before practice starts. initData reads the category and subject ids from the intent.
 * setViews attaches the adapter and runs GetData on Constant's executor for the first page.
 * GetData requests a block of up to 100 topics, parses it and posts the result to han, which
 * appends it to list and advances pageindex. Drawing the last row calls nextpage for more. Tapping
 * a row opens a type dialog, then a difficulty dialog, then TicoolActivity with the chosen bean.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.bean.TopicItemBean;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicActivity extends BaseActivity implements
		OnItemClickListener {

	private ListView mListView;
	/**
	 * The adapter's backing list, appended to only on the UI thread.
	 */
	private ArrayList<TopicItemBean> list;
	TopicItemBean bean;
	private int cateryId;
	private int subjectId;
	private TextView topicTitle;
	/**
	 * 1-based page number of the next request: initData sets it to 1, and message 5 increments it
	 * after each page.
	 */
	private int pageindex;
	private ProgressDialog proDialog;
	/**
	 * Size of the last page received, or 0 after an empty or "301" reply. It is written on the
	 * worker thread and read by nextpage.
	 */
	private int previsoucounts;
	private AlertDialog.Builder typeDialogBuilder;
	/**
	 * Set when nextpage asks for a further page and cleared when its reply is handled, so the last
	 * row asks only once while a page is pending.
	 */
	boolean isloading = false;

	/**
	 * Message 4 ends a failed page load, 5 carries a received page and 6 marks that no data is
	 * left.
	 */
	public Handler han = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Runs on the UI thread: the tapped row's bean is remembered for askDifficulty and startPractice.
			case 1:
				TopicActivity.this.bean = TopicActivity.this.list
						.get(msg.arg1);
				// typeDialogBuilder is reused, so the back button of the difficulty dialog can show this
				// type dialog again. Each tap reapplies the same settings to it.
				typeDialogBuilder.setTitle("请选择题目类型")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(new String[] { "不限题型", "选择题", "非选择题" }, -1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										askDifficulty(which);
									}
								}).setNegativeButton("取消", null).show();
				break;
			case 2:
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "专题不存在", Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "请检查网络连接",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				isloading = false;
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "请检查网络连接",
						Toast.LENGTH_LONG).show();
				break;
			case 5:
				// pageindex moves only after a page arrives, so a failed request is retried later
				// for the same range.
				pageindex++;
				isloading = false;
				proDialog.dismiss();
				updateListView((ArrayList) msg.obj);
				break;
			case 6:
				isloading = false;
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "已无数据",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.topiclayout);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Sets the header from subjectId. Ids 1–7 and 9 have their own name, and every other id,
	 * including 8, falls to the last branch.
	 */
	public void init() {
		if (subjectId == 1) {
			topicTitle.setText("语文");
		} else if (subjectId == 2) {
			topicTitle.setText("数学");
		} else if (subjectId == 3) {
			topicTitle.setText("英语");
		} else if (subjectId == 4) {
			topicTitle.setText("物理");
		} else if (subjectId == 5) {
			topicTitle.setText("化学");
		} else if (subjectId == 7) {
			topicTitle.setText("地理");
		} else if (subjectId == 6) {
			topicTitle.setText("生物");
		} else if (subjectId == 9) {
			topicTitle.setText("政治");
		} else {
			topicTitle.setText("历史");
		}
	}

	/**
	 * Appends rather than replaces, so pages add up. The redraw this triggers may draw the new
	 * last row and call nextpage again.
	 */
	public void updateListView(ArrayList<TopicItemBean> list) {
		this.list.addAll(list);
		((TopicListViewItemAdapter)mListView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * which is the chosen type index, 0–2. It is stored on the selected bean together with the
	 * current header text. The difficulty dialog's back button reopens the type dialog.
	 */
	public void askDifficulty(int which) {
		if (bean != null) {
			bean.setTi_typeId(which);
			bean.setTitle(topicTitle.getText().toString());
			new AlertDialog.Builder(this)
					.setTitle("请选择题目难度")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(
							new String[] { "不限难度", "容易", "较易", "中等", "较难", "困难" },
							-1, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									startPractice(which);
								}
							})
					.setNegativeButton("返回",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									typeDialogBuilder.show();
								}
							}).show();
		}
	}

	/**
	 * which is the difficulty index, 0–5. The bean, now holding type, title and difficulty, goes
	 * to TicoolActivity under "topicbean".
	 */
	public void startPractice(int which) {
		bean.setDifficulty(which);
		Intent intent = new Intent(TopicActivity.this, TicoolActivity.class);
		intent.putExtra("topicbean", bean);
		startActivity(intent);
	}

	public void nextpage() {
		// A page shorter than 10 items, an empty page or a 301 reply marks the end, so reaching the
		// last row no longer requests more; a pending page is not requested again.
		if (previsoucounts >= 10 && !isloading) {
			isloading = true;
			Constant.executorService.execute(new GetData());
		}
	}

	@Override
	protected void findViews() {
		mListView = (ListView) findViewById(R.id.topic_listview);
		topicTitle = (TextView) findViewById(R.id.topic_title);
	}

	@Override
	protected void initData() {
		pageindex = 1;
		typeDialogBuilder = new AlertDialog.Builder(this);
		proDialog = new ProgressDialog(this);
		proDialog.setTitle("");
		proDialog.setMessage("正在加载...");
		list = new ArrayList<TopicItemBean>();
		// Both ids default to 1 when the intent lacks them.
		cateryId = getIntent().getIntExtra("cateryid", 1);
		subjectId = getIntent().getIntExtra("subjectid", 1);
		init();
	}

	@Override
	protected void setViews() {
		mListView.setCacheColorHint(0);
		mListView.setAdapter(new TopicListViewItemAdapter());
		mListView.setOnItemClickListener(this);
		proDialog.show();
		// The first page is requested directly, without setting isloading.
		Constant.executorService.execute(new GetData());
	}

	private class GetData implements Runnable {
		@Override
		public void run() {
			// map goes to sendRequest2 along with map2. The condition limits results to the
			// configured grade and the current subject.
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", userInfoBean.getToken());
			map.put("username", userInfoBean.getEmail());
			map.put("logintype", "1");
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("condition", "grade_id:" + getString(R.string.gradeid)
					+ ";subject_id:" + subjectId);
			try {
				// The range in the URL runs from (pageindex-1)*100 to pageindex*100, so page 2
				// requests "100,200".
				String st = HttpClient
						.sendRequest2(getText(R.string.hxurl)
								+ "restAPI2.0/zhuanti/list/"
								+ (pageindex - 1) * 100 + "," + pageindex * 100
								+ "/id;name;knowledge_list", map2, map, "GET",
								"utf-8");
				Log.e("tt", "zhuanti:" + st);
				ArrayList<TopicItemBean> list2 = JsonService
						.GetTopicItem(st, cateryId, subjectId);
				if (list2.size() <= 0) {
					previsoucounts = 0;
					han.sendEmptyMessage(6);
				} else {
					previsoucounts = list2.size();
					Message msg = new Message();
					msg.what = 5;
					msg.obj = list2;
					han.sendMessage(msg);
				}
			} catch (Exception e) {
				// An exception with the message "301" counts as an empty page. Any other failure,
				// or one with no message, reports a network error through message 4.
				if (e.getMessage() != null) {
					if (e.getMessage().equals("301")) {
						previsoucounts = 0;
						han.sendEmptyMessage(6);
					} else {
						han.sendEmptyMessage(4);
					}
				} else {
					han.sendEmptyMessage(4);
				}
				e.printStackTrace();
			}
		}
	}

	class TopicListViewItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public TopicItemBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View holder: a new row stores its TextView in the tag, and a recycled row reads it
			// back, so findViewById runs once per row view.
			ContetView content = new ContetView();
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.topicitemlayout, null);
				content.name = (TextView) convertView
						.findViewById(R.id.topicitem_label);
				convertView.setTag(content);
			} else {
				content = (ContetView) convertView.getTag();
			}
			content.name.setText(list.get(position).getName());
			// When the last row is drawn, the next page is fetched. getView can run again for that
			// row, so nextpage skips it while that page is pending.
			if (position == getCount() - 1) {
				nextpage();
			}
			return convertView;
		}

		private class ContetView {
			TextView name;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Message msg = new Message();
		// The tapped row's position is used as the index into list.
		msg.arg1 = position;
		msg.what = 1;
		han.sendMessage(msg);
	}
}

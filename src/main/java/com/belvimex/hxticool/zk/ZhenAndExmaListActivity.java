/*
 * Lists past exam papers or school papers for one subject, area and years, loading them from the
 * server page by page and opening a chosen paper for practice. GetData runs on the shared executor
 * and reports back to the main-thread handler, which appends rows, stops paging or shows an error.
 * The adapter asks for the next page whenever the last row is drawn, and nextpage uses isloading
 * and the size of the last page to decide whether to fetch. A tapped row goes through the handler
 * to startPractice, which opens TicoolActivity.
 */
package com.belvimex.hxticool.zk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.bean.TopicItemBean;
import com.belvimex.hxticool.zk.bean.ZhenAndExmaBean;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZhenAndExmaListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView mListView;
	/**
	 * Page number starting at 1, advanced only after a page has arrived.
	 */
	private int pageindex;
	private ArrayList<TopicItemBean> list;
	private int cateryId;
	private int subjectid;
	/**
	 * Item count of the most recently received page: 0 before the first page and after an empty
	 * answer, which stops further paging.
	 */
	private int previsoucounts;
	// set while a further page is pending, so the last row asks for it only once
	boolean isloading = false;
	private ProgressDialog proDialog;
	private String area;
	private String years;
	private TextView topicTitle;
	TopicItemBean bean;

	/**
	 * Cases 4 and 6 clear isloading so paging can be tried again, and case 5 appends the page and
	 * advances pageindex.
	 */
	public Handler han = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				bean = list.get(msg.arg1);
				proDialog.dismiss();
                startPractice(0);
				break;

			case 2:
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "该选择不存在",
						Toast.LENGTH_LONG).show();

				break;
			case 3:
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "请检查网络连接",
						Toast.LENGTH_LONG).show();

				break;
			case 4:
				// The previous count is kept, so reaching the last row again retries the same
				// page.
				isloading = false;
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "请检查网络连接",
						Toast.LENGTH_LONG).show();

				break;
			case 5:
				pageindex++;
				isloading = false;
				proDialog.dismiss();
				updateListView((ZhenAndExmaBean) msg.obj);
				break;
			case 6:
				isloading = false;
				// Zeroing the count makes nextpage refuse any further request.
				previsoucounts = 0;
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "暂无数据",
						Toast.LENGTH_LONG).show();

				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.zhenandexmalistlayout);
		super.onCreate(savedInstanceState);
	}

	public void init() {
		// cateryId 2 and 3 choose the title; any other value, including the default 1, keeps the
		// layout's title.
		if (cateryId == 2) {
			topicTitle.setText("历年真题");
		} else if (cateryId == 3) {
			topicTitle.setText("名校试卷");
		}
	}

	public void updateListView(ZhenAndExmaBean bean) {
		// Records this page's size so nextpage can tell whether more may follow.
		previsoucounts = bean.getTibean().size();
		list.addAll(bean.getTibean());
		((ZhenAndExmaAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}
    
	/**
	 * The argument is ignored; the item's type id and title are reset before it is passed on.
	 */
	public void startPractice(int which){
		if (bean != null) {
			bean.setTi_typeId(0);
			bean.setTitle("");
			Intent intent = new Intent(this, TicoolActivity.class);
			intent.putExtra("topicbean", bean);
			startActivity(intent);
		}
	}
	public void nextpage() {
		// A further page is fetched only if the last one held at least 10 items and no request is
		// pending. For example, a page of 50 allows it, and a page of 7 ends paging.
		if (previsoucounts >= 10 && !isloading) {
			isloading = true;
			Constant.executorService.execute(new GetData());
		}
	}

	@Override
	protected void findViews() {
		mListView = (ListView) findViewById(R.id.zhenandexma_listview);
		topicTitle = (TextView) findViewById(R.id.zhenandexma_title);
	}

	@Override
	protected void initData() {
		// Paging starts again at page 1 with an empty list whenever the activity is created.
		pageindex = 1;
		list = new ArrayList<TopicItemBean>();
		cateryId = getIntent().getIntExtra("cateryid", 1);
		area = getIntent().getStringExtra("area");
		years = getIntent().getStringExtra("years");
		subjectid = getIntent().getIntExtra("subject", 1);
		proDialog = new ProgressDialog(this);
		proDialog.setTitle("");
		proDialog.setMessage("正在加载...");
		init();

	}

	@Override
	protected void setViews() {
		mListView.setCacheColorHint(0);
		mListView.setAdapter(new ZhenAndExmaAdapter());
		mListView.setOnItemClickListener(this);
		// The progress dialog is shown only for the first page; later pages load without it.
		proDialog.show();
		Constant.executorService.execute(new GetData());
	}

	class ZhenAndExmaAdapter extends BaseAdapter {

		private class ContetView {
			TextView name;
		}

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
			// The holder stored in the row's tag lets recycled rows skip the findViewById lookup.
			ContetView content = new ContetView();
			if (convertView == null) {
				convertView = View
						.inflate(context, R.layout.zhenandexmaitemlayout, null);
				content.name = (TextView) convertView
						.findViewById(R.id.zhenandexmaitem_label);
				convertView.setTag(content);
			} else {
				content = (ContetView) convertView.getTag();
			}
			content.name.setText("(" + list.get(position).getSubjectname() + ")"
					+ list.get(position).getName());
			// 滑到最后一项时加载下一页
			if (position == getCount() - 1) {
				nextpage();
			}
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click is routed through the handler, whose case 1 reads the item at arg1 and starts
		// practice.
		Message msg = new Message();
		msg.arg1 = position;
		msg.what = 1;
		han.sendMessage(msg);
	}

	private class GetData implements Runnable {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", userInfoBean.getToken());
			map.put("username", userInfoBean.getEmail());
			map.put("logintype", "1");
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("grade_id", getString(R.string.gradeid));
			map2.put("years", years);
			map2.put("area", area);
			map2.put("subject_id", subjectid + "");
			// cateryId 2 asks for exam_type 1, and every other category asks for 999.
			if (cateryId == 2) {
				map2.put("exam_type", "1");
			} else {
				map2.put("exam_type", "999");	
			}

			try {
				// The range in the path steps by 50 from pageindex: page 1 requests "0,50" and
				// page 2 requests "50,100". map2 carries the filters and map carries the login
				// token and user name.
				String st = HttpClient.sendRequest2(getText(R.string.hxurl)
						+ "restAPI2.0/pub_exam/list/" + (pageindex - 1) * 50
						+ "," + (pageindex) * 50, map2, map, "GET", "utf-8");
				Log.e("tt", st);
				ZhenAndExmaBean data = JsonService.getZhenAndExmadata(st,
						cateryId, subjectid);

				// A null result and a zero count are both treated as no data.
				if (data == null) {
					han.sendEmptyMessage(6);
				} else if (data.getCounts() == 0) {
					han.sendEmptyMessage(6);
				} else {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = data;
					han.sendMessage(msg);
				}

			} catch (Exception e) {
				han.sendEmptyMessage(4);

			}
		}

	}
}

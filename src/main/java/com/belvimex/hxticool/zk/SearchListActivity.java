/*
 * Lists search results for a keyword and category taken from the launching intent, loading pages
 * on background SearchLoadTask threads. appendResults adds a page to items and refreshes the
 * adapter. loadMore starts another load only when the last page was full. Taps go to
 * SearchListHandler, and long presses open a download dialog.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.hxticool.zk.bean.QuestionFilter;
import com.belvimex.hxticool.zk.bean.SearchResult;
import com.belvimex.hxticool.zk.db.DbHelper;
import com.belvimex.hxticool.zk.tools.ToastUtil;

import java.util.ArrayList;

public class SearchListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Result rows, created in initData, and appendResults adds each page to it.
	 */
	ArrayList items;

	private ImageButton backButton;

	String searchKeyword;

	int pageNum;

	QuestionFilter searchParams;

	private ListView resultList;

	private TextView titleView;

	int categoryId;

	/**
	 * Size of the last appended page, which loadMore uses to judge whether more pages may exist.
	 */
	private int lastCount;

	public Handler handler = new SearchListHandler(this);

	@Override
	protected final void initViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		resultList = (ListView) findViewById(R.id.zhenandexma_listview);
		titleView = (TextView) findViewById(R.id.zhenandexma_title);
	}

	@Override
	protected final void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Must run on the main thread because it notifies the list's adapter, and that adapter must be
	 * a SearchListAdapter.
	 */
	public final void appendResults(SearchResult result) {
		this.lastCount = result.getList().size();
		this.items.addAll(result.getList());
		((SearchListAdapter) this.resultList.getAdapter())
				.notifyDataSetChanged();
	}

	@Override
	protected final void initData() {
		this.dbHelper = new DbHelper(this);
		this.pageNum = 1;
		items = new ArrayList();

		// The category defaults to 1 when the extra is missing. Only 2 and 3 change the title; any
		// other value keeps the layout's title.
		categoryId = getIntent().getIntExtra("cateryid", 1);
		searchKeyword = getIntent().getStringExtra("search_con");

		if (this.categoryId == 2) {
			this.titleView.setText("历年真题");
		} else if (this.categoryId == 3) {
			this.titleView.setText("名校试卷");
		}
	}

	@Override
	protected final void initListeners() {
		this.resultList.setCacheColorHint(0);
		this.resultList.setLayoutAnimation(this.layoutAnimation);
		this.resultList.setAdapter(new SearchListAdapter(this));
		this.resultList.setOnItemClickListener(this);
		this.resultList.setOnItemLongClickListener(this);
		this.backButton.setOnClickListener(this);

		// The first page starts loading as soon as the listeners are set, with progress shown.
		showProgress();
		new Thread(new SearchLoadTask(this))
				.start();
	}

	public final void clearSearch() {
		// Restarts the search with type 0 and an empty keyword, keeping the other filter fields.
		// It does nothing while searchParams is null.
		if (searchParams != null) {
			searchParams.setType(0);
			searchParams.setKeyword("");
			ToastUtil.startSearch(this, searchParams);
		}
	}

	public final void loadMore() {
		// A page of fewer than 10 rows is taken as the last one. Example: a last page of 7 rows
		// stops loading, while one of 10 rows starts another task.
		if (this.lastCount >= 10) {
			new Thread(new SearchLoadTask(this))
					.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.zhenandexmalistlayout);
		setFullScreen(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps are forwarded to the handler as message 1, with the row position in arg1.
		Message msg = new Message();
		msg.arg1 = position;
		msg.what = 1;
		this.handler.sendMessage(msg);

	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		new AlertDialog.Builder(this).setMessage("通知！")
				.setPositiveButton("下载", new DownloadClickListener(this, position))
				.setNegativeButton("取消", new CancelClickListener(this)).show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}

package com.belvimex.hxticool.zk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvimex.hxticool.zk.adapter.CollectAdapter;
import com.belvimex.hxticool.zk.widget.PullToRefreshListView;

/**
 * Takes a page from LoadThread into a community list: the screen merges it, the list redraws,
 * and the footer says whether more can be loaded. The list's tag keeps that state for
 * ScrollListener. A page that comes after its screen has closed is dropped.
 */
public class LoadHandler extends Handler {
	/** More rows can load; a page is loading; nothing loads on scrolling (all loaded, or it failed). */
	static final int STATE_MORE = 1, STATE_LOADING = 2, STATE_DONE = 3;

	/** The screen's own merge of a loaded page. */
	interface Merge {
		void merge(int count, Object result, int type, int action);
	}

	private Activity host;
	private Merge merge;
	private TextView moreText;
	private PullToRefreshListView listView;
	private CollectAdapter adapter;
	private ProgressBar progress;

	public LoadHandler(BangBangZuiXinActivity host, TextView moreText, PullToRefreshListView listView,
			CollectAdapter adapter, ProgressBar progress) {
		this(host, (count, result, type, action) -> BangBangZuiXinActivity.mergeResults(host, count, result, type, action),
				moreText, listView, adapter, progress);
	}

	public LoadHandler(BangBangZuiDuoActivity host, TextView moreText, PullToRefreshListView listView,
			CollectAdapter adapter, ProgressBar progress) {
		this(host, (count, result, type, action) -> BangBangZuiDuoActivity.mergeResults(host, count, result, type, action),
				moreText, listView, adapter, progress);
	}

	public LoadHandler(BangBangYiCaiActivity host, TextView moreText, PullToRefreshListView listView,
			CollectAdapter adapter, ProgressBar progress) {
		this(host, (count, result, type, action) -> BangBangYiCaiActivity.applyResult(host, count, result, type, action),
				moreText, listView, adapter, progress);
	}

	public LoadHandler(BangBangCollectActivity host, TextView moreText, PullToRefreshListView listView,
			CollectAdapter adapter, ProgressBar progress) {
		this(host, host::handleLoadedData, moreText, listView, adapter, progress);
	}

	public LoadHandler(BangBangMyActivity host, TextView moreText, PullToRefreshListView listView,
			CollectAdapter adapter, ProgressBar progress) {
		this(host, (count, result, type, action) -> BangBangMyActivity.applyResult(host, count, result, type, action),
				moreText, listView, adapter, progress);
	}

	public LoadHandler(QuestionDetail host, TextView moreText, PullToRefreshListView listView,
			CollectAdapter adapter, ProgressBar progress) {
		this(host, (count, result, type, action) -> QuestionDetail.handleLoadResult(host, count, result, type, action),
				moreText, listView, adapter, progress);
	}

	private LoadHandler(Activity host, Merge merge, TextView moreText, PullToRefreshListView listView, CollectAdapter adapter,
			ProgressBar progress) {
		this.host = host;
		this.merge = merge;
		this.moreText = moreText;
		this.listView = listView;
		this.adapter = adapter;
		this.progress = progress;
	}

	@Override
	public void handleMessage(Message msg) {
		if (host.isFinishing())
			return;
		progress.setVisibility(View.GONE);
		if (msg.what < 0) {
			moreText.setText("加载失败");
			listView.setTag(STATE_DONE);
		} else {
			merge.merge(msg.what, msg.obj, msg.arg1, msg.arg2);
			adapter.notifyDataSetChanged();
			boolean full = msg.what < LoadThread.PAGE_SIZE;
			moreText.setText(full ? "已加载全部" : "更多");
			listView.setTag(full ? STATE_DONE : STATE_MORE);
		}
		if (msg.arg2 == 2)
			listView.onRefreshComplete();
	}
}

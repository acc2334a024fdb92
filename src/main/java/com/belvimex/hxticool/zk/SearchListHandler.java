package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belvimex.hxticool.zk.bean.SearchResult;
import com.belvimex.hxticool.zk.bean.TopicItemBean;
import com.belvimex.hxticool.zk.tools.ToastUtil;

/**
 * 1: opens the tapped paper (arg1) for practice, as ZhenAndExmaListActivity does; 2: adds a page
 * of results ("暂无数据" when it is empty); 3: the page could not be loaded.
 */
class SearchListHandler extends Handler {
	private SearchListActivity activity;

	SearchListHandler(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			TopicItemBean bean = (TopicItemBean) activity.items.get(msg.arg1);
			bean.setTi_typeId(0);
			bean.setTitle("");
			activity.startActivity(new Intent(activity, TicoolActivity.class).putExtra("topicbean", bean));
			break;
		case 2:
			activity.hideProgress();
			SearchResult result = (SearchResult) msg.obj;
			activity.appendResults(result);
			activity.pageNum++;
			if (result.getList().isEmpty())
				ToastUtil.showToast(activity, "暂无数据");
			break;
		case 3:
			activity.hideProgress();
			ToastUtil.showToast(activity, "请检查网络连接");
			break;
		}
	}
}

package com.belvimex.hxticool.zk;

import android.content.Context;

import com.belvimex.hxticool.zk.model.CategoryBean;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the error book (category 4) or the good book (any other category) of one subject, the
 * pager page, as BookActivity does (restAPI2.0/history/list), and sends it to the screen's handler
 * as message 0 with the page in arg1; message 1 when it could not be had.
 */
class LoadTopicRunnable implements Runnable {
	private ExapleActivity activity;
	private int page;

	LoadTopicRunnable(ExapleActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(0, page, 0, loadBook(activity, activity.userInfo, activity.categoryId, page)).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1);
		}
	}

	/** The first hundred entries of the book for subject id page + 1 (the pager's subject order). */
	static List loadBook(Context context, CategoryBean user, int categoryId, int page) throws Exception {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", user.getToken());
		headers.put("username", user.getUserName());
		headers.put("logintype", "1");
		Map<String, String> params = new HashMap<String, String>();
		params.put("history_type", categoryId == 4 ? "1" : "2");
		params.put("subject_id", String.valueOf(page + 1));
		return JsonService.GetBookData(HttpClient.sendRequest2(context.getText(R.string.hxurl)
				+ "restAPI2.0/history/list/0,100", params, headers, "GET", "utf-8"), categoryId);
	}
}

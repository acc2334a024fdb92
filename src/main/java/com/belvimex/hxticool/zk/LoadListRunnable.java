/*
 * Builds one GET from the screen's current category, subject, year and page index, sending the
 * user's token fields as headers. It turns each package in "list" into a DownloadBean whose
 * question list holds one bean per question id, and posts the whole page as one message.
 */
package com.belvimex.hxticool.zk;

import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;
import com.belvimex.hxticool.zk.model.DownloadBean;
import com.belvimex.hxticool.zk.tools.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads page pageIndex + 1 of the packages of the screen's category, subject and year
 * (restAPI3.0/offline?action=list) and sends it to the screen's handler as message 0; message 1
 * when it could not be had.
 */
class LoadListRunnable implements Runnable {
	private DownListActivity activity;

	LoadListRunnable(DownListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", activity.userInfo.getToken());
		headers.put("username", activity.userInfo.getUserName());
		headers.put("logintype", "1");
		Map<String, String> params = new HashMap<String, String>();
		params.put("cateryid", activity.categoryId);
		params.put("subjectid", activity.subjectId);
		params.put("year", activity.year);
		// Sent one above pageIndex: pageIndex 0 sends page=1, and after ListScrollListener's first
		// bump it sends page=2.
		params.put("page", activity.pageIndex + 1 + "");
		try {
			JSONArray array = new JSONObject(HttpClient.sendRequest2(activity.getText(R.string.hxurl)
					+ "restAPI3.0/offline?action=list", params, headers, "GET", "utf-8")).getJSONArray("list");
			ArrayList list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				DownloadBean bean = new DownloadBean();
				bean.setName(item.getString("name"));
				bean.setSize(item.getString("size"));
				bean.setVersion(item.getString("version"));
				bean.setFilePath(item.getString("file_path"));
				ArrayList questions = new ArrayList();
				JSONArray ids = item.getJSONArray("question_list");
				for (int j = 0; j < ids.length(); j++) {
					GoodOrErrorBookBean question = new GoodOrErrorBookBean();
					// Only the id of each question is filled; the bean's other fields stay at
					// their defaults.
					question.setTi_id(ids.getString(j));
					questions.add(question);
				}
				bean.setQuestionList(questions);
				list.add(bean);
			}
			// The message is posted only after every package has parsed, so a bad entry fails the
			// whole page with message 1 rather than sending part of it.
			activity.handler.obtainMessage(0, list).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1);
		}
	}
}

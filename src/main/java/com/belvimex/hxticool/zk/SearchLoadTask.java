package com.belvimex.hxticool.zk;

import android.os.Message;

import com.belvimex.hxticool.zk.bean.SearchResult;
import com.belvimex.hxticool.zk.bean.TopicItemBean;
import com.belvimex.hxticool.zk.bean.ZhenAndExmaBean;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads page pageNum of the papers that match the search text, as SearchActivity and
 * ZhenAndExmaListActivity search them: the text's year, subject and area (Constant.getendparam,
 * "0" when absent) in restAPI2.0/pub_exam/list, past papers for category 2 and famous-school papers
 * otherwise. SearchListHandler gets the page (2) or the failure (3).
 */
class SearchLoadTask implements Runnable {
	private SearchListActivity activity;

	SearchLoadTask(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", activity.userInfoBean.getToken());
		headers.put("username", activity.userInfoBean.getEmail());
		headers.put("logintype", "1");
		Map<String, String> found = Constant.getendparam(activity.searchKeyword == null ? "" : activity.searchKeyword);
		Map<String, String> params = new HashMap<String, String>();
		params.put("grade_id", activity.getString(R.string.gradeid));
		params.put("years", found.containsKey("year") ? found.get("year") : "0");
		params.put("area", found.containsKey("area") ? found.get("area") : "0");
		params.put("subject_id", found.containsKey("subject_id") ? found.get("subject_id") : "0");
		params.put("exam_type", activity.categoryId == 2 ? "1" : "999");
		try {
			String reply = HttpClient.sendRequest2(activity.getText(R.string.hxurl) + "restAPI2.0/pub_exam/list/"
					+ (activity.pageNum - 1) * 50 + "," + activity.pageNum * 50, params, headers, "GET", "utf-8");
			ZhenAndExmaBean data = JsonService.getZhenAndExmadata(reply, activity.categoryId, 0);
			Message msg = new Message();
			msg.what = 2;
			msg.obj = new SearchResult(data == null || data.getCounts() == 0 ? new ArrayList<TopicItemBean>()
					: data.getTibean());
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}

package com.belvimex.hxticool.zk;

import android.os.Message;

import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the topics of the app's grade, of every subject, as TopicActivity loads one subject's
 * (restAPI2.0/zhuanti/list); OneDomeHandler gets them (1) or the failure (2).
 */
class TopicLoader implements Runnable {
	private OneDomeActivity activity;

	TopicLoader(OneDomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", activity.userInfoBean.getToken());
		headers.put("username", activity.userInfoBean.getEmail());
		headers.put("logintype", "1");
		Map<String, String> params = new HashMap<String, String>();
		params.put("condition", "grade_id:" + activity.getString(R.string.gradeid));
		try {
			String reply = HttpClient.sendRequest2(activity.getText(R.string.hxurl)
					+ "restAPI2.0/zhuanti/list/0,100/id;name;knowledge_list", params, headers, "GET", "utf-8");
			// Subject 0 is every subject, which is what the questions are then asked for.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = JsonService.GetTopicItem(reply, 1, 0);
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}

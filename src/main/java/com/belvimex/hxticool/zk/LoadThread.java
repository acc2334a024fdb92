package com.belvimex.hxticool.zk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvimex.hxticool.zk.bean.CollectItem;
import com.belvimex.hxticool.zk.bean.ListResult;
import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one page of a community list in the background and hands it to the screen's handler:
 * what = the rows on the page (-1 when the load failed), obj = the ListResult, arg1 = 4 (the
 * data type the screens merge), arg2 = the action (1 first load, 2 refresh, 3 more, 4 reload
 * after a delete). The list type: 0 newest, 1 daily guesses, 2 most answered, 10 my questions,
 * 11 my collection, 12 and 13 the answers to the question shown.
 */
public class LoadThread extends Thread {
	/** Rows a page holds; a shorter page is the last. */
	static final int PAGE_SIZE = 10;
	private Context context;
	private int action;
	private int type;
	private int start;
	private Handler handler;
	private String questionId;

	public LoadThread(Activity host, int action, int type, int start, Handler handler) {
		this.context = host.getApplicationContext();
		this.action = action;
		this.type = type;
		this.start = start;
		this.handler = handler;
	}

	public LoadThread(QuestionDetail host, int action, int type, int start, Handler handler) {
		this((Activity) host, action, type, start, handler);
		questionId = String.valueOf(host.questionBean.getId());
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage(-1, 4, action);
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "list");
			params.put("type", String.valueOf(type));
			params.put("start", String.valueOf(start));
			params.put("count", String.valueOf(PAGE_SIZE));
			if (questionId != null)
				params.put("id", questionId);
			ListResult result = parse(request(context, params, "GET"));
			msg.what = result.getList().size();
			msg.obj = result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}

	/** A call of the community's server API (its action among the params) as the signed-in user. */
	static String request(Context context, Map<String, String> params, String method) throws Exception {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", AppConfig.currentUser.getToken());
		headers.put("username", AppConfig.currentUser.getUserName());
		headers.put("logintype", "1");
		return HttpClient.sendRequest2(context.getString(R.string.hxurl) + "restAPI3.0/user_question", params,
				headers, method, "utf-8");
	}

	/** {"list":[{"id","content","username","avatar","date","comment_count","images":[url…]}…]} */
	static ListResult parse(String json) throws Exception {
		ListResult result = new ListResult();
		JSONArray list = new JSONObject(json).getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject row = list.getJSONObject(i);
			CollectItem item = new CollectItem();
			item.setId(row.getInt("id"));
			item.setContent(row.optString("content"));
			item.setUserName(row.optString("username"));
			item.setAvatar(row.optString("avatar"));
			item.setDate(row.optString("date"));
			item.setCommentCount(row.optString("comment_count"));
			JSONArray images = row.optJSONArray("images");
			if (images != null && images.length() > 0) {
				List<String> urls = new ArrayList<String>();
				for (int j = 0; j < images.length(); j++)
					urls.add(images.getString(j));
				item.setImages(urls);
			}
			result.getList().add(item);
		}
		return result;
	}
}

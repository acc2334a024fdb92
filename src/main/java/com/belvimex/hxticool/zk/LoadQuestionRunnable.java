package com.belvimex.hxticool.zk;

import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads GoodbadActivity's question at currentIndex as BookTiActivity.Getdatafromwebordbhome does:
 * from the local Ti cache, else from restAPI2.0/question/detail (then cached). Message 0 shows it;
 * on failure the index steps back to the question on screen, if one is, and message 6 reports it.
 */
class LoadQuestionRunnable implements Runnable {
	private GoodbadActivity activity;

	LoadQuestionRunnable(GoodbadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String ti_id = ((GoodOrErrorBookBean) activity.questionList.get(activity.currentIndex)).getTi_id();
			try {
				String cached = activity.db.select(ti_id);
				activity.questionData = JsonService.GetTi(HxUtil.decodeString(cached), 4);
			} catch (Exception e) {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("token", activity.userInfoBean.getToken());
				headers.put("username", activity.userInfoBean.getEmail());
				headers.put("logintype", "1");
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", ti_id);
				String reply = HttpClient.sendRequest2(activity.getText(R.string.hxurl)
						+ "restAPI2.0/question/detail", params, headers, "GET", "utf-8");
				activity.questionData = JsonService.GetTi(reply, 4);
				try {
					activity.db.insert(ti_id, HxUtil.decodeString(reply));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			activity.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			if (activity.questionData != null) {
				if (activity.movedForward)
					activity.currentIndex--;
				else
					activity.currentIndex++;
			}
			activity.handler.sendEmptyMessage(6);
		}
	}
}

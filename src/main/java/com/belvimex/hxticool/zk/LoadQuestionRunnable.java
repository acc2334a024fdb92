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
				String st1 = activity.db.select(ti_id);
				activity.questionData = JsonService.GetTi(HxUtil.decodeString(st1), 4);
			} catch (Exception e) {
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("token", activity.userInfoBean.getToken());
				map2.put("username", activity.userInfoBean.getEmail());
				map2.put("logintype", "1");
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("id", ti_id);
				String st1 = HttpClient.sendRequest2(activity.getText(R.string.hxurl)
						+ "restAPI2.0/question/detail", map3, map2, "GET", "utf-8");
				activity.questionData = JsonService.GetTi(st1, 4);
				try {
					activity.db.insert(ti_id, HxUtil.decodeString(st1));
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

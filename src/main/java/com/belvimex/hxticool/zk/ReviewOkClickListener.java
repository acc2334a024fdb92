package com.belvimex.hxticool.zk;

import android.os.Message;
import android.view.View;

import com.belvimex.hxticool.zk.bean.TopicItemBean;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * OK: practises the chosen subject with the chosen type and difficulty. Topic practice asks the
 * questions of a knowledge list (restAPI2.0/zhuanti/id), so the knowledge of all the subject's
 * topics (restAPI2.0/zhuanti/list, as TopicActivity loads them) makes the list; ReviewHandler
 * then opens the practice (1), or tells that there is none (2) or of the failure (3).
 */
class ReviewOkClickListener implements View.OnClickListener, Runnable {
	private ReviewActivity activity;

	ReviewOkClickListener(ReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showProgress();
		new Thread(this).start();
	}

	@Override
	public void run() {
		int subjectId = activity.questionFilter.getSubject() + 1;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", activity.userInfoBean.getToken());
		headers.put("username", activity.userInfoBean.getEmail());
		headers.put("logintype", "1");
		Map<String, String> params = new HashMap<String, String>();
		params.put("condition", "grade_id:" + activity.getString(R.string.gradeid) + ";subject_id:" + subjectId);
		try {
			String reply = HttpClient.sendRequest2(activity.getText(R.string.hxurl)
					+ "restAPI2.0/zhuanti/list/0,100/id;name;knowledge_list", params, headers, "GET", "utf-8");
			ArrayList<TopicItemBean> topics = JsonService.GetTopicItem(reply, activity.questionFilter.getCategory(),
					subjectId);
			if (topics.isEmpty()) {
				activity.handler.sendEmptyMessage(2);
				return;
			}
			StringBuilder knowledge = new StringBuilder();
			for (TopicItemBean topic : topics) {
				knowledge.append(knowledge.length() == 0 ? "" : ",").append(topic.getKnowledge());
			}
			TopicItemBean bean = new TopicItemBean();
			bean.setCateryId(activity.questionFilter.getCategory());
			bean.setSubjectId(subjectId);
			bean.setKnowledge(knowledge.toString());
			bean.setName(activity.subjects[subjectId - 1]);
			bean.setTitle(bean.getName());
			bean.setTi_typeId(activity.questionFilter.getType());
			bean.setDifficulty(activity.questionFilter.getDifficulty());
			Message msg = new Message();
			msg.what = 1;
			msg.obj = bean;
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}

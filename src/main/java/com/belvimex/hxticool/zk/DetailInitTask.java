package com.belvimex.hxticool.zk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether the question shown is in my collection, which the collect button then shows
 * (until it is known the button does nothing).
 */
public class DetailInitTask implements Runnable {
	private QuestionDetail detail;

	public DetailInitTask(QuestionDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "collected");
		params.put("id", String.valueOf(detail.questionBean.getId()));
		try {
			final boolean collected = new JSONObject(LoadThread.request(detail, params, "GET")).getBoolean("collected");
			detail.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CollectTask.showCollected(detail, collected);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Runs off the main thread: posts the action and the question's id through LoadThread.request and
 * records only whether the call threw. Then, on the UI thread, it hides the progress dialog and,
 * on success, updates the collect button through showCollected. Any action other than "collect",
 * passed through the package-private constructor, shows the button as uncollected.
 */
package com.belvimex.hxticool.zk;

import com.belvimex.hxticool.zk.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the question shown in QuestionDetail; its collect button then offers to uncollect
 * (the button's tag: whether the question is collected).
 */
public class CollectTask implements Runnable {
	private QuestionDetail detail;
	private String action;

	public CollectTask(QuestionDetail detail) {
		this(detail, "collect");
	}

	CollectTask(QuestionDetail detail, String action) {
		this.detail = detail;
		this.action = action;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("id", String.valueOf(detail.questionBean.getId()));
		boolean done = false;
		try {
			LoadThread.request(detail, params, "POST");
			done = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A request that throws leaves the button's tag and label as they were and only shows the
		// 操作失败 toast.
		final boolean ok = done;
		final boolean collected = "collect".equals(action);
		detail.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				detail.hideProgress();
				if (!ok) {
					ToastUtil.showToast(detail, "操作失败");
					return;
				}
				showCollected(detail, collected);
				ToastUtil.showToast(detail, collected ? "收藏成功" : "已取消收藏");
			}
		});
	}

	static void showCollected(QuestionDetail detail, boolean collected) {
		detail.totalView.setTag(Boolean.valueOf(collected));
		detail.totalView.setText(collected ? "取消收藏" : "收藏");
	}
}

/*
 * Sends the hand-in to restAPI3.0/notes_exercise as the logged-in user from AppConfig, and turns
 * the outcome into a single message to uploadHandler: 1 when the request returned, 0 when it
 * threw.
 */
package com.belvimex.hxticool.zk;

import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits the note (mode 4) or homework answer (mode 5) with the addresses of its uploaded
 * pictures, then tells the screen (UploadResultHandler).
 */
public class SubmitRunnable implements Runnable {
	private DohomeworkActivity activity;

	public SubmitRunnable(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "publish");
		params.put("mode", String.valueOf(activity.mode));
		params.put("ti_id", activity.questionId);
		params.put("exam_id", activity.examId);
		params.put("subject_id", activity.subjectId);
		// The text is read again here, untrimmed, not the trimmed text PublishClickListener
		// checked.
		params.put("content", activity.contentEdit.getText().toString());
		// The picture addresses go as picUrls' string form.
		params.put("pics", activity.picUrls.toString());
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", AppConfig.userInfo.getToken());
		headers.put("username", AppConfig.userInfo.getUserName());
		headers.put("logintype", "1");
		// Stays 0 unless the request returns without throwing; the reply itself is not checked.
		int submitted = 0;
		try {
			HttpClient.sendRequest2(activity.getString(R.string.hxurl) + "restAPI3.0/notes_exercise", params, headers,
					"POST", "utf-8");
			submitted = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.uploadHandler.sendEmptyMessage(submitted);
	}
}

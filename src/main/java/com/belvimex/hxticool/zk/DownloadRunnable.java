package com.belvimex.hxticool.zk;

import com.belvimex.hxticool.zk.tools.HxUtil;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the screen's package (one question a line, {"id":..,"question":..} as
 * restAPI2.0/question/detail answers it) into the phone's question store, where the question
 * screens look first, and reports to the screen's handler: 1 progress, 0 done, 2 paused (a run
 * started while paused only reports it; a running one stops at the next question when paused or
 * left), 3 failed. Questions already stored are kept as they are.
 */
class DownloadRunnable extends Thread {
	private DownloadActivity activity;

	DownloadRunnable(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.paused) {
			activity.handler.sendEmptyMessage(2);
			return;
		}
		try {
			activity.db.getDatabase();
			HttpURLConnection connection = (HttpURLConnection) new URL(activity.filePath).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			int total = activity.downloadBean.getQuestionList().size();
			int done = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				if (activity.paused || activity.exitRequested) {
					reader.close();
					return;
				}
				activity.db.insert(new JSONObject(line).getString("id"), HxUtil.decodeString(line));
				done++;
				activity.progress = done * 100 / total;
				activity.handler.sendEmptyMessage(1);
			}
			reader.close();
			activity.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}

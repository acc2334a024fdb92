/*
 * Runs on the main thread and turns DownloadRunnable's message codes into updates of the progress
 * bar, the status text and the start button.
 */
package com.belvimex.hxticool.zk;

import android.os.Handler;
import android.os.Message;

/**
 * DownloadRunnable's reports: 1 progress, 0 done (the button then opens the questions), 2
 * paused, 3 failed (the button offers 重新下载).
 */
class DownloadHandler extends Handler {
	private DownloadActivity activity;

	DownloadHandler(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Reads the percentage DownloadRunnable last wrote into activity.progress, so a late
			// message shows the newest value.
			activity.progressBar.setProgress(activity.progress);
			activity.processText.setText(activity.progress + "%");
			break;
		case 0:
			activity.progressBar.setProgress(100);
			activity.processText.setText("下载完成");
			activity.startButton.setText("开始做题");
			break;
		case 2:
			activity.processText.setText("已暂停");
			break;
		case 3:
			activity.processText.setText("下载失败");
			activity.startButton.setText("重新下载");
			break;
		}
	}
}

package com.belvimex.hxticool.zk;

/**
 * Uploads the note's pictures, which then submits it; a failed upload ends it as failed.
 */
public class UploadThread extends Thread {
	private DohomeworkActivity activity;

	public UploadThread(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			DohomeworkActivity.uploadPictures(activity);
		} catch (Exception e) {
			e.printStackTrace();
			activity.uploadHandler.sendEmptyMessage(0);
		}
	}
}

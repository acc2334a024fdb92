/*
 * Runs the note's picture upload off the UI thread by calling the activity's static upload
 * routine.
 */
package com.belvimex.hxticool.zk;

/**
 * Uploads the note's pictures alone.
 */
public class FileUploadThread extends Thread {
	private DohomeworkActivity activity;

	public FileUploadThread(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DohomeworkActivity.uploadPictureFiles(activity);
	}
}

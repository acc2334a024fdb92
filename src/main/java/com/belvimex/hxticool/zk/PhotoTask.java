package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.net.Uri;

import com.belvimex.hxticool.zk.tools.BitmapUtil;

import java.io.File;

/**
 * Copies the picture just chosen (request 0: from the gallery; 1: the camera's file) at screen
 * size into the app's picture folder, and hands its path (null when it can't be read) to the
 * callback.
 */
public class PhotoTask extends Thread {
	private BangBangPub pub;
	private int requestCode;
	private Intent data;
	private PhotoResultCallback callback;

	public PhotoTask(BangBangPub pub, int requestCode, Intent data, PhotoResultCallback callback) {
		this.pub = pub;
		this.requestCode = requestCode;
		this.data = data;
		this.callback = callback;
	}

	@Override
	public void run() {
		Uri source = requestCode == 0 ? data.getData() : Uri.fromFile(new File(takeCameraPath(pub.photoTitles)));
		String path = BitmapUtil.savePicture(pub, source, ((HxApplication) pub.getApplication()).getImagePath());
		callback.obtainMessage(0, path).sendToTarget();
	}

	/**
	 * The camera's file: the chooser put it in the first free entry, so it is the last one set;
	 * the entry is freed for the next picture.
	 */
	static String takeCameraPath(String[] cameraPaths) {
		for (int i = cameraPaths.length - 1; i >= 0; i--) {
			if (cameraPaths[i] != null) {
				String path = cameraPaths[i];
				cameraPaths[i] = null;
				return path;
			}
		}
		return "";
	}
}

package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.net.Uri;

import com.belvimex.hxticool.zk.tools.BitmapUtil;

import java.io.File;

/**
 * Copies the picture just chosen for the note (request 0: from the gallery; 1: the camera's
 * file; 2: a drawing, PaintActivity's "dat") at screen size into the app's picture folder, and
 * hands its path (null when it can't be read) to the listener.
 */
public class ImageResultThread extends Thread {
	private DohomeworkActivity activity;
	private int requestCode;
	private Intent data;
	private ImageResultListener listener;

	public ImageResultThread(DohomeworkActivity activity, int requestCode, Intent data, ImageResultListener listener) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.data = data;
		this.listener = listener;
	}

	@Override
	public void run() {
		Uri source = requestCode == 0 ? data.getData()
				: Uri.fromFile(new File(requestCode == 2 ? data.getStringExtra("dat")
						: PhotoTask.takeCameraPath(activity.cameraPaths)));
		String path = BitmapUtil.savePicture(activity, source, ((HxApplication) activity.getApplication()).getImagePath());
		listener.obtainMessage(0, path).sendToTarget();
	}
}

/*
 * Runs on the thread that created it and fills slots in order. uploadPaths, imageFiles,
 * tempNoteImageKeys and imageViews share an index, so a path at slot i has its file, draft key and
 * view at i too.
 */
package com.belvimex.hxticool.zk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.BitmapUtil;
import com.belvimex.hxticool.zk.tools.ToastUtil;

import java.io.File;

/**
 * Puts the picture ImageResultThread copied (msg.obj, its path) into the note's first free slot,
 * keeps it with the draft and shows it.
 */
public class ImageResultListener extends Handler {
	private DohomeworkActivity activity;

	public ImageResultListener(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String path = (String) msg.obj;
		// A null path means the copy failed; no slot is touched.
		if (path == null) {
			ToastUtil.showToast(activity, "图片读取失败");
			return;
		}
		// If every slot is taken, the picture is not added and nothing is shown.
		for (int i = 0; i < activity.uploadPaths.length; i++) {
			if (activity.uploadPaths[i] == null) {
				activity.uploadPaths[i] = path;
				activity.imageFiles[i] = new File(path);
				((HxApplication) activity.getApplication()).savePref(activity.tempNoteImageKeys[i], path);
				AppConfig.pictureCount++;
				((ImageView) activity.imageViews[i]).setImageBitmap(BitmapUtil.loadBitmap(path));
				activity.imageViews[i].setVisibility(View.VISIBLE);
				return;
			}
		}
	}
}

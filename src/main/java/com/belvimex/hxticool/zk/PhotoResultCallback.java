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
 * Puts the picture PhotoTask copied (msg.obj, its path) into the post's first free slot, keeps
 * it with the draft and shows it.
 */
public class PhotoResultCallback extends Handler {
	private BangBangPub pub;

	public PhotoResultCallback(BangBangPub pub) {
		this.pub = pub;
	}

	@Override
	public void handleMessage(Message msg) {
		String path = (String) msg.obj;
		if (path == null) {
			ToastUtil.showToast(pub, "图片读取失败");
			return;
		}
		for (int i = 0; i < pub.photoPaths.length; i++) {
			if (pub.photoPaths[i] == null) {
				pub.photoPaths[i] = path;
				pub.files[i] = new File(path);
				((HxApplication) pub.getApplication()).savePref(pub.tempImageNames[i], path);
				AppConfig.photoCount++;
				((ImageView) pub.photoViews[i]).setImageBitmap(BitmapUtil.loadBitmap(path));
				pub.photoViews[i].setVisibility(View.VISIBLE);
				return;
			}
		}
	}
}

package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * After the run's welcome animation and the version check have both ended: offers a newer
 * version (MoreActivity downloads it) or goes on to the main screen. The guide pages run no
 * animation, so there only the start button goes on.
 */
public class MulimageHandler extends Handler {
	static final int VERSION_CHECKED = 1, ANIMATION_ENDED = 2;
	private Mulimage mulimage;
	private int ended;

	public MulimageHandler(Mulimage mulimage) {
		this.mulimage = mulimage;
	}

	@Override
	public void handleMessage(Message msg) {
		ended |= msg.what;
		if (ended != (VERSION_CHECKED | ANIMATION_ENDED))
			return;
		String version = mulimage.versionInfo.getVersion();
		if (version == null || "null".equals(version) || !Mulimage.isNewVersionAvailable(mulimage)) {
			Mulimage.startMainAndFinish(mulimage);
			return;
		}
		mulimage.dialog = new AlertDialog.Builder(mulimage).setTitle("升级通知！").setMessage("发现新版本 " + version)
				.setPositiveButton("升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mulimage.startActivity(new Intent(mulimage, MoreActivity.class)
								.putExtra("urlString", mulimage.versionInfo.getApkUrl()).putExtra("isdown", true));
						mulimage.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Mulimage.startMainAndFinish(mulimage);
					}
				}).setCancelable(false).create();
		mulimage.dialog.show();
	}
}

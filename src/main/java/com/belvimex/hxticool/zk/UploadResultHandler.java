package com.belvimex.hxticool.zk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.ToastUtil;

/**
 * The end of a note or homework hand-in (what 1: submitted, 0: failed). A submitted one drops
 * the draft and closes the screen; a failed one shows the form again.
 */
public class UploadResultHandler extends Handler {
	private DohomeworkActivity activity;

	public UploadResultHandler(DohomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			((HxApplication) activity.getApplication()).removePrefs(activity.tempQuestionKey,
					activity.tempNoteImageKeys[0], activity.tempNoteImageKeys[1], activity.tempNoteImageKeys[2]);
			AppConfig.pictureCount = 0;
			ToastUtil.showToast(activity, "提交成功");
			activity.finish();
		} else {
			activity.pubFormLayout.setVisibility(View.VISIBLE);
			DohomeworkActivity.questionPubMessage.setVisibility(View.GONE);
			ToastUtil.showToast(activity, "提交失败");
		}
	}
}

package com.belvimex.hxticool.zk;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 返回登录: goes to the sign-in choice, as logging out does.
 */
class BackToLoginListener implements DialogInterface.OnClickListener {
	private OffLineMainActivity activity;

	BackToLoginListener(OffLineMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, LoginSelectActivity.class));
		activity.finish();
	}
}

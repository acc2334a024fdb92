package com.belvimex.hxticool.zk;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	private NativeActivity activity;

	BackClickListener2(NativeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

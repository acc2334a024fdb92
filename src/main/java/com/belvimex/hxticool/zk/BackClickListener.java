package com.belvimex.hxticool.zk;

import android.app.Activity;
import android.view.View;

/**
 * A back button: closes the screen (on the post and note screens the draft stays).
 */
public class BackClickListener implements View.OnClickListener {
	private Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

package com.belvimex.hxticool.zk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the home screen on the "logout" broadcast, the only action it is registered for.
 */
class NetworkReceiver extends BroadcastReceiver {
	private LaucherActivity activity;

	NetworkReceiver(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}

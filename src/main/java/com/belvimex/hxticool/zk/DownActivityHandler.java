package com.belvimex.hxticool.zk;

import android.os.Handler;

/**
 * DownActivity's handler. The screen sends it nothing.
 */
class DownActivityHandler extends Handler {

	DownActivityHandler(DownActivity activity) {
	}
}

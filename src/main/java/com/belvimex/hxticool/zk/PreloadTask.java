package com.belvimex.hxticool.zk;

/**
 * Started when the home screen comes back. Nothing in the code shows what it loads, so it does
 * nothing.
 */
class PreloadTask extends Thread {

	PreloadTask(LaucherActivity activity) {
	}
}

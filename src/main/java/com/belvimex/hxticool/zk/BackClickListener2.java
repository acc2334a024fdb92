/*
 * Same back behaviour as BackClickListener, typed to accept only a NativeActivity.
 */
package com.belvimex.hxticool.zk;

class BackClickListener2 extends BackClickListener {
	BackClickListener2(NativeActivity activity) {
		super(activity);
	}
}

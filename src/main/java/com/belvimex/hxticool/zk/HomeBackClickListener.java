/*
 * Back button of the example screen, with BackClickListener's behaviour unchanged.
 */
package com.belvimex.hxticool.zk;

class HomeBackClickListener extends BackClickListener {
	HomeBackClickListener(ExapleActivity activity) {
		super(activity);
	}
}

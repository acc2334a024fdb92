/*
 * The practice screen's back button, with BackClickListener's behaviour and nothing added.
 */
package com.belvimex.hxticool.zk;

class ReviewBackClickListener extends BackClickListener {
	ReviewBackClickListener(ReviewActivity activity) {
		super(activity);
	}
}

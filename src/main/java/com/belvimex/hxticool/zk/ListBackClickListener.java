/*
 * Back button of the download list, with BackClickListener's behaviour unchanged.
 */
package com.belvimex.hxticool.zk;

class ListBackClickListener extends BackClickListener {
	ListBackClickListener(DownListActivity activity) {
		super(activity);
	}
}

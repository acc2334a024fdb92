package com.belvimex.hxticool.zk;

import android.content.Context;

/**
 * The offline home grid: one cell per entry of the screen's menuItems.
 */
class OffLineAdapter extends GridAdapter {
	OffLineAdapter(OffLineMainActivity activity, Context context) {
		super(activity.menuItems, context);
	}
}

package com.belvimex.hxticool.zk.widget;

import android.content.Context;

/**
 * The number of pages of the home screen's icons.
 */
public class WidgetConfig {
	public static int pageCount;

	/* The widgets take their sizes from their layout, so nothing needs setting up here. */
	public static void init(Context context) {
	}
}

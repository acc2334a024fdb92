package com.belvimex.hxticool.zk.tools;

import android.graphics.Paint;

/**
 * The paint the drawing screen's pen and eraser set (colour and width) and PaintView draws with.
 */
public class PaintConfig {
	private static final Paint paint = new Paint();

	public static Paint getPaint() {
		return paint;
	}
}

package com.belvimex.hxticool.zk.paint;

import android.graphics.Paint;

/**
 * How the drawing screen's strokes are drawn: smooth lines with round ends and joins.
 */
public class PaintSetting {
	public void apply(Paint paint) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}
}

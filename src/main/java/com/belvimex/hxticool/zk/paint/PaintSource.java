package com.belvimex.hxticool.zk.paint;

/**
 * Gives the drawing screen its stroke setting.
 */
public class PaintSource {
	public PaintSetting createSetting() {
		return new PaintSetting();
	}
}

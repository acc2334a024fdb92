/*
 * Applies the seek bar's value as the eraser width, both to PaintActivity.eraserWidth and to the
 * stroke width of the shared PaintConfig paint.
 */
package com.belvimex.hxticool.zk;

import android.widget.SeekBar;

import com.belvimex.hxticool.zk.tools.PaintConfig;

/**
 * The eraser's width.
 */
public class ClearSeekListener implements SeekBar.OnSeekBarChangeListener {
	private PaintActivity activity;

	public ClearSeekListener(PaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.eraserWidth = progress;
		// A progress of 0 sets width 0, which Android's Paint draws as a one-pixel hairline.
		PaintConfig.getPaint().setStrokeWidth(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

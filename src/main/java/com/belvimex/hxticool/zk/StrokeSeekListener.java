/*
 * Keeps the pen width in step in two places, the activity's penWidth and the shared PaintConfig
 * paint.
 */
package com.belvimex.hxticool.zk;

import android.widget.SeekBar;

import com.belvimex.hxticool.zk.tools.PaintConfig;

/**
 * The pen's width.
 */
public class StrokeSeekListener implements SeekBar.OnSeekBarChangeListener {
	private PaintActivity activity;

	public StrokeSeekListener(PaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Set on every change, whether from the user or from code.
		activity.penWidth = progress;
		PaintConfig.getPaint().setStrokeWidth(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

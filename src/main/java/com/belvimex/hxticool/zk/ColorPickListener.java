/*
 * Sets the shared PaintConfig paint's colour to the Integer stored at the tapped position, then
 * closes the pen dialog. The adapter must hold Integer colours, or the cast fails.
 */
package com.belvimex.hxticool.zk;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.belvimex.hxticool.zk.tools.PaintConfig;

/**
 * The pen's colour (ColorAdapter's swatch tapped); closes the pen dialog.
 */
public class ColorPickListener implements AdapterView.OnItemClickListener {
	private Dialog dialog;

	public ColorPickListener(PaintActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PaintConfig.getPaint().setColor((Integer) parent.getItemAtPosition(position));
		dialog.dismiss();
	}
}

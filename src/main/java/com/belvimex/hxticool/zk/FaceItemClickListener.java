package com.belvimex.hxticool.zk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * Puts the face tapped (its text, FaceAdapter) into the post or note at the cursor.
 */
public class FaceItemClickListener implements AdapterView.OnItemClickListener {
	private EditText input;

	public FaceItemClickListener(BangBangPub pub) {
		input = pub.contentInput;
	}

	public FaceItemClickListener(DohomeworkActivity activity) {
		input = activity.contentEdit;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		input.getText().insert(Math.max(input.getSelectionStart(), 0), (String) parent.getItemAtPosition(position));
	}
}

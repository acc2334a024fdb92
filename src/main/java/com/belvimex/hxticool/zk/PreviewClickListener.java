/*
 * Collects the non-null picture paths in slot order and opens the viewer on them at the tapped
 * picture.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the post's pictures full screen (ImageDialog) from the one tapped.
 */
public class PreviewClickListener implements View.OnClickListener {
	private BangBangPub pub;

	public PreviewClickListener(BangBangPub pub) {
		this.pub = pub;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> paths = new ArrayList<String>();
		int order = 0;
		for (int i = 0; i < pub.photoPaths.length; i++) {
			// Read before this slot's path is added, so order counts the pictures ahead of it:
			// slots [a, null, c] with the third tapped give order 1.
			if (pub.photoViews[i] == v)
				order = paths.size();
			if (pub.photoPaths[i] != null)
				paths.add(pub.photoPaths[i]);
		}
		pub.startActivity(new Intent(pub, ImageDialog.class).putStringArrayListExtra("img_url", paths)
				.putExtra("order", order));
	}
}

package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a question's pictures in ImageDialog at the one tapped (each thumbnail's tag is the list
 * of all of them).
 */
public class QuestionImageClickListener implements View.OnClickListener {
	private QuestionDetail detail;

	public QuestionImageClickListener(QuestionDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		List paths = (List) v.getTag();
		int order = v.getId() == R.id.question_listitem_image3 ? 2 : v.getId() == R.id.question_listitem_image2 ? 1 : 0;
		detail.startActivity(new Intent(detail, ImageDialog.class)
				.putStringArrayListExtra("img_url", new ArrayList<String>(paths)).putExtra("order", order));
	}
}

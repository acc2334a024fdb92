package com.belvimex.hxticool.zk.adapter;

import android.content.Context;

import java.util.List;

/**
 * NativeActivity's rows: the same rows as ExamAdapter, whose select mode it calls delete mode.
 */
public class EditAdapter extends ExamAdapter {

	public EditAdapter(Context context, List items, List selectedItems) {
		super(context, items, selectedItems);
	}

	public void setDeleteMode(boolean delete, boolean all) {
		setSelectMode(delete, all);
	}
}

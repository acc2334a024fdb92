/*
 * Turns each DownloadBean of the given list into a bookitemlayout row and reuses a recycled row
 * when the list passes one in. The three text views hold the package name, a line with size and
 * version, and the total number of questions.
 */
package com.belvimex.hxticool.zk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvimex.hxticool.zk.R;
import com.belvimex.hxticool.zk.model.CategoryBean;
import com.belvimex.hxticool.zk.model.DownloadBean;

import java.util.ArrayList;

/**
 * Rows of downloadable question packages: name, size and version, number of questions.
 */
public class DownloadListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * A raw list: getView casts every element to DownloadBean, so an element of any other type
	 * fails with ClassCastException.
	 */
	private ArrayList items;

	/** The signed-in user is passed in too; nothing in a row depends on it. */
	public DownloadListAdapter(Context context, ArrayList items, CategoryBean userInfo) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.bookitemlayout, null);
		DownloadBean bean = (DownloadBean) items.get(position);
		((TextView) convertView.findViewById(R.id.bookitem_label)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.bookitem_content)).setText("大小:" + bean.getSize()
				+ "  版本:" + bean.getVersion());
		((TextView) convertView.findViewById(R.id.bookitem_date)).setText("一共"
				+ bean.getQuestionList().size() + "题");
		return convertView;
	}
}

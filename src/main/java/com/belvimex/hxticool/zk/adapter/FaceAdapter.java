package com.belvimex.hxticool.zk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The faces a post can carry. The app has no face pictures, so a face is an emoji character,
 * which is also the text it puts into the post (ToastUtil.formatContent shows it as it is).
 */
public class FaceAdapter extends BaseAdapter {
	private static final String[] FACES = { "😊", "😂", "😢", "😡", "😮", "🤔", "😴", "😎", "👍", "👏", "🙏", "💪",
			"❤", "🌹", "🎉", "☕", "📚", "✏" };
	private Context context;

	public FaceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return FACES.length;
	}

	/** The face's text. */
	@Override
	public Object getItem(int position) {
		return FACES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView face = convertView != null ? (TextView) convertView : new TextView(context);
		face.setGravity(Gravity.CENTER);
		face.setTextSize(24);
		face.setPadding(0, 8, 0, 8);
		face.setText(FACES[position]);
		return face;
	}
}

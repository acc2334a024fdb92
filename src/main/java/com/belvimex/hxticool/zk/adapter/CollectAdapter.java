package com.belvimex.hxticool.zk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.hxticool.zk.R;
import com.belvimex.hxticool.zk.bean.Note;
import com.belvimex.hxticool.zk.tools.ImageLoader;
import com.belvimex.hxticool.zk.tools.StringUtils;
import com.belvimex.hxticool.zk.tools.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the community lists: avatar, name, date, content, up to 3 thumbnails and, on
 * question rows, the number of answers. In edit mode each row has a check box that puts the item
 * in selectedItems.
 */
public class CollectAdapter extends BaseAdapter {
	/** The rows ticked in edit mode: the item to its id. */
	public static Map selectedItems = new HashMap();
	private Context context;
	private List items;
	private boolean questionRows;
	private boolean editMode;
	private ImageLoader imageLoader;
	private Bitmap loadingBitmap, avatarBitmap;

	/**
	 * questionRows: false for the answers of a question. The first flag (true for the collection
	 * and the answers) and the question id (of the answers) change nothing that the callers show.
	 */
	public CollectAdapter(Context context, List items, boolean flag, boolean questionRows, int questionId) {
		this.context = context;
		this.items = items;
		this.questionRows = questionRows;
		avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.man_icon);
		imageLoader = new ImageLoader(avatarBitmap);
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_loading);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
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
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.question_listitem, parent, false);
		final Note item = (Note) items.get(position);
		CheckBox check = (CheckBox) row.findViewById(R.id.question_listitem_check);
		check.setVisibility(editMode ? View.VISIBLE : View.GONE);
		check.setOnCheckedChangeListener(null);
		check.setChecked(selectedItems.containsKey(item));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked)
					selectedItems.put(item, item.getId());
				else
					selectedItems.remove(item);
			}
		});
		ImageView face = (ImageView) row.findViewById(R.id.question_listitem_userface);
		String avatar = item.getAvatar();
		// The default avatar ("portrait.gif" or none) is the bundled icon.
		imageLoader.loadThumbnail(StringUtils.isEmpty(avatar) || avatar.endsWith("portrait.gif") ? ""
				: context.getString(R.string.hxurl) + "pic/avatar/" + avatar, face, avatarBitmap);
		((TextView) row.findViewById(R.id.question_listitem_username))
				.setText(StringUtils.isEmpty(item.getUserName()) ? "匿名" : item.getUserName());
		((TextView) row.findViewById(R.id.question_listitem_date)).setText(StringUtils.formatDate(item.getDate()));
		((TextView) row.findViewById(R.id.question_listitem_content))
				.setText(ToastUtil.formatContent(context, item.getContent()));
		int[] imageIds = { R.id.question_listitem_image1, R.id.question_listitem_image2, R.id.question_listitem_image3 };
		List<String> images = item.getImages();
		for (int i = 0; i < imageIds.length; i++) {
			ImageView image = (ImageView) row.findViewById(imageIds[i]);
			if (images != null && i < images.size()) {
				imageLoader.loadThumbnail(images.get(i), image, loadingBitmap);
				image.setVisibility(View.VISIBLE);
			} else {
				image.setVisibility(View.GONE);
			}
		}
		TextView count = (TextView) row.findViewById(R.id.question_listitem_commentCount);
		count.setVisibility(questionRows ? View.VISIBLE : View.GONE);
		count.setText("评论: " + (StringUtils.isEmpty(item.getCommentCount()) ? "0" : item.getCommentCount()));
		return row;
	}
}

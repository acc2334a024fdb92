package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvimex.hxticool.zk.bean.BannerItem;

/**
 * A banner's category is a question category (cateryid): 1 opens topic practice, 2 and 3 the
 * filter of past or famous-school papers. Category "-1" has none, so the tap does nothing.
 */
class GalleryClickListener implements AdapterView.OnItemClickListener {
	private LaucherActivity activity;

	GalleryClickListener(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String category = ((BannerItem) activity.bannerList.get(position)).getCategory();
		if ("1".equals(category))
			activity.startActivity(new Intent(activity, ZhentiActivity.class));
		else if (!"-1".equals(category))
			activity.startActivity(new Intent(activity, ZhenAndExmaSelectActivity.class)
					.putExtra("cateryid", Integer.parseInt(category)));
	}
}

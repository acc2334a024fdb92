package com.belvimex.hxticool.zk;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

/**
 * The home screen's view work on the main thread: 11, the banners are loaded (loadBanners); 12,
 * the next banner's turn (AutoScrollTask), after the last one the first.
 */
class PageHandler extends Handler {
	private LaucherActivity activity;

	PageHandler(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			((BaseAdapter) activity.gallery.getAdapter()).notifyDataSetChanged();
			activity.setupGrid();
			break;
		case 12:
			activity.gallery.setSelection((activity.gallery.getSelectedItemPosition() + 1)
					% activity.bannerList.size(), true);
			break;
		}
	}
}

package com.belvimex.hxticool.zk;

import com.belvimex.hxticool.zk.tools.HttpClient;

/**
 * Fetches the banner list (text lines "imageUrl,detail,category" at R.string.adconfig) and hands it
 * to loadBanners. When it can't be had the banner already shown stays.
 */
class BannerLoadTask implements Runnable {
	private LaucherActivity activity;

	BannerLoadTask(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.loadBanners(HttpClient.sendRequest2(activity.getString(R.string.adconfig), null, null,
					"GET", "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

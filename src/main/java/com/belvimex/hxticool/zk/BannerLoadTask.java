package com.belvimex.hxticool.zk;

import com.belvimex.hxticool.zk.tools.HttpClient;

/**
 * Fetches the banner list (text lines "imageUrl,detail,category" at R.string.adconfig) and hands it
 * to loadBanners on the main thread. When it can't be had the banner already shown stays.
 */
class BannerLoadTask implements Runnable {
	private LaucherActivity activity;

	BannerLoadTask(LaucherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			final String text = HttpClient.sendRequest2(activity.getString(R.string.adconfig), null, null,
					"GET", "utf-8");
			// The banner list is shared with the main thread's adapters and timer task, so it is
			// changed there.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadBanners(text);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

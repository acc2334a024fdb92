package com.belvimex.hxticool.zk;

/**
 * Loads the banners again when the home screen comes back.
 */
class ReloadTask extends BannerLoadTask {

	ReloadTask(LaucherActivity activity) {
		super(activity);
	}
}

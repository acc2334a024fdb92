package com.belvimex.hxticool.zk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** GoodbadActivity's WebView client: the loading dialog goes once a page has loaded. */
class PageWebViewClient extends WebViewClient {
	private GoodbadActivity activity;

	PageWebViewClient(GoodbadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.dismissLoading();
	}
}

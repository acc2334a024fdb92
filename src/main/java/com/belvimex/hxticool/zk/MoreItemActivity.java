/*
 * Shows a help, contact or feedback page from the app's assets, or a website, in a WebView. The
 * page is chosen by the "itemid" that MoreActivity passes, or by a URL from a notification.
 */
package com.belvimex.hxticool.zk;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MoreItemActivity extends BaseActivity {
	private WebView web;
	private int itemid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.moreitemactivity);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void findViews() {
		web = (WebView) findViewById(R.id.moreitemwebview);
	}

	@Override
	protected void initData() {
		// Defaults to 1 (help page) when no "itemid" was passed.
		itemid = getIntent().getIntExtra("itemid", 1);
		urlString=getIntent().getStringExtra("notification");
	}
	private String urlString;

	@Override
	protected void setViews() {
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDefaultTextEncodingName("utf-8");
		web.getSettings().setPluginsEnabled(true);
		web.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// A notification launch uses its URL, or the site home page if the URL is empty. Otherwise
		// itemid 1 to 3 pick asset pages and any other value, such as 4, opens the site.
		if(getIntent().getBooleanExtra("isnotification", false)){
			if(TextUtils.isEmpty(urlString))
				web.loadUrl("http://www.ticool-site.example/");
			else web.loadUrl(urlString);
		}else{
			if (itemid == 1)
				web.loadUrl("file:///android_asset/more/html/help.html");
			else if (itemid == 2)
				web.loadUrl("file:///android_asset/more/html/contact.html");
			else if (itemid == 3)
				web.loadUrl("file:///android_asset/more/html/opinion.html");
			else
				web.loadUrl("http://www.ticool-site.example/");
			}
		}
	}

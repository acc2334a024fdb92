/*
 * Shows a web page in a WebView whose address comes from the "path" intent extra, with JavaScript,
 * plugins, network images and built-in zoom turned on.
 */
package com.belvimex.hxticool.zk;

import android.os.Bundle;
import android.webkit.WebView;

public class WebActivity extends BaseActivity {
    WebView web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.webactivitylayout);
    	super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        web = (WebView) findViewById(R.id.webactivity_webview);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDefaultTextEncodingName("utf-8");
        web.getSettings().setPluginsEnabled(true);
        web.getSettings().setBlockNetworkImage(false);
        web.getSettings().setBuiltInZoomControls(true);
        // A null or empty path leaves the WebView blank, because nothing is loaded.
        if(path!=null && !path.equals("")){
        	web.loadUrl(path);
        }
    	
    }
	/**
	 * The three BaseActivity hooks stay empty because onCreate looks up and configures the WebView
	 * itself.
	 */
	@Override
	protected void findViews() {
		
	}
	@Override
	protected void initData() {
		
	}
	@Override
	protected void setViews() {
		
	}
	
}

/*
 * Shows a grid menu whose item clicks open other screens by position, through helper launch
 * methods and, for two items, a link chosen from AppConfig.linkList.
 */
package com.belvimex.hxticool.zk;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.ResourceHelper;
import com.belvimex.hxticool.zk.tools.ToastUtil;

public class MyTicoolActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	protected final void initViews() {
		gridView = (GridView) findViewById(R.id.gridView1);
		// The adapter is built here but bound in bindListeners.
		adapter = new GridAdapter(this, context);
	}

	protected final void onViewClick(View view) {
	}

	protected final void initData() {
	}

	protected final void bindListeners() {
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
	}

	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.myticookactivity);
		super.onCreate(bundle);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so every key is reported unhandled and Activity's
		// default key handling is skipped.
		return false;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions above 6 match no case and do nothing.
		switch (position) {
		case 0:
			ToastUtil.launchTab(this, 5);
			break;

		case 1:
			ToastUtil.launchTab(this, 4);
			 break;

		case 2:
			// The link is stored in the static AppConfig.currentLink before the launch; linkList
			// must hold at least ten entries for index 9.
			AppConfig.currentLink=(String) AppConfig.linkList.get(9);
			ToastUtil.launchLinkedEntry(this);
			break;

		case 3:
			AppConfig.currentLink=(String) AppConfig.linkList.get(6);
			ToastUtil.launchLinkedDetail(this);
			break;

		case 4:ToastUtil.launchToolEntry(this);
		break;

		case 5:
			ToastUtil.launchWithData(this, ResourceHelper.getResourceValue());
			break;

		case 6:
			ToastUtil.launchExtraEntry(this);
			break;
		}
	}

	GridView gridView;
	GridAdapter adapter;
	String items[] = { "", "", "", "",
			"", "", "" };
}

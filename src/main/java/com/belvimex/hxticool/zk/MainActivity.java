/*
 * Hosts the app's five tab activities in a TabHost and drives them from custom bottom buttons.
 * onCreate registers the tabs by tag and wires three buttons (channel1, channel2, channel4) to
 * onClick. onClick switches the tab, highlights the chosen icon and text, and slides an indicator
 * image. currentChannelId and indicatorOffset record the active button and the indicator's last x
 * offset. Back always returns to the home tab instead of leaving.
 */
package com.belvimex.hxticool.zk;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.a.a;

public class MainActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Static, so it holds the TabHost of the most recently created instance, until that one is
	 * destroyed, and is reachable without a reference to one.
	 */
	public static TabHost tabHost;
	public static String TAB_HOME = "home";
	public static String TAB_SHARE = "share";
	public static String TAB_ACCOUNT = "account";
	public static String TAB_SEARCH = "search";
	public static String TAB_MORE = "more";

	/**
	 * Grey for inactive tab text and white for the active one.
	 */
	final static int colorNormal = Color.parseColor("#787878");
	final static int colorSelected = Color.parseColor("#ffffff");
	ImageView homeIcon, shareIcon, accountIcon;
	TextView homeText, shareText, accountText;
	Intent homeIntent, shareIntent, searchIntent, accountIntent, moreIntent;;
	ImageView indicator;

	/**
	 * Last x offset the indicator slid to; it is the start point of the next slide animation.
	 */
	int indicatorOffset;
	int currentChannelId = R.id.channel1;

	/**
	 * Each tab gets its tag, label, icon and the activity intent it shows.
	 */
	private TabHost.TabSpec createTabSpec(String tag, int stringId, int drawableId,
			Intent intent) {
		return tabHost.newTabSpec(tag)
				.setIndicator(getString(stringId), getResources().getDrawable(drawableId))
				.setContent(intent);
	}

	/**
	 * Returns all three custom buttons to their normal look before the chosen one is highlighted.
	 */
	private void resetTabIcons() {
		homeIcon.setImageResource(R.drawable.icon_1_n);
		shareIcon.setImageResource(R.drawable.icon_2_n);
		accountIcon.setImageResource(R.drawable.icon_4_n);
		homeText.setTextColor(colorNormal);
		shareText.setTextColor(colorNormal);
		accountText.setTextColor(colorNormal);
	}

	/**
	 * Slides horizontally only over 200 ms. setFillAfter keeps the view at the end position.
	 */
	private static void slideIndicator(View v, int fromXDelta, int toXDelta) {
		TranslateAnimation anim = new TranslateAnimation(fromXDelta, toXDelta, 0.0F, 0.0F);
		anim.setDuration(200L);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}

	@Override
	public void onClick(View v) {
		//防止重复点选相同的选项
		if (currentChannelId != v.getId()) {
			// The indicator moves by whole indicator widths: channel2 goes to 1×width and channel4
			// to 3×width. Channel4 is the fourth slot, since the third tab has no button wired.
			resetTabIcons();
			switch (v.getId()) {
			case R.id.channel1:
				tabHost.setCurrentTabByTag(TAB_HOME);
				homeIcon.setImageResource(R.drawable.icon_1_c);
				homeText.setTextColor(colorSelected);
				slideIndicator(indicator, indicatorOffset, 0);
				indicatorOffset = 0;
				break;
			case R.id.channel2:
				tabHost.setCurrentTabByTag(TAB_SHARE);
				shareIcon.setImageResource(R.drawable.icon_2_c);
				shareText.setTextColor(colorSelected);
				slideIndicator(indicator, indicatorOffset, indicator.getWidth());
				indicatorOffset = indicator.getWidth();
				break;
			case R.id.channel4:
				tabHost.setCurrentTabByTag(TAB_ACCOUNT);
				accountIcon.setImageResource(R.drawable.icon_4_c);
				accountText.setTextColor(colorSelected);
				slideIndicator(indicator, indicatorOffset, indicator.getWidth() * 3);
				indicatorOffset = indicator.getWidth() * 3;
				break;
			}
			// Recorded after the switch, so clicking the active button again does nothing.
			currentChannelId = v.getId();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		//创建各个模块的intent以便跳转
		homeIntent = new Intent(this, LaucherActivity.class);
		shareIntent=new Intent(this, SearchActivity.class);
		accountIntent=new Intent(this,MyTicoolActivity.class);
		searchIntent=new Intent(this,MoreActivity.class);
		moreIntent=new Intent(this, MoreActivity.class);
		tabHost=getTabHost();
		// Tabs are added in the order home, share, search, account, more; the tags are what
		// onClick and onKeyDown use to switch.
		tabHost.addTab(createTabSpec(TAB_HOME, R.string.category_home,R.drawable.icon_1_n, homeIntent));
		tabHost.addTab(createTabSpec(TAB_SHARE, R.string.category_share,R.drawable.icon_2_n, shareIntent));
		tabHost.addTab(createTabSpec(TAB_SEARCH, R.string.category_search,R.drawable.icon_3_n, searchIntent));
		tabHost.addTab(createTabSpec(TAB_ACCOUNT, R.string.category_account,R.drawable.icon_4_n, accountIntent));
		tabHost.addTab(createTabSpec(TAB_MORE, R.string.category_more,R.drawable.icon_5_n, moreIntent));	
		homeIcon = (ImageView) findViewById(R.id.imageView1);
		shareIcon = (ImageView) findViewById(R.id.imageView2);
		accountIcon = (ImageView) findViewById(R.id.imageView4);
		findViewById(R.id.channel1).setOnClickListener(this);
		findViewById(R.id.channel2).setOnClickListener(this);
		findViewById(R.id.channel4).setOnClickListener(this);
		homeText = (TextView) findViewById(R.id.textView1);
		shareText = (TextView) findViewById(R.id.textView2);
		accountText = (TextView) findViewById(R.id.textView4);
		indicator = (ImageView) findViewById(R.id.tab_indicator);
	}

	@Override
	protected void onDestroy() {
		if (tabHost == getTabHost()) {
			tabHost = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When another channel is active, home is switched to and highlighted and the indicator
		// slides back under it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentChannelId != R.id.channel1) {
				resetTabIcons();
				tabHost.setCurrentTabByTag(TAB_HOME);
				slideIndicator(indicator, indicatorOffset, 0);
				indicatorOffset = 0;
				homeIcon.setImageResource(R.drawable.icon_1_c);
				homeText.setTextColor(colorSelected);
				currentChannelId = R.id.channel1;
			}
			// Returns true, so the back key is consumed here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a.b(this);
	}
}

package com.belvimex.hxticool.zk;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class MyHomeWorkAactivity extends Activity implements View.OnClickListener {

	public MyHomeWorkAactivity() {
		activityManager = null;
		pagerAdapter = null;
	}

	final View startSubActivity(String s, Intent intent) {
		return activityManager.startActivity(s, intent).getDecorView();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_back: 
			finish();
		default:
			break;
		}
	}

	protected void onCreate(Bundle bundle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		backButton=(ImageButton) findViewById(R.id.home_back);
		backButton.setOnClickListener(this);
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(bundle);
		pageViews = new ArrayList();
		pagerAdapter = new MyHomeWorkAactivity$MyPagerAdapter(this, pageViews);
		pageViews.add(startSubActivity("", new Intent(this,
				com.belvimex.hxticool.zk.OneDomeActivity.class)));
		pageViews
				.add(startSubActivity(
						"",
						new Intent(
								this,
								com.belvimex.hxticool.zk.HomeworkActivity.class)));
		pageViews
				.add(startSubActivity(
						"",
						new Intent(this,
								com.belvimex.hxticool.zk.BookActivity.class)));
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyHomeWorkAactivity$MyOnPageChangeListener(this));
		tabGroup = (RadioGroup) findViewById(R.id.rg_main_btns);
		tabGroup.setOnCheckedChangeListener(new HomeTabCheckListener(this));
	}

	protected void onDestroy() {
		pageViews = null;
		pagerAdapter = null;
		viewPager.removeAllViews();
		activityManager.destroyActivity("", true);
		activityManager.destroyActivity("", true);
		activityManager.destroyActivity("", true);
		Log.i("", "onDestroy()");
		super.onDestroy();
	}

	protected void onNewIntent(Intent intent) {
		setIntent(intent);
	}

	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
		if (getIntent() != null) {
			currentPage = getIntent().getIntExtra("index", 0);
			viewPager.setCurrentItem(currentPage);
			setIntent(null);
		} else if (currentPage < 2) {
			viewPager.setCurrentItem(++currentPage);
			viewPager.setCurrentItem(--currentPage);
		} else if (currentPage == 2) {
			viewPager.setCurrentItem(--currentPage);
			viewPager.setCurrentItem(++currentPage);
		}
	}

	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	protected void onSaveInstanceState(Bundle bundle) {
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		return super.onTouchEvent(motionevent);
	}

	ImageButton backButton;
	ViewPager viewPager;
	RadioGroup tabGroup;
	List pageViews;
	int currentPage;
	LocalActivityManager activityManager;
	MyHomeWorkAactivity$MyPagerAdapter pagerAdapter;
}

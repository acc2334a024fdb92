package com.belvimex.hxticool.zk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.belvimex.hxticool.zk.bean.UserInfoBean;
import com.belvimex.hxticool.zk.db.DBManager;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.JudgementOfLooper;

/**
 * Subclasses call setContentView and then super.onCreate, which sets the shared fields and runs
 * the hooks in this order: findViews, initViews, initData, setViews, bindListeners,
 * initListeners, initEvents.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	protected static Context context;
	protected static Context appContext;
	protected SharedPreferences sharedPreferences;
	protected SharedPreferences preferences;
	/** The login data shared by all screens (HxApplication.userInfoBean). */
	protected UserInfoBean userInfoBean;
	protected DBManager db;
	protected JudgementOfLooper judgementOfLooper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		appContext = getApplicationContext();
		sharedPreferences = getSharedPreferences("ticool", MODE_PRIVATE);
		if (preferences == null)
			preferences = sharedPreferences;
		userInfoBean = ((HxApplication) getApplication()).userInfoBean;
		db = new DBManager();
		judgementOfLooper = new JudgementOfLooper(this, Constant.STRINGS);
		findViews();
		initViews();
		initData();
		setViews();
		bindListeners();
		initListeners();
		initEvents();
	}

	protected void findViews() {
	}

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void setViews() {
	}

	protected void bindListeners() {
	}

	protected void initListeners() {
	}

	protected void initEvents() {
	}

	@Override
	public void onClick(View v) {
		handleClick(v);
		onViewClick(v);
	}

	protected void handleClick(View v) {
	}

	protected void onViewClick(View v) {
	}

	/**
	 * 网络是否可用
	 */
	protected boolean netisavilable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

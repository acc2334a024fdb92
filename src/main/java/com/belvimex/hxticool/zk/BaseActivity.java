package com.belvimex.hxticool.zk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.belvimex.hxticool.zk.bean.UserInfoBean;
import com.belvimex.hxticool.zk.db.DBManager;
import com.belvimex.hxticool.zk.db.DbHelper;
import com.belvimex.hxticool.zk.tools.AppConfig;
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
	protected DbHelper dbHelper;
	protected JudgementOfLooper judgementOfLooper;
	/** The one dialog behind every show/dismiss pair below. */
	protected ProgressDialog progressDialog;
	/** Fades list rows in. */
	protected LayoutAnimationController layoutAnimation;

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
		AppConfig.init(this);
		layoutAnimation = new LayoutAnimationController(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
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

	protected void setFullScreen(boolean fullScreen) {
		if (fullScreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** Called before super.onCreate, when only window flags can still be set. */
	protected void setWindowFlag(boolean fullScreen) {
		setFullScreen(fullScreen);
	}

	/* The app's theme has no title bar, so these title settings have nothing to change. */
	protected void setTitleVisible(boolean visible) {
	}

	protected void setCustomTitleBar(boolean custom) {
	}

	protected void setProgrssBarVisible(boolean visible) {
	}

	protected void setWindowOption(boolean option) {
	}

	protected void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载...");
		}
		progressDialog.show();
	}

	/** Safe to call when nothing was shown. */
	protected void hideProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	protected void showProgressDialog() {
		showProgress();
	}

	protected void showLoadingDialog() {
		showProgress();
	}

	protected void dismissLoadingDialog() {
		hideProgress();
	}

	protected void showLoading() {
		showProgress();
	}

	protected void load() {
		showProgress();
	}

	protected void dismissLoading() {
		hideProgress();
	}
}

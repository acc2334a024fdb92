/*
 * Splash screen that plays an animation, keeps the notification service running, refreshes the
 * polling interval and checks the server for a newer app version before moving on to the login
 * selection screen. initData prepares the database, preferences, service and animation listener,
 * and setViews starts the animation. When the animation starts, a background thread fetches the
 * interval. When it ends, the handler gets message 0 and runs CheckVersion on another thread.
 * CheckVersion either goes straight to the login screen or posts NEED_UPDATE or UPDATE_ERROR back
 * to the handler, which shows the upgrade dialog or decides whether to continue or close.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.bean.ApkInfo;
import com.belvimex.hxticool.zk.db.DBManager;
import com.belvimex.hxticool.zk.service.NotificationService;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;
import com.belvimex.hxticool.zk.tools.Loger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WelComeAnitation extends BaseActivity {
	private static final String tag = "WelComeAnitation";
	ImageView welcomeImage;
	ProgressBar progressBar;
	TextView textView;
	Animation animation;
	private ApkInfo apkInfo;
	AlertDialog alertDialog;
	/**
	 * Polling interval stored under "loopertime", read as 600 when nothing has been saved yet.
	 */
	private int oldtime;
	/**
	 * Stays true until the first splash animation has ended, so the interval refresh is skipped on
	 * the very first run.
	 */
	private boolean isstart;
	
	// IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
	/**
	 * Handler codes posted by CheckVersion; code 0, sent when the animation ends, starts the check
	 * itself.
	 */
	public static final int NEED_UPDATE = 10;
	public static final int UPDATE_ERROR = 13;

	@SuppressWarnings("deprecation")
	private Handler han = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				new Thread(new CheckVersion()).start();
				break;
			// 需要升级
			case NEED_UPDATE:
				AlertDialog.Builder builder = new AlertDialog.Builder(WelComeAnitation.this);
				builder.setTitle("升级通知！");
				// CheckVersion assigns apkInfo before it posts NEED_UPDATE, so the server's
				// description and apk url are already set here.
				builder.setMessage(apkInfo.getDescribution());
				builder.setPositiveButton("升级",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Passes the apk url to MoreActivity with isdown set, then closes
								// the splash screen.
								Intent intent = new Intent(
										context,
										MoreActivity.class);
								intent.putExtra("urlString",
										apkInfo.getApkurl());
								intent.putExtra("isdown", true);
								startActivity(intent);
								finish();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Declining continues to the login screen only when isforce finds
								// the installed version not older than the server's; otherwise the
								// app closes.
								if (!isforce()) {
									loadmainUI();
								} else {
									finish();
								}

							}
						});
				alertDialog = builder.create();
				// Neither a touch outside nor Back can dismiss the dialog, so the user has to pick
				// one of the two buttons.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
				alertDialog.show();
				break;
			// 检查更新失败
			case UPDATE_ERROR:
				// After a failed check, a mustcode of 0 lets the user continue, and any other
				// value closes the app.
				if (apkInfo.getMustcode() == 0) {
					loadmainUI();

				} else {
					finish();
				}

				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Compares the installed and server versions part by part, as major, minor and patch, and
	 * returns true only when the installed one is older; equal versions give false. For example,
	 * installed "1.2.3" against server "1.3.0": the majors match and minor 2 < 3, so the result is
	 * true. Both strings need at least three numeric dot-separated parts, or parseInt or the array
	 * index throws.
	 */
	private boolean isforce() {
		boolean result = false;
		String oldsersion = getversion();
		String newsersion = apkInfo.getUpdateversoin();
		String[] oldch = oldsersion.split("\\.");
		String[] newch = newsersion.split("\\.");
		if (Integer.parseInt(oldch[0]) < Integer.parseInt(newch[0])) {
			result = true;
		} else if (Integer.parseInt(oldch[0]) > Integer.parseInt(newch[0])) {
			result = false;
		} else if (Integer.parseInt(oldch[1]) < Integer.parseInt(newch[1])) {
			result = true;
		} else if (Integer.parseInt(oldch[1]) > Integer.parseInt(newch[1])) {
			result = false;
		} else if (Integer.parseInt(oldch[2]) < Integer.parseInt(newch[2])) {
			result = true;
		} else if (Integer.parseInt(oldch[2]) > Integer.parseInt(newch[2])) {
			result = false;
		}

		return result;
	}

	/**
	 * Runs off the main thread because it makes a blocking HTTP GET to the version endpoint with
	 * the grade id.
	 */
	private class CheckVersion implements Runnable {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("grade_id", getString(R.string.gradeid));
			try {
				String st = HttpClient.sendRequest2(getText(R.string.hxurl)
						+ "restAPI2.0/ticool/version", map, null, "GET", "utf-8");
				apkInfo = JsonService.getinfo(st);
				// The string "null" from the JSON and a real null both count as no version info
				// and skip the update check.
				if ("null".equals(apkInfo.getVersionString())
						|| apkInfo.getVersionString() == null) {
					loadmainUI();
				} else if (getversion().equals(apkInfo.getVersionString())) {
					// 版本相同不用升级
					Loger.d(tag, "版本相同，不用更新，直接进入主界面");
					// 放两秒
					Thread.sleep(2000);
					loadmainUI();
				} else {
					// 版本不同，升级
					Loger.d(tag, "版本不同，提示更新");
					// The comparison above is plain string equality, so any difference, older or
					// newer, leads to the upgrade dialog.
					Message msg = new Message();
					msg.what = NEED_UPDATE;
					han.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any failure, including a JSON parse error, waits two seconds and then posts
				// UPDATE_ERROR.
				Message msg = new Message();
				msg.what = UPDATE_ERROR;
				try {
					Thread.sleep(2000);
					han.sendMessage(msg);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

			}
		}

	}

	/**
	 * Returns the installed versionName, or "" when the package lookup fails.
	 */
	private String getversion() {
		String versionName = "";
		PackageManager pManager = getPackageManager();
		try {
			PackageInfo info = pManager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	

	/**
	 * 加载主界面
	 */
	private void loadmainUI() {
		Intent intent = new Intent();
		intent.setClass(this, LoginSelectActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.welcomeanitionlayout);
        // Creates the WeChat API with signature checking on and registers the app id with WeChat.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		welcomeImage = (ImageView) findViewById(R.id.welcom_imageView);
		progressBar = (ProgressBar) findViewById(R.id.pro);
		textView = (TextView) findViewById(R.id.tv_wel);
	}

	@Override
	protected void initData() {
		// A failure to open the database only shows a toast about sdcard access, and startup
		// continues.
		DBManager dbManager = new DBManager();
		try {
			dbManager.getDatabase();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "读写sdcard失败！",
					Toast.LENGTH_LONG).show();
		}

		apkInfo = new ApkInfo();
		oldtime = this.sharedPreferences.getInt("loopertime", 600);
		isstart = this.sharedPreferences.getBoolean("isstart", true);
		// NotificationService is started only when judge() returns false and no instance of it is
		// already running, so it is not launched twice.
		if (!judgementOfLooper.judge()) {
			Loger.d(tag,
					"没有发现高考版也没有相应的服务在开启");
			if (!judgementOfLooper
					.serviceIsRuning("com.belvimex.hxticool.zk.service.NotificationService")) {
				Loger.d(tag, "没有发现中考版相应的服务在开启");
				Intent intent = new Intent(this,
						NotificationService.class);
				Loger.d(tag, "开启中考版服务");
				startService(intent);
			}
		} else {
			Loger.d(tag,
					"发现高考版并相应的服务在开启");
		}

		// The result is cast to AnimationSet, so R.anim.welcomanitition has to define a set.
		animation = (AnimationSet) AnimationUtils.loadAnimation(this,
				R.anim.welcomanitition);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				new Thread() {
					public void run() {
						try {
							String time = HttpClient
									.sendRequest2(
											getString(R.string.loopertime),
											null, null, "GET", "utf-8");
							int loopertime = JsonService.getloopertime(time);
							// A changed interval is saved and broadcast with action
							// "belvimex.time" only on later launches. For example, on the second
							// launch a stored 600 and a server value of 300 saves 300 and sends
							// it.
							if (!isstart && (oldtime != loopertime)) {
								sharedPreferences.edit()
										.putInt("loopertime", loopertime)
										.commit();
								Intent intent = new Intent();
								intent.setAction("belvimex.time");
								intent.putExtra("loopertime", loopertime);
								getApplicationContext().sendBroadcast(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						super.run();
					};
				}.start();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				progressBar.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);

				// Message 0 starts CheckVersion, and isstart is then written as false for all
				// later launches.
				han.sendEmptyMessage(0);
				sharedPreferences.edit().putBoolean("isstart", false).commit();

			}
		});
	}

	@Override
	protected void setViews() {
		// Starting the animation fires onAnimationStart, which begins the interval fetch.
		welcomeImage.setAnimation(animation);
		animation.start();

	}

}

/*
 * Polls a server for broadcast notifications and relays them to the apps they target. onCreate
 * loads the interval, user and last-seen time from the "ticool" preferences and schedules a
 * TimerTask that runs 20 seconds after creation and then every "loopertime" seconds. On each run
 * where JudgementOfLooper.judge() is false, it sends a GET to the looperinfo URL with the
 * installed program names, their versions, the last time and the user id. Each returned
 * NotificationBean is broadcast with its sendcontent under the action mapped from its program
 * number. The newest creation time is saved so the next request starts from it, and onDestroy
 * cancels the timer.
 */
package com.belvimex.hxticool.zk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.belvimex.hxticool.zk.R;
import com.belvimex.hxticool.zk.bean.NotificationBean;
import com.belvimex.hxticool.zk.bean.NotifycationCom;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;
import com.belvimex.hxticool.zk.tools.JudgementOfLooper;
import com.belvimex.hxticool.zk.tools.Loger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 此服务是中考版负责处理后台通知的相关服务
 * 
 */
public class NotificationService extends Service {
	private static final String tag = "NotificationService";
	private int time;
	private Timer timer;
	private TimerTask timerTask;
	private SharedPreferences sharedPreferences;
	/**
	 * Starts from the "email" preference, but each tick replaces it with "user_id".
	 */
	String userid = "";
	// 上次发送广播的时间
	private long sendingtime;
	private List<NotificationBean> notificationBeans = new ArrayList<NotificationBean>();
	private JudgementOfLooper judgementOfLooper;
	/**
	 * This initial value is sent only if getAppstring never replaces it; each call that reaches
	 * its end overwrites it with the comma-joined version names.
	 */
	private String version = "zktioccl,";

	@Override
	public IBinder onBind(Intent intent) {
		Loger.d(tag, "onBind");
		return null;
	}

	@Override
	public void onCreate() {

		sharedPreferences = getSharedPreferences("ticool", Context.MODE_PRIVATE);
		// Interval in seconds; scheduling multiplies it by 1000.
		time = sharedPreferences.getInt("loopertime", Constant.defaulttime);
		userid = sharedPreferences.getString("email", "");

		sendingtime = sharedPreferences.getLong("sendingtime", 0);
		Loger.d(tag, "onCreate");
		judgementOfLooper = new JudgementOfLooper(getApplicationContext(), Constant.STRINGS);
		timer = new Timer();

		/**
		 * 网络请求数据库中相应的广播消息
		 * 
		 */
		timerTask = new TimerTask() {
			@Override
			public void run() {
				userid = sharedPreferences.getString("user_id", "");
				if (!judgementOfLooper.judge()) {
					Loger.d(tag, "没有发现中考版也没有相应的服务在开启");

					Map<String, String> map = new HashMap<String, String>();

					// getAppstring must run before the "version" entry is added, because it is
					// what sets version. The call sits outside the try, so an exception from it
					// leaves run without reaching the catch, and java.util.Timer then cancels its
					// thread.
					map.put("program", getAppstring());

					map.put("version", version);

					map.put("lasttime", sendingtime + "");

					map.put("user_id", userid);

					try {
						String response = HttpClient.sendRequest2(getString(R.string.looperinfo), map,
								null, "GET", "utf-8");
						notificationBeans = JsonService.getNotification(response);
						// An empty reply leaves sendingtime and its stored value unchanged.
						if (notificationBeans.size() != 0) {

							// gettime sorts notificationBeans in place, so the broadcasts below go
							// out in that sorted order.
							sendingtime = gettime(notificationBeans);
							sharedPreferences.edit().putLong("sendingtime", sendingtime).commit();

							for (NotificationBean notificationBean : notificationBeans) {
								int program = notificationBean.getProgaram();

								// Sends one broadcast per matching entry of Constant.PROGRAM; a
								// program not listed there gets none from this loop.
								for (int i = 0; i < Constant.PROGRAM.length; i++) {
									if (program == Constant.PROGRAM[i]) {

										Intent intent = new Intent();
										intent.setAction(Constant.PROGRAM_ACTION.get(program));
										intent.putExtra("notification",
												notificationBean.getSendcontent());
										NotificationService.this.sendBroadcast(intent);
									}
								}
								// Program 100 goes to both the actions mapped to 19 and to 18.
								if (program == 100) {

									Intent intent = new Intent();
									intent.setAction(Constant.PROGRAM_ACTION.get(19));
									intent.putExtra("notification",
											notificationBean.getSendcontent());
									NotificationService.this.sendBroadcast(intent);

									Intent intent2 = new Intent();
									intent2.setAction(Constant.PROGRAM_ACTION.get(18));
									intent2.putExtra("notification",
											notificationBean.getSendcontent());
									NotificationService.this.sendBroadcast(intent2);

								}
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// 第一次在20秒后开启，之后定时开启，以time为单位
		timer.schedule(timerTask, 20000, time * 1000);

		super.onCreate();
	}

	/**
	 * 从接收到的后台通知中找到最大的创建时间，记录下来，以便下次从此事件开始传。
	 */
	protected long gettime(List<NotificationBean> beans) {
		// Precondition: beans is non-empty, and the only caller checks its size first. Sorting
		// with NotifycationCom and then reversing puts the element the comparator orders last at
		// index 0.
		Collections.sort(beans, new NotifycationCom());
		Collections.reverse(beans);
		return beans.get(0).getCareat_time();
	}

	protected String getAppstring() {
		List<String> appList = new ArrayList<String>();
		StringBuffer stringBuffer = new StringBuffer();

		StringBuffer versionsBuffer = new StringBuffer();

		// Collects the package names that are keys of Constant.APP_NAME.
		Iterator it = Constant.APP_NAME.keySet().iterator();
		while (it.hasNext()) {
			appList.add((String) it.next());
		}
		// 查找包名是否存在
		for (String string : appList) {
			// For each installed package, appends its mapped name and, when found, its
			// versionName, each followed by a comma. A missing version leaves the two lists with
			// different lengths.
			if (judgementOfLooper.packageisexist(string)) {
				stringBuffer.append(Constant.APP_NAME.get(string));
				try {
					versionsBuffer.append(getApplication().getPackageManager()
							.getPackageInfo(string, 0).versionName);
					versionsBuffer.append(",");
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				stringBuffer.append(",");
			}
		}
		// The trailing comma is cut off, so two packages give, e.g., "a,b" and "1.0,2.0". If no
		// package is installed, both buffers are empty and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		version = versionsBuffer.substring(0, versionsBuffer.length() - 1).toString();
		return stringBuffer.substring(0, stringBuffer.length() - 1).toString();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Loger.d(tag, "..................................onStart");
		super.onStart(intent, startId);
	}

	/**
	 * 取消定时器
	 */
	@Override
	public void onDestroy() {
		Loger.d(tag, "onDestroy");
		// Cancelling stops further polls; TimeHasChangeReceiver relies on this when it restarts
		// the service with a new interval.
		timer.cancel();
		timerTask.cancel();
		timer = null;
		timerTask = null;
		super.onDestroy();
	}
}

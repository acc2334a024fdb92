/*
 * Applies a new polling interval for background notifications. The receiver saves the "loopertime"
 * extra into the "ticool" preferences and stops NotificationService. It starts the service again
 * only when JudgementOfLooper.judge() is false and the service is not reported running. The
 * stop-then-start is what makes the new interval take effect, because NotificationService reads
 * "loopertime" only in onCreate.
 */
package com.belvimex.hxticool.zk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belvimex.hxticool.zk.service.NotificationService;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.JudgementOfLooper;
import com.belvimex.hxticool.zk.tools.Loger;

/**
 * 用来接受更改时间时的接受
 * 
 */
public class TimeHasChangeReceiver extends BroadcastReceiver {

	private static final String tag = "TimeHasChangeReceiver";
	private SharedPreferences sharedPreferences;
	private JudgementOfLooper judgementOfLooper;

	@Override
	public void onReceive(Context context, Intent intent) {
		sharedPreferences = context.getSharedPreferences("ticool",
				Context.MODE_PRIVATE);
		// Falls back to Constant.defaulttime when the broadcast carries no interval.
		int loopertime = intent.getIntExtra("loopertime", Constant.defaulttime);
		sharedPreferences.edit().putInt("loopertime", loopertime).commit();

		Intent intentservice = new Intent(context,
				NotificationService.class);

		// Stopping first cancels the running timer in onDestroy, so the old interval stops firing
		// even if the service is not restarted.
		context.stopService(intentservice);
		Loger.d(tag, "服务停止...");

		judgementOfLooper = new JudgementOfLooper(context, Constant.STRINGS);
		// When judge() is true the service is left stopped.
		if (judgementOfLooper.judge()) {

			Loger.d(tag, "发现高考版并相应的服务在开启");
		} else {

			Loger.d(tag, "没有发现高考版也没有相应的服务在开启");
			if (!judgementOfLooper
					.serviceIsRuning("com.belvimex.hxticool.zk.service.NotificationService")) {
				Loger.d(tag, "没有发现中考版相应的服务在开启");

				Loger.d(tag, "开启中考版服务");
				context.startService(intentservice);
			}
		}

	}
}

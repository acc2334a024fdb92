/*
 * Turns a broadcast carrying a serialized notification into a status-bar notification. onReceive
 * reads the last used id from the "ticool" preferences and advances it. It then parses the
 * "notification" extra into a NotificationBean and hands it to showNotification, which picks the
 * tap target by the bean's style, posts the notification and writes the id back. The id is both
 * the notification id and the PendingIntent request code, so each broadcast yields a separate
 * notification whose tap intent does not replace an earlier one.
 */
package com.belvimex.hxticool.zk.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvimex.hxticool.zk.HomeworkActivity;
import com.belvimex.hxticool.zk.MoreActivity;
import com.belvimex.hxticool.zk.MoreItemActivity;
import com.belvimex.hxticool.zk.R;
import com.belvimex.hxticool.zk.WelComeAnitation;
import com.belvimex.hxticool.zk.bean.NotificationBean;
import com.belvimex.hxticool.zk.tools.JudgementOfLooper;

/**
 * 用来显示报警
 * 
 */
public class ShowNotificationReceiver extends BroadcastReceiver {
	private Context context;
	private NotificationBean notificationBean;
	private SharedPreferences sharedPreferences;
	/**
	 * Default used before any id has been stored; the stored value replaces it on every receive.
	 */
	private int id = 10000;

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		sharedPreferences = context.getSharedPreferences("ticool",
				Context.MODE_PRIVATE);
		id = sharedPreferences.getInt("notification_id", 10000);
		// Advancing before use gives each broadcast a new id: a stored 10005 becomes 10006, and
		// with nothing stored the first id is 10001.
		id++;
		// Wraps back to 10000 rather than using Integer.MAX_VALUE, so the next advance starts
		// again at 10001.
		if (id == Integer.MAX_VALUE) {
			id = 10000;
		}
		notificationBean = new NotificationBean(intent
				.getStringExtra("notification"));

		showNotification(notificationBean);

	}

	private void showNotification(NotificationBean notificationbean) {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager;
		mNotificationManager = (NotificationManager) context
				.getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = notificationbean.getN_bubble();
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		CharSequence contentTitle = notificationbean.getTitle();
		CharSequence contentText = notificationbean.getContent();

		PendingIntent contentIntent;
		// Style picks the tap target. 3 opens the app, and 2 opens MoreActivity with the bean's
		// URL. 1 opens MoreItemActivity when a URL exists, and anything else gets a blank Intent.
		switch (notificationbean.getN_style()) {
		case 3:// 此为功能
			// When JudgementOfLooper.isrunning reports this package as running, the tap goes
			// straight to HomeworkActivity with "not" set; otherwise it goes to WelComeAnitation.
			if (JudgementOfLooper.isrunning(context,
					"com.belvimex.hxticool.zk")) {
				Intent notificationIntent = new Intent(context,
						HomeworkActivity.class);
				notificationIntent.putExtra("not", true);
				contentIntent = PendingIntent.getActivity(context, id,
						notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
				notification.setLatestEventInfo(context, contentTitle,
						contentText, contentIntent);
			} else {
				Intent notificationIntent = new Intent(context,
						WelComeAnitation.class);
				contentIntent = PendingIntent.getActivity(context, id,
						notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
				notification.setLatestEventInfo(context, contentTitle,
						contentText, contentIntent);
			}

			break;
		case 2:// 此为点击展示详情
			Intent notificationIntent = new Intent(context, MoreActivity.class);
			notificationIntent
					.putExtra("urlString", notificationbean.getUrlString());
			notificationIntent.putExtra("isdown", true);
			contentIntent = PendingIntent
					.getActivity(context, id, notificationIntent,
							Intent.FLAG_ACTIVITY_NEW_TASK);
			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentIntent);
			break;
		case 1:// 此为更多中的详情
			// With no URL there is nothing for MoreItemActivity to show, so this falls back to the
			// same blank Intent as the default case.
			if (TextUtils.isEmpty(notificationbean.getUrlString())) {

				contentIntent = PendingIntent.getActivity(context, id, new Intent(),
						Intent.FLAG_ACTIVITY_NEW_TASK);
				notification.setLatestEventInfo(context, contentTitle,
						contentText, contentIntent);
			} else {
				Intent notificationItemIntent = new Intent(context,
						MoreItemActivity.class);
				notificationItemIntent.putExtra("notification",
						notificationbean.getUrlString());
				notificationItemIntent.putExtra("isnotification", true);
				contentIntent = PendingIntent.getActivity(context, id,
						notificationItemIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
				notification.setLatestEventInfo(context, contentTitle,
						contentText, contentIntent);
			}
			break;

		default:
			contentIntent = PendingIntent.getActivity(context, id, new Intent(),
					Intent.FLAG_ACTIVITY_NEW_TASK);
			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentIntent);
			break;
		}

		// Posting under the new id keeps earlier notifications visible rather than replacing them.
		mNotificationManager.notify(id, notification);
		// The id is saved only after posting; the next receive continues counting from it.
		sharedPreferences.edit().putInt("notification_id", id).commit();
	}
}

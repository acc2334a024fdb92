/*
 * Keeps one status-bar notification showing download progress. onCreate gets the
 * NotificationManager and calls sendNotifation(0), which lazily builds a TopNotice that posts the
 * notification. onStart then stores the service in HxApplication so code holding the application
 * can push further percentages through NotifitionInterface. Each call rewrites the notification
 * text. At 100 or more the service clears Constant.isdowning, stops itself, and points the tap at
 * the downloaded APK under /ticool/ on external storage.
 */
package com.belvimex.hxticool.zk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.belvimex.hxticool.zk.HxApplication;
import com.belvimex.hxticool.zk.R;
import com.belvimex.hxticool.zk.interfaces.NotifitionInterface;
import com.belvimex.hxticool.zk.tools.Constant;

import java.util.HashMap;

/**
 * 显示下载进度的后台服务,特殊服务
 * 
 */
public class DownloadNotificationService extends Service implements
		NotifitionInterface {
	private static final String TAG = "BackgroundService";

	/**
	 * Holds at most one entry, under the key "1".
	 */
	HashMap<String, TopNotice> mTopNoticeMap = new HashMap<String, TopNotice>();

	public NotificationManager mNotificationManager;

	public DownloadNotificationService() {
		super();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		((HxApplication) getApplication()).mDownloadNotificationService = this;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Runs before onStart, so the first TopNotice exists before the service is registered. Its
		// opening "开始下载!" text is overwritten at once with the 0% message.
		sendNotifation(0);

	}

	@Override
	public void sendNotifation(int size) {
		try {
			if (mTopNoticeMap.size() == 0) {
				// Created on the first call only; later calls reuse it, so there is a single
				// notification.
				mTopNoticeMap.put("1", new TopNotice(this.getApplication()));
			}

			TopNotice notice = mTopNoticeMap.get("1");

			notice.updateMessage(size);

		} catch (Exception e) {
			// Any failure is printed and swallowed, so progress reporting never throws back to the
			// caller.
			if (e != null) {
				e.printStackTrace();
			}
		}

	}

	class TopNotice {

		public Context mContext;
		public Notification mNotification;
		private int mNotificationID;

		private PendingIntent contentIntent;
		private String path;

		public TopNotice(Context context) {

			this.mContext = context;

			mNotification = new Notification(R.drawable.download, "",
					System.currentTimeMillis());

			// The notification2 layout supplies the text view that every progress call updates.
			mNotification.contentView = new RemoteViews(
					mContext.getPackageName(), R.layout.notification2);
			mNotification.contentView.setTextViewText(
					R.id.notification_message,
					getString(R.string.app_name) + "开始下载!");

			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			Intent i = new Intent(Intent.ACTION_VIEW);

			i.setDataAndType(
					Uri.parse("file://"
							+ path
							+ "/ticool/"
							+ ((HxApplication) getApplication()).filenamestringString),
					"application/vnd.android.package-archive");
			// Until the download completes, tapping opens a blank Intent.
			contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(),
					0);

			mNotification.contentIntent = contentIntent;

			// Fixed id 1 makes every notify replace the same notification.
			mNotificationID = 1;

			mNotificationManager.notify(mNotificationID, mNotification);

		}

		public boolean needEnd() {

			return false;
		}

		public void updateMessage(int size) {

			// For example, size 45 shows the app name plus "已下载45%". A size of 100 or more shows
			// the completed text and switches the tap to installing the APK.
			if (size >= 100) {
				mNotification.contentView.setTextViewText(
						R.id.notification_message,
						getString(R.string.app_name) + "下载完成!");
				
				Constant.isdowning =false;
				// Stopping the service does not remove the notification; it is posted again below
				// with the install intent.
				stopService(new Intent(getApplicationContext(), DownloadNotificationService.class));

				Intent i = new Intent(Intent.ACTION_VIEW);

				i.setDataAndType(
						Uri.parse("file://"
								+ path
								+ "/ticool/"
								+ ((HxApplication) getApplication()).filenamestringString),
						"application/vnd.android.package-archive");
				contentIntent = PendingIntent.getActivity(mContext, 0, i, 0);

				mNotification.contentIntent = contentIntent;

				mNotificationManager.notify(mNotificationID, mNotification);

			} else {

				mNotification.contentView.setTextViewText(
						R.id.notification_message,
						getString(R.string.app_name) + "已下载" + size + "%");
				
				// Marks a download as in progress for other code that reads Constant.isdowning.
				Constant.isdowning = true;
			}
			mNotificationManager.notify(mNotificationID, mNotification);
		}

	}

}

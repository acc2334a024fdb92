/*
 * Robolectric tests for the More menu and the screens it leads to. setUp signs a fixed user in on
 * a fresh database, openMore reaches the menu from the main screen, and press clicks a menu row by
 * its position. The update tests restart the server with a seed that reports a newer version. They
 * then run RecordingService from the intent the app queued, so the real download code logs each
 * progress step. Other tests check which page each web item loads, feedback rules, following the
 * official account twice, and WebActivity's path extra. AppDriver.server and Constant.isdowning
 * are static state that the tests change.
 */
package com.belvimex.hxticool.zk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.hxticool.zk.db.DBManager;
import com.belvimex.hxticool.zk.service.DownloadNotificationService;
import com.belvimex.hxticool.zk.tools.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * The running application; setUp writes the signed-in user onto its userInfoBean, which the
	 * screens read and the menu test changes further.
	 */
	private final HxApplication application = (HxApplication) RuntimeEnvironment.getApplication();
	private AppDriver app;

	/** The download service as Android runs it, recording the progress steps it is given. */
	public static class RecordingService extends DownloadNotificationService {
		/**
		 * Static, so a test can read what the service instance reported without holding that
		 * instance; it outlives each test, hence the clear in setUp.
		 */
		static final List<Integer> steps = Collections.synchronizedList(new ArrayList<Integer>());

		@Override
		public void sendNotifation(int size) {
			steps.add(size);
			super.sendNotifation(size);
		}
	}

	@Before
	public void setUp() throws Exception {
		// A fresh driver for each test. Opening the database before any screen starts gives the
		// app its tables, and the email and token make later requests carry a signed-in user.
		app = new AppDriver();
		new DBManager().getDatabase();
		application.userInfoBean.setEmail("test@example.com");
		application.userInfoBean.setToken("tok-test-0001");
		// The list is static, so without this clear, steps from an earlier test would leak into
		// the next one.
		RecordingService.steps.clear();
	}

	private MoreActivity openMore() {
		// Goes through the main screen, as a user would, and waits up to five seconds for the menu
		// activity.
		app.start(HxTiCoolMainActivity.class).findViewById(R.id.main_more).performClick();
		return app.waitFor(MoreActivity.class, 5000);
	}

	private void press(MoreActivity more, int position) {
		ListView list = (ListView) more.findViewById(R.id.zhenti_listview2);
		// The row is scrolled into view first because a ListView only holds child views for
		// visible rows. The child index is the position minus the first visible position: position
		// 8 with row 3 at the top is child 5. The 100 ms run lets the list lay out after the
		// scroll.
		list.setSelection(position);
		app.run(100);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	private void toast(String text) {
		// On failure, the assertion message is the current screen dump.
		assertTrue(app.screen(), app.waitForToast(text, 10000));
	}

	/** Waits for the version check's answer (a dialog other than the progress one). */
	private void answer() {
		assertTrue(app.screen(), app.runUntil(() -> app.dialog() != null && !(app.dialog() instanceof ProgressDialog), 10000));
	}

	private void dialogButton(int which) {
		((AlertDialog) app.dialog()).getButton(which).performClick();
	}

	/** Restarts the server with the version record saying 1.3.0. */
	private static void serveVersion130() throws Exception {
		// Only the version row text is swapped. If that exact text were absent, replace would
		// leave the seed unchanged and the server would still answer 1.2.0.
		String seed = new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_SEED)), StandardCharsets.UTF_8);
		File newer = File.createTempFile("seed", ".txt");
		Files.write(newer.toPath(), seed.replace("| 1.2.0 | 1.0.0 |", "| 1.3.0 | 1.0.0 |").getBytes(StandardCharsets.UTF_8));
		// The server is restarted on the default port, so the app's configured address reaches the
		// new data.
		AppDriver.server.stop();
		AppDriver.server = StubServer.start(StubServer.DEFAULT_PORT, newer.getPath());
	}

	/** Starts the download service for the intent the app recorded, as Android would. */
	private RecordingService startRecordedService() {
		Intent intent;
		// Pops started services in order, skipping any other service the app launched earlier,
		// until it reaches the download service's intent.
		do {
			intent = shadowOf(application).getNextStartedService();
		} while (!intent.getComponent().getClassName().equals(DownloadNotificationService.class.getName()));
		// Builds the recording subclass with the app's own intent, so the app's download code runs
		// while every progress step is logged; startCommand passes flags 0 and start id 1.
		return Robolectric.buildService(RecordingService.class, intent).create().startCommand(0, 1).get();
	}

	/** Runs the main looper until the app starts an activity without a component (AppDriver drops those). */
	private Intent nextImplicitActivity(long ms) throws InterruptedException {
		// Each pass idles the looper for 50 ms of virtual time and sleeps 50 ms of real time, so
		// the download's posted work reaches the main thread. Explicit intents are popped and
		// dropped.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(application).getNextStartedActivity();
			if (next != null && next.getComponent() == null) {
				return next;
			}
		}
		throw new AssertionError(app.screen());
	}

	private static String loaded(android.app.Activity activity, int id) {
		// Null when the WebView never loaded a URL, which webActivityLoadsItsPath relies on.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void menuListsItsItemsInOrderAndHidesChangePasswordForWeibo() {
		// Sized for the ten labels expected; a longer menu would overflow the array before the
		// comparison.
		String[] labels = new String[10];
		ListView list = (ListView) openMore().findViewById(R.id.zhenti_listview2);
		for (int i = 0; i < list.getCount(); i++) {
			labels[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.zhentisujectitem_label)).getText().toString();
		}
		assertArrayEquals(new String[] { "检查更新", "使用帮助", "联系我们", "关于我们", "官方网站", "用户注销", "意见反馈", "微博绑定",
				"关注题酷官方微博", "修改密码" }, labels);
		// With this flag set, the reopened menu shows one row fewer: 9 instead of 10.
		application.userInfoBean.setLoginFalg(1);
		assertEquals(9, ((ListView) openMore().findViewById(R.id.zhenti_listview2)).getCount());
	}

	@Test
	public void checkUpdateDownloadsTheApkWithProgressThenInstalls() throws Exception {
		// The server now reports 1.3.0 against the app's 1.2.0, so the check offers a download.
		serveVersion130();
		press(openMore(), 0);
		answer();
		assertTrue(app.screen(), app.screen().contains("你的当前版本为:1.2.0,最新版本为:1.3.0,\n是否下载最新版本？\n更新内容：\n1.修复若干问题；2.优化题目显示。"));
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		toast("开始下载更新");
		// The app only records the start request; this runs the service so that the APK is
		// actually fetched.
		startRecordedService();
		Intent install = nextImplicitActivity(20000);
		File apk = new File(Environment.getExternalStorageDirectory(), "ticool/ticool.apk");
		// The install intent points at the downloaded file with the package MIME type, and the
		// file holds 32768 bytes.
		assertEquals("file://" + apk.getPath() + " application/vnd.android.package-archive", install.getData() + " " + install.getType());
		assertEquals(32768, apk.length());
		// 0 appears twice, then every 10 up to 100, which is twelve notifications in all.
		// Afterwards the downloading flag is cleared and the service is stopped.
		assertEquals("[0, 0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100]", RecordingService.steps.toString());
		assertFalse(Constant.isdowning);
		assertEquals(DownloadNotificationService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
		NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		// The content intent of notification 1 carries the same file URI as the install intent.
		Intent onClick = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(install.getData(), onClick.getData());
	}

	@Test
	public void splashUpgradeDownloadsTheApkDirectly() throws Exception {
		serveVersion130();
		app.start(WelComeAnitation.class);
		// The splash screen runs its own version check, so the dialog appears without any menu
		// click.
		assertTrue(app.runUntil(() -> app.dialog() != null, 20000));
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// Confirming opens the More screen, which is already finishing when found; the toast and
		// the download service then follow as on the menu path.
		assertTrue(app.waitFor(MoreActivity.class, 5000).isFinishing());
		toast("开始下载更新");
		startRecordedService();
		assertEquals("application/vnd.android.package-archive", nextImplicitActivity(20000).getType());
		assertEquals(32768, new File(Environment.getExternalStorageDirectory(), "ticool/ticool.apk").length());
	}

	@Test
	public void versionCheckBranches() throws Exception {
		MoreActivity more = openMore();
		// Runs the up-to-date path twice, so dismissing the first answer with the negative button
		// must leave the item usable again.
		for (int check = 0; check < 2; check++) {
			press(more, 0);
			answer();
			assertTrue(app.screen(), app.screen().contains("您的已经是最新版本,当前版本为：V1.2.0\n更新内容：\n1.修复若干问题；2.优化题目显示。"));
			dialogButton(DialogInterface.BUTTON_NEGATIVE);
		}
		serveVersion130();
		// With a download already flagged, confirming only shows the downloading toast.
		Constant.isdowning = true;
		press(more, 0);
		answer();
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		toast("正在下载...");
		Constant.isdowning = false;
		// Storage stays removed for the rest of the test, yet with the server stopped the toast
		// expected is the network error.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		press(more, 0);
		toast("请检查sdcard是否存在。");
		AppDriver.server.stop();
		press(more, 0);
		toast("连接网络出错");
	}

	@Test
	public void helpContactAboutAndWebsitePagesAndNotificationPage() throws Exception {
		MoreActivity more = openMore();
		// Covers positions 1 to 4. The third page is opinion.html, and the asset check below shows
		// that this file carries the about-us label.
		String[] pages = { "file:///android_asset/more/html/help.html", "file:///android_asset/more/html/contact.html",
				"file:///android_asset/more/html/opinion.html", "http://www.ticool-site.example/" };
		for (int position = 1; position <= 4; position++) {
			press(more, position);
			String url = loaded(app.waitFor(MoreItemActivity.class, 5000), R.id.moreitemwebview);
			assertEquals(pages[position - 1], url);
			// Finishing the item and pointing the driver back at the menu lets the next press find
			// the menu's list.
			app.current.finish();
			app.current = more;
		}
		assertTrue(new String(application.getAssets().open("more/html/opinion.html").readAllBytes(), StandardCharsets.UTF_8).contains("关于我们"));
		String notice = AppDriver.server.baseUrl() + "/notice/1";
		// With isnotification set, the item screen loads the URL from the notification extra
		// instead of a menu page.
		MoreItemActivity item = app.start(MoreItemActivity.class, new Intent().putExtra("isnotification", true).putExtra("notification", notice));
		assertEquals(notice, loaded(item, R.id.moreitemwebview));
	}

	@Test
	public void feedbackNeedsTextAndIsKeptByTheServer() {
		press(openMore(), 6);
		FeedBackActivity feedback = app.waitFor(FeedBackActivity.class, 5000);
		// Empty text is refused with a toast.
		feedback.findViewById(R.id.feedback_button).performClick();
		toast("内容不能为空！");
		((EditText) feedback.findViewById(R.id.feedback_editText)).setText("题目很好");
		feedback.findViewById(R.id.feedback_button).performClick();
		toast("提交成功！");
		// The newest feedback row belongs to user 1 and holds the typed text.
		StubServer.Row row = AppDriver.server.feedback().get(AppDriver.server.feedback().size() - 1);
		assertEquals("1|题目很好", row.s("user_id") + "|" + row.s("content"));
		// A token the server does not accept makes the same submission fail.
		application.userInfoBean.setToken("stale");
		feedback.findViewById(R.id.feedback_button).performClick();
		toast("提交失败！");
	}

	@Test
	public void followOfficialWeiboSignsInThenFollowsOnce() {
		MoreActivity more = openMore();
		press(more, 8);
		toast("关注成功");
		// Clears the recorded toasts, so the second wait only sees what the second press produces.
		ShadowToast.reset();
		press(more, 8);
		toast("已经关注");
	}

	@Test
	public void webActivityLoadsItsPath() {
		String page = AppDriver.server.baseUrl() + "/notice/1";
		assertEquals(page, loaded(app.start(WebActivity.class, new Intent().putExtra("path", page)), R.id.webactivity_webview));
		// Without a path extra, nothing is loaded.
		assertNull(loaded(app.start(WebActivity.class), R.id.webactivity_webview));
	}
}

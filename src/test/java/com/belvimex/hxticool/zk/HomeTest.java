/*
 * Robolectric tests that drive the home screens through AppDriver against its stub server: the
 * tabs of MainActivity, then LaucherActivity's banners, day count, grid pages, shake, logout and
 * summary dialog, then the homework pager, the review picker and the search list. Most tests go
 * through start, which replaces the driver, calls DBManager.getDatabase and puts the seed user's
 * email and token on HxApplication before the screen is created. The small helpers then act on
 * that screen: tapping adapter rows, sending keys and reading the summary dialog. Expected counts
 * and texts come from the server's seeded tables, such as "banner" and "topic".
 */
package com.belvimex.hxticool.zk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvimex.hxticool.zk.bean.BannerItem;
import com.belvimex.hxticool.zk.bean.TopicItemBean;
import com.belvimex.hxticool.zk.db.DBManager;
import com.belvimex.hxticool.zk.tools.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.SensorEventBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Set by start, or directly in the pause test; summary reads its dialog, so summary needs a
	 * test that set it first.
	 */
	private AppDriver app;

	/** Signed in as the seed's user, the screen started as the README's start command starts it. */
	private <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
		app = new AppDriver();
		// Called only for its effect, before any screen starts; the database it returns is
		// dropped.
		new DBManager().getDatabase();
		HxApplication hx = (HxApplication) RuntimeEnvironment.getApplication();
		// Email and token go on the application object before app.start, so they are already there
		// when the screen is created.
		hx.userInfoBean.setEmail("test@example.com");
		hx.userInfoBean.setToken("tok-test-0001");
		return app.start(cls, intent.setAction(Intent.ACTION_MAIN));
	}

	private static void tapItem(AdapterView<?> list, int position) {
		// getView is called with no view to recycle, so a row is built even if the list never laid
		// it out; position is passed as both position and id.
		list.performItemClick(((ListAdapter) list.getAdapter()).getView(position, null, list), position, position);
	}

	private static AdapterView<?> page(LaucherActivity home, int i) {
		// Each child of scrollLayout is one page, and the page's first child is its grid, so
		// page(home, 1) is the second grid.
		return (AdapterView<?>) ((ViewGroup) home.scrollLayout.getChildAt(i)).getChildAt(0);
	}

	private static void key(Activity activity, int code) {
		// A press and a release are both sent, so a handler that acts on either one sees the key.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private String summary() {
		// Reads the R.id.detail text of the dialog the driver reports as showing; with no dialog
		// up this throws rather than returning empty.
		return ((TextView) app.dialog().findViewById(R.id.detail)).getText().toString();
	}

	@Test
	public void tabsSwitchWithHighlightAndBackReturnsHome() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		// the home tab's user button goes to the account tab
		main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.home_user).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MyTicoolActivity);
		assertEquals(MainActivity.colorSelected, main.accountText.getCurrentTextColor());
		assertEquals(MainActivity.colorNormal, main.homeText.getCurrentTextColor());
		int width = main.indicator.getWidth();
		// The indicator moves one width per tab slot: the account tab is slot 3, the share tab
		// slot 1 and home slot 0, so with a width of 80 the offsets are 240, 80 and 0.
		assertTrue(width > 0 && main.indicatorOffset == 3 * width);
		main.findViewById(R.id.channel2).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof SearchActivity);
		assertEquals(MainActivity.colorSelected, main.shareText.getCurrentTextColor());
		assertEquals(width, main.indicatorOffset);
		// Back on a tab other than home switches to TAB_HOME instead of finishing the activity.
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals(MainActivity.TAB_HOME, MainActivity.tabHost.getCurrentTabTag());
		assertEquals(MainActivity.colorSelected, main.homeText.getCurrentTextColor());
		assertEquals(0, main.indicatorOffset);
		assertFalse(main.isFinishing());
		// A key the screen does not handle makes dispatchKeyEvent return false.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
	}

	@Test
	public void homeShowsServerBannersInTurnDaysGridShakeAndLogout() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// 3 × 86400000 ms is three days, which the home screen shows as "3 天" in tv_11.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime =
				System.currentTimeMillis() - 3 * 86400000L;
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer must exist before the screen starts for the shake event below to reach
		// a listener.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		LaucherActivity home = start(LaucherActivity.class, new Intent());
		assertEquals("3 天", ((TextView) home.findViewById(R.id.tv_11)).getText().toString());
		// Polls for up to 3000 ms until every row of the server's banner table is in bannerList.
		assertTrue(app.runUntil(() -> home.bannerList.size() == AppDriver.server.table("banner").size(), 3000));
		assertEquals("2", ((BannerItem) home.bannerList.get(1)).getCategory());
		int shown = home.gallery.getSelectedItemPosition();
		// The gallery advances by itself and wraps at 3 banners: from position 2 the next is (2 +
		// 1) % 3 = 0.
		assertTrue(app.runUntil(() -> home.gallery.getSelectedItemPosition() == (shown + 1) % 3, 4000));
		assertEquals(home.gallery.getSelectedItemPosition(), home.currentIndex);
		tapItem(page(home, 0), 0);
		app.waitFor(ZhentiActivity.class, 2000);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 2, 20, 9.8f }).build());
		assertEquals(500, shadowOf(home.vibrator).getMilliseconds());
		app.waitFor(ZhenAndExmaSelectActivity.class, 2000);
		// The "logout" broadcast finishes the home screen; 200 ms of run time lets the receiver
		// act.
		home.sendBroadcast(new Intent("logout"));
		app.run(200);
		assertTrue(home.isFinishing());
	}

	@Test
	public void summaryFiguresAndItsButtons() throws Exception {
		LaucherActivity home = start(LaucherActivity.class, new Intent());
		// as TicoolActivity counts them: 4 choice questions (3 right) and 2 others, 1h2m5s ago
		Constant.objective = 4;
		Constant.correntcount = 3;
		Constant.subjective = 2;
		((HxApplication) home.getApplication()).userName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() - 3725000));
		// Back on home shows the summary dialog instead of finishing.
		key(home, KeyEvent.KEYCODE_BACK);
		assertFalse(home.isFinishing());
		assertTrue(summary(), summary().contains("使用的时间为1小时2分5秒;共做了6道题;"));
		assertTrue(summary(), summary().contains("选择题4道（答对3道,答错1道,正确率75.00%）;\n非选择题2道;"));
		// bt_detail only closes the dialog.
		app.dialog().findViewById(R.id.bt_detail).performClick();
		assertNull(app.dialog());
		Constant.objective = Constant.correntcount = 0;
		shadowOf(home).clickMenuItem(0);
		// With no choice questions the percentage part is absent from the line.
		assertTrue(summary(), summary().contains("选择题0道（答对0道,答错0道）;\n非选择题2道"));
		// bt_go opens ShowDetailActivity, and after another back the summary's bt_exit finishes
		// home.
		app.dialog().findViewById(R.id.bt_go).performClick();
		app.waitFor(ShowDetailActivity.class, 2000);
		key(home, KeyEvent.KEYCODE_BACK);
		app.dialog().findViewById(R.id.bt_exit).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void bannerLinesParsedAndBlankTextFallsBack() throws Exception {
		LaucherActivity home = start(LaucherActivity.class, new Intent());
		// Waiting for the server's three banners first means the network load has landed before
		// loadBanners is called by hand.
		assertTrue(app.runUntil(() -> home.bannerList.size() == 3, 3000));
		// Each line is url,text,category; both lines are kept, including the one with category -1.
		home.loadBanners("http://127.0.0.1:18080/an/pic/a.png,名校试卷,3\nhttp://127.0.0.1:18080/an/pic/b.png,说明,-1\n");
		assertEquals(2, home.bannerList.size());
		BannerItem first = (BannerItem) home.bannerList.get(0);
		assertEquals("http://127.0.0.1:18080/an/pic/a.png", first.getImageUrl());
		assertEquals("3", first.getCategory());
		// 100 ms lets the gallery's adapter catch up with the new list.
		app.run(100);
		assertEquals(2, home.gallery.getCount());
		tapItem(home.gallery, 1);
		tapItem(home.gallery, 0);
		// Item 1 has category -1; the screen awaited after both taps carries item 0's category 3
		// as cateryid.
		assertEquals(3, app.waitFor(ZhenAndExmaSelectActivity.class, 2000).getIntent().getIntExtra("cateryid", 0));
		// Empty input leaves a single default banner, banner2.png on the local server.
		home.loadBanners("");
		assertEquals(1, home.bannerList.size());
		assertEquals("http://127.0.0.1:18080/an/pic/banner2.png", ((BannerItem) home.bannerList.get(0)).getImageUrl());
		home.loadBanners("a.png,名校试卷,3\nb.png,说明\n"); // a line short of fields is no banner
		// Only the first, complete line made a banner.
		assertEquals(1, home.bannerList.size());
		// One field alone is no banner either, so the default returns.
		home.loadBanners("b.png");
		assertEquals("http://127.0.0.1:18080/an/pic/banner2.png", ((BannerItem) home.bannerList.get(0)).getImageUrl());
	}

	@Test
	public void gridPagesOfSixIndicatorFollowsSwipeAndRestartKeepsThem() throws Exception {
		LaucherActivity home = start(LaucherActivity.class, new Intent());
		// The seeded grid has 8 entries, split into pages of 6 and 2.
		assertEquals(2, home.scrollLayout.getChildCount());
		assertEquals(6, page(home, 0).getCount());
		assertEquals("应用", page(home, 1).getItemAtPosition(1));
		assertEquals(2, page(home, 1).getCount());
		long t = SystemClock.uptimeMillis();
		int y = home.scrollLayout.getHeight() / 2;
		// A leftward drag from x 280 to 40 in steps of 80 px, one event every 20 ms, all sharing
		// down time t; the first is DOWN, the last UP, the rest MOVE.
		float[] xs = { 280, 200, 120, 40, 40 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			home.scrollLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], y, 0));
		}
		// After the swipe the page indicator's text has no background and the background view has
		// one.
		assertNull(home.pageIndicatorText.getBackground());
		assertNotNull(home.pageBackgroundView.getBackground());
		assertTrue(app.runUntil(() -> home.bannerList.size() == 3, 3000));
		// Restarting must not add the banners or grid pages a second time: every count stays as
		// before.
		home.onRestart();
		assertEquals(3, home.bannerList.size());
		assertEquals(2, home.scrollLayout.getChildCount());
		assertEquals(6, page(home, 0).getCount());
		assertEquals(2, page(home, 1).getCount());
	}

	@Test
	public void homeworkPagerOpensIndexSwitchesByDotsAndSwipe() throws Exception {
		// The "index" extra picks the page shown first, here page 1, HomeworkActivity.
		MyHomeWorkAactivity pager = start(MyHomeWorkAactivity.class, new Intent().putExtra("index", 1));
		assertTrue(pager.activityManager.getCurrentActivity() instanceof HomeworkActivity);
		// The third dot selects page 2, BookActivity.
		pager.findViewById(R.id.dian_3).performClick();
		assertEquals(2, pager.viewPager.getCurrentItem());
		assertTrue(pager.activityManager.getCurrentActivity() instanceof BookActivity);
		assertSame(pager.viewPager, pager.activityManager.getCurrentActivity().getWindow().getDecorView().getParent()); // its page shows it
		pager.viewPager.setCurrentItem(0);
		// Moving the pager back to 0 checks the first dot, so dots and swipes stay in step.
		assertEquals(R.id.dian_1, pager.tabGroup.getCheckedRadioButtonId());
		OneDomeActivity topics = (OneDomeActivity) pager.activityManager.getCurrentActivity();
		int seeded = AppDriver.server.table("topic").size();
		// The topic list fills from the server's topic table.
		assertTrue(app.runUntil(() -> topics.listView.getCount() == seeded, 3000));
		tapItem(topics.listView, 0);
		TicoolActivity practice = app.waitFor(TicoolActivity.class, 2000);
		assertEquals("一元二次方程", ((TopicItemBean) practice.getIntent().getSerializableExtra("topicbean")).getTitle());
	}

	@Test
	public void homeworkPagerPassesItsResumeAndPauseToItsScreen() throws Exception {
		app = new AppDriver();
		// Built directly, not through start: no user is set and no ACTION_MAIN is used; setup
		// creates, starts and resumes the pager.
		ActivityController<MyHomeWorkAactivity> pager = Robolectric.buildActivity(MyHomeWorkAactivity.class).setup();
		Activity page = pager.get().activityManager.getCurrentActivity(); // the one last started
		assertTrue(page.isResumed());
		// Pausing the pager pauses the page activity, and resuming resumes whatever page is
		// current.
		pager.pause();
		assertFalse(page.isResumed());
		pager.resume();
		assertTrue(pager.get().activityManager.getCurrentActivity().isResumed());
		app.run(1000); // the pages' loads land within this test
	}

	@Test
	public void reviewPractisesTheChosenSubjectTypeAndDifficulty() throws Exception {
		ReviewActivity review = start(ReviewActivity.class, new Intent());
		// Subject position 1 gives subjectId 2, while mode position 1 and difficulty position 3
		// give type 1 and difficulty 3.
		tapItem(review.gridSubject, 1);
		tapItem(review.gridMode, 1);
		tapItem(review.gridDifficulty, 3);
		review.okButton.performClick();
		TicoolActivity practice = app.waitFor(TicoolActivity.class, 3000);
		TopicItemBean filter = (TopicItemBean) practice.getIntent().getSerializableExtra("topicbean");
		assertEquals(2, filter.getSubjectId());
		assertEquals(1, filter.getTi_typeId());
		assertEquals(3, filter.getDifficulty());
		// the first maths choice question of difficulty 3 (seed: 103, then 105)
		assertTrue(app.runUntil(() -> {
			// The last HTML loaded into the practice WebView, or null before the first load.
			ShadowWebView.LoadDataWithBaseURL page = shadowOf(practice.web).getLastLoadDataWithBaseURL();
			return page != null && page.data.contains("AB∥CD");
		}, 3000));
	}

	@Test
	public void searchListsMatchingPapersAndOpensOne() throws Exception {
		SearchListActivity search = start(SearchListActivity.class,
				new Intent().putExtra("cateryid", 2).putExtra("search_con", "2013,北京,数学"));
		assertTrue(app.runUntil(() -> search.items.size() == 1, 3000));
		// Every text in the window: the header, then the one matching row.
		assertEquals("[历年真题, (数学2013)2013年北京市中考数学]", AppDriver.texts(search.getWindow().getDecorView()).toString());
		((AdapterView<?>) search.findViewById(R.id.zhenandexma_listview)).getChildAt(0).performLongClick();
		// A long press on a row asks whether to download it.
		assertTrue(app.screen(), app.screen().contains("dialog: [通知！, 下载, 取消]"));
		app.dialog().dismiss();
		tapItem((AdapterView<?>) search.findViewById(R.id.zhenandexma_listview), 0);
		TicoolActivity practice = app.waitFor(TicoolActivity.class, 2000);
		// Tapping the row opens practice on the paper with id "1".
		assertEquals("1", ((TopicItemBean) practice.getIntent().getSerializableExtra("topicbean")).getId());
	}
}

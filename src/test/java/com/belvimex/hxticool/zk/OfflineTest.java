/*
 * Robolectric tests for the offline home, the error and good books, the local question set,
 * package downloads and the pay screen, all run against the stub server. login signs a user in and
 * adds questions to the server's error book through direct REST calls. ids reads question ids from
 * the list in a ViewPager, and serverBook reads the server's book rows, so each test can compare
 * what the screen shows with what the server kept. next waits for the started-activity count to
 * pass a given number before it takes the new screen.
 */
package com.belvimex.hxticool.zk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;
import com.belvimex.hxticool.zk.db.DBManager;
import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.HxUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
	/**
	 * Root of the REST paths for direct calls from the test, which bypass the screens; login and
	 * localSetPagedWithDelete build their URLs on it.
	 */
	private static final String HX = "http://127.0.0.1:18080/restAPI2.0/";
	private AppDriver app = new AppDriver();
	private HxApplication hx = (HxApplication) RuntimeEnvironment.getApplication();
	/**
	 * Headers for those direct calls, filled in by login with the same token the application
	 * holds.
	 */
	private Map<String, String> auth = new HashMap<String, String>();

	/** Signs in as test@example.com (error book: 105, good book: 301) and adds ids to the error book. */
	private void login(String... errorIds) throws Exception {
		// Opens the database, signs the application in and initialises AppConfig. It then PUTs one
		// history entry with bookcode 1 for each id, which serverBook later finds under book "1".
		// The ids land after the seeded 105, in call order, as bookBatchAndFullDelete expects:
		// 105, 101, 102.
		new DBManager().getDatabase();
		hx.userInfoBean.setEmail("test@example.com");
		hx.userInfoBean.setToken("tok-test-0001");
		AppConfig.init(hx);
		auth.put("token", "tok-test-0001");
		auth.put("username", "test@example.com");
		auth.put("logintype", "1");
		for (String id : errorIds)
			HttpClient.sendRequest2(HX + "history", map("ti_id", id, "bookcode", "1"), auth, "PUT", "utf-8");
	}

	private static Map<String, String> map(String... keysAndValues) {
		// Reads alternating keys and values; an odd count leaves the last key without a value and
		// throws ArrayIndexOutOfBoundsException.
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	private static void tap(AdapterView<?> view, int position) {
		// The child index equals the position only while no row above is scrolled off.
		view.performItemClick(view.getChildAt(position), position, position);
	}

	private static ListView list(ViewPager pager) {
		// Reads the list in the pager's first child. The tests read ids here after changing pages,
		// so they depend on that list showing the selected page's data.
		return (ListView) pager.getChildAt(0).findViewById(android.R.id.list);
	}

	private static List<String> ids(ViewPager pager) {
		List<String> ids = new ArrayList<String>();
		// An adapter that is not yet set yields an empty list. The adapter is looked up again on
		// each pass, so a reload is picked up.
		for (int i = 0; list(pager).getAdapter() != null && i < list(pager).getAdapter().getCount(); i++)
			ids.add(((GoodOrErrorBookBean) list(pager).getAdapter().getItem(i)).getTi_id());
		return ids;
	}

	private List<String> serverBook(String book) {
		List<String> ids = new ArrayList<String>();
		// User id 1 is the signed-in account on the server. Ids come in the server's row order,
		// which the book screens show reversed.
		for (StubServer.Row row : AppDriver.server.books())
			if (row.s("user_id").equals("1") && row.s("book").equals(book))
				ids.add(row.s("question_id"));
		return ids;
	}

	/** A screen left while its first load is still on the way: the load must still land safely. */
	private void leaveWhileLoading(Class<? extends Activity> cls, Intent intent) {
		// Creates and then destroys the screen at once, so its first load returns after the screen
		// is gone. The one-second run lets that load land, and the test fails only if landing
		// throws.
		Robolectric.buildActivity(cls, intent).create().destroy();
		app.run(1000);
	}

	private <T extends Activity> T next(Class<T> cls, int before) {
		// Waits for the started count to pass before, so a screen opened earlier is not taken for
		// the new one. The runUntil result is ignored; waitFor does the failing.
		app.runUntil(() -> app.started.size() > before, 3000);
		return app.waitFor(cls, 100);
	}

	@Test
	public void offlineHomeOpensSetsAndBooksAndSignsIn() throws Exception {
		OffLineMainActivity home = app.start(OffLineMainActivity.class, new Intent());
		assertTrue(app.screen(), app.screen().contains("本地题酷, 好题本, 错题本"));
		// Cell 0 opens the local set and records its label, and cells 1 and 2 open the book screen
		// with categories 5 and 4. The before counts are 2 and 3 because the home and the local
		// set screen were already started.
		tap(home.gridView, 0);
		app.waitFor(NativeActivity.class, 3000);
		assertEquals("本地题酷", AppConfig.selectedItem);
		tap(home.gridView, 1);
		assertEquals(5, next(ExapleActivity.class, 2).categoryId);
		tap(home.gridView, 2);
		assertEquals(4, next(ExapleActivity.class, 3).categoryId);
		assertTrue(app.screen(), app.screen().startsWith("ExapleActivity: [错题本"));
		// A wrong password keeps the dialog open with the error toast; the right one closes it and
		// stores the token.
		home.upButton.performClick();
		((EditText) app.dialog().findViewById(R.id.et_zhanghao)).setText("test@example.com");
		((EditText) app.dialog().findViewById(R.id.et_mima)).setText("wrong");
		app.dialog().findViewById(R.id.bt_ok).performClick();
		assertTrue(app.waitForToast("信息错误或会话超时，请重新登录", 3000));
		((EditText) app.dialog().findViewById(R.id.et_mima)).setText("test123");
		app.dialog().findViewById(R.id.bt_ok).performClick();
		assertTrue(app.waitForToast("登录成功", 3000));
		assertNull(app.dialog());
		assertEquals("tok-test-0001", hx.userInfoBean.getToken());
		home.backButton.performClick();
		((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		app.waitFor(LoginSelectActivity.class, 3000);
		assertTrue(home.isFinishing());
	}

	@Test
	public void booksPagedBySubject() throws Exception {
		login("101", "102");
		ExapleActivity book = app.start(ExapleActivity.class, new Intent().putExtra("cateryid", 4));
		// Page 0 is a subject with none of these questions. Page 1 holds both added ids and the
		// seeded 105, newest first.
		app.run(1000);
		assertTrue(app.screen(), app.screen().contains("错题本, 【语文】    数学"));
		assertEquals(Arrays.asList(), ids(book.pager));
		book.pager.setCurrentItem(1);
		app.runUntil(() -> ids(book.pager).size() == 3, 3000);
		assertEquals(Arrays.asList("102", "101", "105"), ids(book.pager));
		assertTrue(app.screen(), app.screen().contains("语文    【数学】    英语, 1. , 若 x=2"));
		GoodTopicActivity good = app.start(GoodTopicActivity.class, new Intent().putExtra("cateryid", 5));
		good.pager.setCurrentItem(2);
		app.runUntil(() -> ids(good.pager).size() == 1, 3000);
		assertEquals(Arrays.asList("301"), ids(good.pager));
	}

	@Test
	public void bookBatchAndFullDelete() throws Exception {
		login("101", "102");
		ExapleActivity book = app.start(ExapleActivity.class, new Intent().putExtra("cateryid", 4));
		book.pager.setCurrentItem(1);
		app.runUntil(() -> ids(book.pager).size() == 3, 3000);
		// Menu item 0 enters tick mode, and row 1 is question 101. The no button leaves without
		// deleting, hides the delete bar and leaves the server untouched.
		shadowOf(book).clickMenuItem(0);
		app.run(300);
		list(book.pager).getChildAt(1).findViewById(R.id.cb_bookitem).performClick();
		book.findViewById(R.id.mno_id).performClick();
		assertEquals(View.GONE, book.deleteLayout.getVisibility());
		assertEquals(Arrays.asList("105", "101", "102"), serverBook("1"));
		shadowOf(book).clickMenuItem(0);
		app.run(300);
		list(book.pager).getChildAt(1).findViewById(R.id.cb_bookitem).performClick();
		// Yes deletes the ticked 101 on the server and reloads the page.
		book.findViewById(R.id.myes_id).performClick();
		assertTrue(app.waitForToast("删除成功", 3000));
		app.runUntil(() -> ids(book.pager).size() == 2, 3000);
		assertEquals(Arrays.asList("102", "105"), ids(book.pager));
		assertEquals(Arrays.asList("105", "102"), serverBook("1"));
		// Menu item 1 deletes every question on the page: the error book empties while the good
		// book keeps 301.
		shadowOf(book).clickMenuItem(1);
		book.findViewById(R.id.myes_id).performClick();
		app.runUntil(() -> ids(book.pager).isEmpty(), 3000);
		assertEquals(Arrays.asList(), serverBook("1"));
		assertEquals(Arrays.asList("301"), serverBook("2"));
		// Finally, the good book (category 5) is opened and left before its load returns.
		leaveWhileLoading(ExapleActivity.class, new Intent().putExtra("cateryid", 5));
	}

	@Test
	public void localSetPagedWithDelete() throws Exception {
		login();
		NativeActivity local = app.start(NativeActivity.class, new Intent());
		// The local set starts empty. The three questions are then fetched from the server and
		// stored through DBManager.insert.
		assertTrue(app.waitForToast("没有数据！", 3000));
		for (String id : new String[] { "101", "104", "301" })
			new DBManager().insert(id, HxUtil.decodeString(
					HttpClient.sendRequest2(HX + "question/detail", map("id", id), auth, "GET", "utf-8")));
		local.viewPager.setCurrentItem(1);
		app.runUntil(() -> ids(local.viewPager).size() == 2, 3000);
		// Page 1 lists 101 and 104 only; 301 sits on page 2.
		assertEquals(Arrays.asList("101", "104"), ids(local.viewPager));
		assertTrue(app.screen(), app.screen().contains("1. , 方程 x²-5x+6=0"));
		shadowOf(local).clickMenuItem(0);
		app.run(300);
		// Ticking row 0 and confirming removes 101 from the local set.
		list(local.viewPager).getChildAt(0).findViewById(R.id.cb_bookitem).performClick();
		local.findViewById(R.id.myes_id).performClick();
		app.runUntil(() -> ids(local.viewPager).size() == 1, 3000);
		assertEquals(Arrays.asList("104"), ids(local.viewPager));
		local.viewPager.setCurrentItem(2);
		app.runUntil(() -> ids(local.viewPager).equals(Arrays.asList("301")), 3000);
		// Menu item 1 deletes all of page 2 and shows a success toast.
		shadowOf(local).clickMenuItem(1);
		local.findViewById(R.id.myes_id).performClick();
		assertTrue(app.waitForToast("删除成功", 3000));
		app.runUntil(() -> ids(local.viewPager).isEmpty(), 3000);
		leaveWhileLoading(NativeActivity.class, new Intent());
	}

	@Test
	public void pickListAndDownloadAPackage() throws Exception {
		login();
		DownActivity down = app.start(DownActivity.class, new Intent());
		// The second picker leads to a list with one year package, and the first picker leads to
		// the topic packages. The before counts 1, 2 and 3 follow from each step opening one more
		// screen.
		down.findViewById(R.id.text2).performClick();
		app.run(300);
		tap(down.gridSecond02, 1);
		tap(down.gridSecond03, 0);
		down.secondOkButton.performClick();
		DownListActivity years = next(DownListActivity.class, 1);
		app.runUntil(() -> years.items.size() > 0, 3000);
		assertTrue(app.screen(), app.screen().contains("下载列表, 2013年北京中考数学题包, 大小:"));
		assertEquals(1, years.items.size());
		down.findViewById(R.id.text1).performClick();
		app.run(300);
		tap(down.gridMain02, 1);
		down.mainOkButton.performClick();
		DownListActivity topics = next(DownListActivity.class, 2);
		app.runUntil(() -> topics.items.size() > 0, 3000);
		assertTrue(app.screen(), app.screen().contains("方程专题题包, 大小:"));
		tap(topics.listView, 0);
		DownloadActivity download = next(DownloadActivity.class, 3);
		assertTrue(app.screen(), app.screen().contains("名称:方程专题题包, 数量:一共4题！"));
		// Start toggles to pause and back, and once the work winds down the status shows paused.
		download.startButton.performClick();
		assertEquals("暂停", download.startButton.getText().toString());
		download.startButton.performClick();
		assertEquals("开始下载", download.startButton.getText().toString());
		app.run(1000);
		assertEquals("已暂停", download.processText.getText().toString());
		// With the server down, the download fails and the button offers a retry. After the
		// restart, the same button completes it to 100.
		AppDriver.server.stop();
		download.startButton.performClick();
		app.runUntil(() -> "重新下载".equals(download.startButton.getText().toString()), 3000);
		assertEquals("下载失败", download.processText.getText().toString());
		AppDriver.server = StubServer.start();
		download.startButton.performClick();
		app.runUntil(() -> "开始做题".equals(download.startButton.getText().toString()), 5000);
		assertEquals(100, download.progressBar.getProgress());
		// Each downloaded id is read back from the local database.
		for (String id : new String[] { "101", "102", "107", "108" })
			new DBManager().select(id);
		// When done, the button opens practice with the four questions and closes the download
		// screen.
		download.startButton.performClick();
		GoodbadActivity practice = next(GoodbadActivity.class, 4);
		assertEquals(4, practice.questionList.size());
		assertTrue(download.isFinishing());
		tap(topics.listView, 0);
		DownloadActivity cancelled = next(DownloadActivity.class, 5);
		// Opening the package again and cancelling closes that screen.
		cancelled.findViewById(R.id.bt_enddown).performClick(); // 取消
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void packageListAsksTheNextPageAtTheEnd() throws Exception {
		// Category 2 has two packages on the server and no second page.
		DownListActivity list = app.start(DownListActivity.class, new Intent().putExtra("cateryid", 2));
		app.runUntil(() -> list.items.size() == 2, 3000);
		// AbsListView keeps its scroll listener in a private field, so the test reads it by
		// reflection and reports an idle scroll state, as after a fling to the last row.
		Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
		field.setAccessible(true);
		((AbsListView.OnScrollListener) field.get(list.listView)).onScrollStateChanged(list.listView,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(app.waitForToast("已无数据", 3000));
		assertEquals(2, list.items.size());
		// The empty next page leaves both the items and the page index unchanged.
		assertEquals(0, list.pageIndex);
	}

	@Test
	public void myGridOpensWhatItsCellsName() throws Exception {
		MyTicoolActivity my = app.start(MyTicoolActivity.class, new Intent());
		// Cells 0 and 1 open the book screen with categories 5 and 4. Cell 2 opens the local set
		// and sets currentLink.
		tap(my.gridView, 0);
		assertEquals(5, next(GoodTopicActivity.class, 1).categoryId);
		tap(my.gridView, 1);
		assertEquals(4, next(GoodTopicActivity.class, 2).categoryId);
		tap(my.gridView, 2);
		next(NativeActivity.class, 3);
		assertEquals("本地题酷", AppConfig.currentLink);
		// Cells 3 to 6 start nothing: after the pause, the count is still the grid screen plus the
		// three screens opened.
		for (int cell = 3; cell < 7; cell++)
			tap(my.gridView, cell);
		app.run(500);
		assertEquals(4, app.started.size());
	}

	@Test
	public void payingAServiceAnswersUnpaid() throws Exception {
		login();
		ZhifuActivity pay = app.start(ZhifuActivity.class, new Intent());
		// Three services load, and the extra 300 ms lets the grid draw their texts before the
		// screen dump.
		app.runUntil(() -> pay.items.size() == 3, 3000);
		app.run(300);
		assertTrue(app.screen(), app.screen().contains("数学\n中考数学全年题库\n一口价:30"));
		// Tapping the second service places an order that the server keeps as unpaid, and the app
		// reports that payment failed.
		tap(pay.gridView, 1);
		assertTrue(app.waitForToast("支付失败", 3000));
		assertEquals(1, AppDriver.server.orders().size());
		StubServer.Row order = AppDriver.server.orders().get(0);
		assertEquals(Arrays.asList("2", "unpaid", "test@example.com"),
				Arrays.asList(order.s("service_id"), order.s("status"), order.s("username")));
	}
}

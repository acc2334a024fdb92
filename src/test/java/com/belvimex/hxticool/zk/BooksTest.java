package com.belvimex.hxticool.zk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;
import com.belvimex.hxticool.zk.db.DBManager;
import com.belvimex.hxticool.zk.tools.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {
	/**
	 * Created anew by login(), so every test must call login() before any other helper.
	 */
	private AppDriver app;
	private HxApplication hx;

	/** Signs in as test@example.com (book 1: 105, book 2: 301) and adds ids to a book as practice does. */
	private void login(String bookcode, String... ids) throws Exception {
		app = new AppDriver();
		new DBManager().getDatabase();
		hx = (HxApplication) RuntimeEnvironment.getApplication();
		hx.userInfoBean.setEmail("test@example.com");
		hx.userInfoBean.setToken("tok-test-0001");
		Map<String, String> auth = new HashMap<String, String>();
		auth.put("token", "tok-test-0001");
		auth.put("username", "test@example.com");
		auth.put("logintype", "1");
		// Each id is PUT into the given book in turn; the book screens list the newest entry
		// first, so ids passed as 101, 102, 103 come back as 103, 102, 101, followed by the seeded
		// 105.
		for (String id : ids) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("ti_id", id);
			params.put("bookcode", bookcode);
			HttpClient.sendRequest2("http://127.0.0.1:18080/restAPI2.0/history", params, auth, "PUT", "utf-8");
		}
	}

	private BookActivity book(int cateryid) {
		// The one-second run lets the first page arrive from the server before the caller reads
		// the rows.
		BookActivity book = app.start(BookActivity.class, new Intent().putExtra("cateryid", cateryid));
		app.run(1000);
		return book;
	}

	private static ListView rows(Activity book) {
		return (ListView) book.findViewById(R.id.book_listview);
	}

	/**
	 * Reads the adapter rather than the child views, so rows scrolled off screen are counted too.
	 */
	private static List<String> ids(Activity book) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < rows(book).getAdapter().getCount(); i++)
			ids.add(((GoodOrErrorBookBean) rows(book).getAdapter().getItem(i)).getTi_id());
		return ids;
	}

	private List<String> serverBook(String book) {
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> row : AppDriver.server.books())
			if (row.get("user_id").equals("1") && row.get("book").equals(book))
				ids.add(row.get("question_id"));
		return ids;
	}

	/**
	 * getChildAt takes the index among visible children, so the position matches a row only while
	 * the list is scrolled to its top.
	 */
	private void tap(Activity book, int position) {
		rows(book).performItemClick(rows(book).getChildAt(position), position, position);
	}

	/**
	 * The long press opens an AlertDialog; button is one of the DialogInterface.BUTTON_* constants
	 * and chooses delete or cancel.
	 */
	private void longPressAndAnswer(Activity book, int position, int button) {
		rows(book).getChildAt(position).performLongClick();
		((AlertDialog) app.dialog()).getButton(button).performClick();
	}

	/**
	 * Inflates the activity's options menu into a RoboMenu and selects the item whose title
	 * matches, as if the user had picked it from the menu.
	 */
	private static void menu(Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findMenuItem(title));
	}

	/**
	 * which is an item index in the filter dialog; the 800 ms run lets the filtered list reload.
	 */
	private void filter(BookActivity book, int which) {
		book.findViewById(R.id.book_shaixuan).performClick();
		shadowOf((AlertDialog) app.dialog()).clickOnItem(which);
		app.run(800);
	}

	/**
	 * Returns the HTML last passed to loadDataWithBaseURL, which is how the screens render a
	 * question.
	 */
	private static String page(Activity activity, int webId) {
		return shadowOf((WebView) activity.findViewById(webId)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Down at fromY, then move and up at toY, 50 ms apart, all at x=5, so only the vertical
	 * position changes.
	 */
	private static void drag(View button, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, fromY, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, toY, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, toY, 0));
	}

	@Test
	public void browseBooksFromMain() throws Exception {
		login("1", "401");
		HxTiCoolMainActivity main = app.start(HxTiCoolMainActivity.class);
		main.findViewById(R.id.main_cuoti).performClick();
		BookActivity error = app.waitFor(BookActivity.class, 3000);
		app.run(1000);
		assertTrue(app.screen(), app.screen().contains("错题本, 所有, 1. , 下列现象中"));
		// 401 was just added, so it comes before the seeded 105.
		assertEquals(Arrays.asList("401", "105"), ids(error));
		main.findViewById(R.id.main_haoti).performClick();
		app.runUntil(() -> app.current != error, 3000);
		app.run(1000);
		assertTrue(app.screen(), app.screen().contains("好题本"));
		assertEquals(Arrays.asList("301"), ids(app.current));
		// Switching to another user with no saved questions makes book 4 come back empty and show
		// the "暂无数据" toast.
		hx.userInfoBean.setEmail("student2@example.com");
		hx.userInfoBean.setToken("tok-stud-0002");
		assertTrue(ids(book(4)).isEmpty());
		assertTrue(app.waitForToast("暂无数据", 1000));
	}

	@Test
	public void deleteOneThenBatch() throws Exception {
		login("1", "101", "102", "103");
		// errorbook and errorbooknum are seeded so the test can check that deleting keeps them in
		// step: 4 → 3 after one delete, → 1 after the batch.
		hx.errorbook.addAll(Arrays.asList("1", "103", "105"));
		hx.errorbooknum = 4;
		BookActivity book = book(4);
		assertEquals(Arrays.asList("103", "102", "101", "105"), ids(book));
		longPressAndAnswer(book, 0, DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.waitForToast("删除 成功", 3000));
		assertEquals(Arrays.asList("102", "101", "105"), ids(book));
		// Only 103 is removed, because it was the row deleted; "1" and "105" stay.
		assertEquals(Arrays.asList("1", "105"), hx.errorbook);
		assertEquals(3, hx.errorbooknum);
		menu(book, "批量刪除");
		// Positions 0 and 2 are 102 and 105 at this point, leaving 101 as the only row, on screen
		// and on the server.
		tap(book, 0);
		tap(book, 2);
		book.findViewById(R.id.ok_delete).performClick();
		app.runUntil(() -> ids(book).size() == 1, 3000);
		assertEquals(Arrays.asList("101"), ids(book));
		assertEquals(Arrays.asList("101"), serverBook("1"));
		assertEquals(Arrays.asList("1"), hx.errorbook);
		assertEquals(1, hx.errorbooknum);
	}

	@Test
	public void deleteBranches() throws Exception {
		login("1", "101");
		BookActivity book = book(4);
		// The negative button cancels the delete, so both rows stay.
		longPressAndAnswer(book, 0, DialogInterface.BUTTON_NEGATIVE);
		menu(book, "批量刪除");
		tap(book, 1);
		book.findViewById(R.id.cancel_delete).performClick();
		app.run(500);
		assertEquals(View.GONE, book.findViewById(R.id.ll_delete).getVisibility());
		// Cancelling batch mode hides the delete bar and turns the row ticks INVISIBLE rather than
		// GONE.
		assertEquals(View.INVISIBLE, rows(book).getChildAt(1).findViewById(R.id.cb_bookitem).getVisibility());
		assertEquals(Arrays.asList("101", "105"), ids(book));
		// The server lists this book oldest first, the reverse of the screen's order.
		assertEquals(Arrays.asList("105", "101"), serverBook("1"));
		AppDriver.server.stop();
		AppDriver.server = null;
		longPressAndAnswer(book, 1, DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.waitForToast("网络出错", 3000));
		assertEquals(Arrays.asList("101", "105"), ids(book));
	}

	@Test
	public void filterAndNextPage() throws Exception {
		// Nine ids plus the seeded 105 make ten rows, one full page.
		login("1", "101", "102", "103", "104", "106", "107", "108", "302", "401");
		BookActivity book = book(4);
		assertEquals(10, ids(book).size());
		// Scrolling to the last row asks for a next page; none exists, so a "暂无数据" toast is shown.
		rows(book).setSelection(9);
		assertTrue(app.waitForToast("暂无数据", 2000));
		int toasts = ShadowToast.shownToastCount();
		rows(book).setSelection(0);
		app.run(300);
		rows(book).setSelection(9);
		app.run(1000);
		// A second scroll to the end shows no further toast, so the empty next page is reported
		// only once.
		assertEquals(toasts, ShadowToast.shownToastCount());
		filter(book, 4);
		assertEquals(Arrays.asList("401"), ids(book));
		filter(book, 3);
		assertEquals(Arrays.asList("302"), ids(book));
		// A filter that matches nothing adds exactly one toast.
		filter(book, 5);
		assertTrue(ids(book).isEmpty());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		filter(book, 2);
		// Filter item 2 keeps eight of the ten rows: all of them except 302 and 401.
		assertEquals(8, ids(book).size());
		filter(book, 0);
		assertEquals(10, ids(book).size());
	}

	@Test
	public void viewSavedQuestion() throws Exception {
		login("1", "101");
		BookActivity book = book(4);
		tap(book, 0);
		BookTiActivity ti = app.waitFor(BookTiActivity.class, 3000);
		app.run(1000);
		assertTrue(page(ti, R.id.book_webview).contains("方程 x²-5x+6=0 的两根之和为（　）"));
		// The answer is left out of the page until lookanswer is pressed.
		assertFalse(page(ti, R.id.book_webview).contains("答案"));
		ti.findViewById(R.id.lookanswer).performClick();
		app.run(300);
		assertTrue(page(ti, R.id.book_webview).contains("(ID:101)</P></div>"));
		assertTrue(page(ti, R.id.book_webview).contains("答案：B") && page(ti, R.id.book_webview).contains("两根之和为 -b/a = 5"));
		ti.findViewById(R.id.bt_book_next).performClick();
		app.run(1000);
		assertTrue(page(ti, R.id.book_webview).contains("(ID:105)"));
		ti.findViewById(R.id.bt_book_next).performClick();
		// Pressing next on the last row shows the last-question toast and does not move.
		assertTrue(app.waitForToast("已是最后一题", 1000));
		AppDriver.server.stop();
		AppDriver.server = null;
		// With the server stopped, going back still shows 101.
		ti.findViewById(R.id.bt_book_up).performClick();
		app.run(1000);
		assertTrue(page(ti, R.id.book_webview).contains("(ID:101)"));
		View up = ti.findViewById(R.id.bt_book_up), next = ti.findViewById(R.id.bt_book_next);
		int upLeft = up.getLeft(), nextLeft = next.getLeft(), top = up.getTop();
		// Each pair is {distance, button}: up is dragged 60 down, then next is dragged 30 up. Both
		// buttons move together vertically while their left edges stay fixed, and the new top is
		// saved as "y" in the "ticool" preferences. For example, with a starting top T the saved
		// value is T+60, then T+30.
		for (int[] move : new int[][] { { 60, 0 }, { -30, 1 } }) {
			drag(move[1] == 0 ? up : next, 100, 100 + move[0]);
			top += move[0];
			assertEquals(Arrays.asList(upLeft, nextLeft, top, top),
					Arrays.asList(up.getLeft(), next.getLeft(), up.getTop(), next.getTop()));
			assertEquals(top, ti.getSharedPreferences("ticool", 0).getInt("y", 0));
		}
	}

	@Test
	public void failedFirstLoadStaysOnQuestion() throws Exception {
		login("1", "101");
		BookActivity book = book(4);
		AppDriver.server.stop();
		AppDriver.server = null;
		tap(book, 0);
		BookTiActivity ti = app.waitFor(BookTiActivity.class, 3000);
		assertTrue(app.waitForToast("网络出错", 3000));
		// The first load failed, so the question stays empty and has no answer to show.
		assertEquals(View.GONE, ti.findViewById(R.id.lookanswer).getVisibility()); // no answer to look at
		ti.findViewById(R.id.bt_book_up).performClick();
		app.run(500);
		assertEquals("已是第一题", ShadowToast.getTextOfLatestToast());
		// GoodbadActivity gets the same extras and also refuses to go before the first question.
		GoodbadActivity review = app.start(GoodbadActivity.class, new Intent(ti.getIntent()));
		app.run(1000);
		review.findViewById(R.id.answer_up1).performClick();
		app.run(500);
		assertEquals("已是第一题", ShadowToast.getTextOfLatestToast());
	}

	/** GoodbadActivity started with the extras BookActivity gives BookTiActivity, on the good book 108, 106, 104, 301. */
	private GoodbadActivity review(int index) throws Exception {
		// Book 2 already holds 301; with 104, 106 and 108 added it lists 108, 106, 104, 301, so
		// index 0 is 108 and index 3 is 301.
		login("2", "104", "106", "108");
		BookActivity book = book(5);
		tap(book, index);
		// The viewer's intent is copied so that GoodbadActivity gets exactly the extras that
		// BookActivity hands on.
		Intent extras = new Intent(app.waitFor(BookTiActivity.class, 3000).getIntent());
		GoodbadActivity review = app.start(GoodbadActivity.class, extras);
		app.run(1000);
		return review;
	}

	@Test
	public void reviewAnswerAndReport() throws Exception {
		GoodbadActivity review = review(3);
		assertTrue(app.screen(), app.screen().startsWith("GoodbadActivity: [好题本"));
		assertTrue(page(review, R.id.wv_webview).contains("Would you like some tea?"));
		// Confirming before choosing anything only shows the prompt toast.
		review.findViewById(R.id.bt_okanswer).performClick();
		assertTrue(app.waitForToast("请答题...", 500));
		review.findViewById(R.id.radioButton1).performClick();
		review.findViewById(R.id.bt_okanswer).performClick();
		app.run(300);
		assertEquals(1, review.questionData.getCorrect());
		assertTrue(page(review, R.id.wv_webview).contains("Yes, please") && page(review, R.id.wv_webview).contains("回答 Would you like…?"));
		menu(review, "题目报错");
		// Submitting an empty report shows a toast and sends nothing; the filled report then
		// becomes the server's first feedback row.
		app.dialog().findViewById(R.id.bt_protect_edit_ok).performClick();
		assertTrue(app.waitForToast("不能为空", 500));
		((EditText) app.dialog().findViewById(R.id.et_protect_confirm)).setText("选项有误");
		app.dialog().findViewById(R.id.bt_protect_edit_ok).performClick();
		assertTrue(app.waitForToast("提交成功,非常感谢", 3000));
		Map<String, String> report = AppDriver.server.feedback().get(0);
		assertEquals(Arrays.asList("301", "选项有误"), Arrays.asList(report.get("ti_id"), report.get("content")));
	}

	@Test
	public void movingClearsTicks() throws Exception {
		GoodbadActivity review = review(2); // 104: AC
		// C is ticked and then left unconfirmed. If the tick survived moving away and back, the C
		// tap below would clear it, the answer would be A alone, and getCorrect would be 0.
		review.findViewById(R.id.cb_answer_C).performClick();
		for (int id : new int[] { R.id.answer_next1, R.id.answer_up1 }) { // not confirmed, back again
			review.findViewById(id).performClick();
			app.run(1000);
		}
		for (int id : new int[] { R.id.cb_answer_C, R.id.cb_answer_A, R.id.bt_okanswer })
			review.findViewById(id).performClick();
		assertEquals(1, review.questionData.getCorrect());
	}

	@Test
	public void gradingByType() throws Exception {
		GoodbadActivity review = review(0);
		// 108 shows the subjective-question confirm bar, whose button reveals the explanation.
		assertEquals(View.VISIBLE, review.findViewById(R.id.ti_keguan_ok_linearlayout).getVisibility());
		review.findViewById(R.id.ti_keguan_ok_button).performClick();
		app.run(300);
		assertTrue(page(review, R.id.wv_webview).contains("两式相加得 2x=6"));
		review.findViewById(R.id.answer_next1).performClick();
		app.run(1000);
		// Each radio tap appends its letter: B, A, A, D. answer_back removes the last one, leaving
		// BAA.
		for (int id : new int[] { R.id.radioButton2, R.id.radioButton1, R.id.radioButton1, R.id.radioButton4 })
			review.findViewById(id).performClick();
		review.findViewById(R.id.answer_back).performClick();
		assertEquals("BAA", ((EditText) review.findViewById(R.id.answer_Mchoice)).getText().toString());
		review.findViewById(R.id.bt_okanswer).performClick();
		assertEquals(0, review.questionData.getCorrect());
		app.run(300);
		// The grade comes before the echoed answer in the page.
		assertTrue(page(review, R.id.wv_webview).contains("回答错误！</p><p>您的回答是：BAA")); // the grade, then the answer
		review.findViewById(R.id.answer_next1).performClick();
		app.run(1000);
		review.findViewById(R.id.cb_answer_C).performClick();
		review.findViewById(R.id.cb_answer_A).performClick();
		review.findViewById(R.id.bt_okanswer).performClick();
		assertEquals(1, review.questionData.getCorrect());
		app.run(300);
		// Moving back to 106 must show its radio group again, not the tick boxes used for 104.
		review.findViewById(R.id.answer_up1).performClick();
		app.run(1000);
		assertEquals(View.VISIBLE, review.findViewById(R.id.answer_radioGroup).getVisibility());
		assertTrue(review.findViewById(R.id.answer_radioGroup).isShown());
	}
}

/*
 * Robolectric tests for practice: topic and past-paper lists, answering in TicoolActivity, the
 * history database, book rules, failed fetches, search and the progress charts. login must run
 * first, since it builds the driver, opens the database, signs the user in and zeroes the static
 * answer counters. A question's content is read from the WebView's last loadDataWithBaseURL call.
 * History rows are read straight from the SQLite file, and book membership from the server's rows,
 * so each check looks at stored state rather than screen text alone.
 */
package com.belvimex.hxticool.zk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.belvimex.hxticool.zk.bean.HistoryBean;
import com.belvimex.hxticool.zk.db.DBManager;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.JsonService;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	/**
	 * The key that history, note and plan rows are filed under, matching the signed-in user.
	 */
	private static final String EMAIL = "test@example.com";
	private AppDriver app;

	private void login() throws Exception {
		// A fresh driver, database and user for each test. The static counters are zeroed as a new
		// process would have them.
		app = new AppDriver();
		new DBManager().getDatabase();
		HxApplication hx = (HxApplication) RuntimeEnvironment.getApplication();
		hx.userInfoBean.setEmail(EMAIL);
		hx.userInfoBean.setToken("tok-test-0001");
		Constant.yanzheng = "1";
		Constant.objective = Constant.correntcount = 0; // a new process's counters
	}

	private static void tapItem(AdapterView<?> list, int position) {
		// Uses a new row view from the adapter rather than an on-screen child, so rows that are
		// not laid out can still be clicked.
		list.performItemClick(((ListAdapter) list.getAdapter()).getView(position, null, list), position, position);
	}

	private static String web(TicoolActivity t) {
		// The empty string returned when nothing has loaded keeps the contains checks from
		// throwing.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(t.web).getLastLoadDataWithBaseURL();
		return page == null ? "" : page.data;
	}

	private boolean waitWeb(TicoolActivity t, String text) {
		return app.runUntil(() -> web(t).contains(text), 3000);
	}

	private void tap(TicoolActivity t, int... ids) {
		for (int id : ids) {
			t.findViewById(id).performClick();
		}
	}

	private boolean toastAfter(View button, String text) {
		return toastOf(button::performClick, text);
	}

	private boolean toastOf(Runnable action, String text) {
		// Counting toasts before the action stops an older toast with the same text from
		// satisfying the wait; the check needs both a new toast and matching latest text.
		int shown = ShadowToast.shownToastCount();
		action.run();
		return app.runUntil(() -> ShadowToast.shownToastCount() > shown && text.equals(ShadowToast.getTextOfLatestToast()), 3000);
	}

	/** The 2013 Beijing maths paper (questions 101,102,103,104,106,108), opened from its list. */
	private TicoolActivity openPaper() {
		// Opens the category 2 list for 2013, Beijing and subject 2; the first exam opens on
		// question 101.
		ZhenAndExmaListActivity list = app.start(ZhenAndExmaListActivity.class, new Intent().putExtra("cateryid", 2)
				.putExtra("years", "2013").putExtra("area", "北京").putExtra("subject", 2));
		AdapterView<?> exams = list.findViewById(R.id.zhenandexma_listview);
		assertTrue(app.runUntil(() -> exams.getAdapter().getCount() > 0, 3000));
		tapItem(exams, 0);
		TicoolActivity t = app.waitFor(TicoolActivity.class, 3000);
		assertTrue(waitWeb(t, "(ID:101)"));
		return t;
	}

	/** Waits, as a user would, for the rows an answer writes in the background. */
	private void written(int rows) {
		// Answers are written in the background, so the rows are polled for up to two seconds.
		assertTrue(app.runUntil(() -> history().size() >= rows, 2000));
	}

	private static List<String> history() {
		List<String> rows = new ArrayList<String>();
		// SQLite's || gives NULL when any part is NULL. The expected '108::' therefore means the
		// subjective row stores empty strings, not NULLs.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_history, null);
		Cursor c = db.rawQuery("select tiid || ':' || answer || ':' || correct from history order by _id", null);
		while (c.moveToNext()) {
			rows.add(c.getString(0));
		}
		c.close();
		db.close();
		return rows;
	}

	private static String bookOf(String questionId) {
		// Returns the book of the first row for user 1 and this question, or null when the
		// question is in no book.
		return AppDriver.server.books().stream().filter(b -> b.s("user_id").equals("1") && b.s("question_id").equals(questionId))
				.map(b -> b.s("book")).findFirst().orElse(null);
	}

	/** The last row drawn again and again, before and after the empty next page: one request, one toast. */
	private void lastRowRedrawn(AdapterView<?> list, int toasts, String toast) {
		// Draws the last row four times and pauses a second after the third, so the empty next
		// page has arrived. The later draws must not ask again, so exactly one new toast shows.
		for (int i = 0; i < 4; i++) {
			((ListAdapter) list.getAdapter()).getView(list.getAdapter().getCount() - 1, null, list);
			if (i == 2) {
				app.run(1000);
			}
		}
		app.run(500);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void topicPractice() throws Exception {
		login();
		app.start(HxTiCoolMainActivity.class).findViewById(R.id.main_zhuanti).performClick();
		// The toast count is taken here, so lastRowRedrawn counts only toasts from the topic list.
		tapItem(app.waitFor(ZhentiActivity.class, 3000).findViewById(R.id.zhenti_listview2), 1); // 数学
		int toasts = ShadowToast.shownToastCount();
		AdapterView<?> topics = app.waitFor(TopicActivity.class, 3000).findViewById(R.id.topic_listview);
		// Twelve topics fill the first page; the next page is empty.
		assertTrue(app.runUntil(() -> topics.getAdapter().getCount() == 12, 3000));
		lastRowRedrawn(topics, toasts, "已无数据");
		assertEquals(12, topics.getAdapter().getCount());
		tapItem(topics, 3); // 方程与不等式综合, knowledge 201,202
		app.run(200);
		// Type and then difficulty are picked from two successive dialogs.
		shadowOf((AlertDialog) app.dialog()).clickOnItem(1); // 选择题
		app.run(200);
		shadowOf((AlertDialog) app.dialog()).clickOnItem(2); // 较易
		TicoolActivity t = app.waitFor(TicoolActivity.class, 3000);
		assertTrue(waitWeb(t, "数学 方程与不等式综合(ID:102)"));
		tap(t, R.id.answer_next);
		assertTrue(waitWeb(t, "(ID:104)"));
		// After 102 and 104, the next button only shows the last-question toast.
		assertTrue(toastAfter(t.findViewById(R.id.answer_next), "最后一题")); // two questions
	}

	@Test
	public void pastPapers() throws Exception {
		login();
		app.start(HxTiCoolMainActivity.class).findViewById(R.id.main_zhenti).performClick();
		ZhenAndExmaSelectActivity select = app.waitFor(ZhenAndExmaSelectActivity.class, 3000);
		((Spinner) select.findViewById(R.id.zhenexma_years)).setSelection(2); // 2013
		((Spinner) select.findViewById(R.id.zhenexma_area)).setSelection(1); // 北京
		((Spinner) select.findViewById(R.id.zhenexma_suject)).setSelection(2); // 数学
		select.findViewById(R.id.zhenexma_ok).performClick();
		AdapterView<?> exams = app.waitFor(ZhenAndExmaListActivity.class, 3000).findViewById(R.id.zhenandexma_listview);
		assertTrue(app.runUntil(() -> exams.getAdapter().getCount() > 0, 3000));
		// The screen texts are the title and the single exam row.
		assertEquals(Arrays.asList("历年真题", "(数学2013)2013年北京市中考数学"), AppDriver.texts(app.current.getWindow().getDecorView()));
		tapItem(exams, 0);
		TicoolActivity t = app.waitFor(TicoolActivity.class, 3000);
		assertTrue(waitWeb(t, "2013年北京市中考数学(ID:101)"));
		// The counter reads question 1 of the paper's six.
		assertTrue(app.screen().contains("历年真题, 1/6"));
	}

	@Test
	public void paperListPages() throws Exception {
		login();
		StringBuilder seed = new StringBuilder(new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_SEED)), "UTF-8"));
		// Appends twelve 2011 Tianjin exams (ids 10 to 21), each holding question 101, so the
		// first list page is exactly full.
		for (int i = 10; i < 22; i++) {
			seed.append("exam | " + i + " | 3 | 2 | 2011 | 天津 | 1 | 试卷" + i + " | 101\n");
		}
		File file = File.createTempFile("seed", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
		AppDriver.server.stop();
		// The server restarts on the default port with this seed; the temp file is removed at
		// exit.
		AppDriver.server = StubServer.start(StubServer.DEFAULT_PORT, file.getPath());
		int toasts = ShadowToast.shownToastCount();
		AdapterView<?> exams = app.start(ZhenAndExmaListActivity.class, new Intent().putExtra("cateryid", 2)
				.putExtra("years", "2011").putExtra("area", "天津").putExtra("subject", 2)).findViewById(R.id.zhenandexma_listview);
		assertTrue(app.runUntil(() -> exams.getAdapter().getCount() == 12, 3000));
		// The same one-request rule as for topics, with the exam list's own empty-page toast.
		lastRowRedrawn(exams, toasts, "暂无数据");
		assertEquals(12, exams.getAdapter().getCount());
	}

	@Test
	public void answerQuestion() throws Exception {
		login();
		TicoolActivity t = openPaper();
		tap(t, R.id.radioButton2, R.id.bt_okanswer);
		// B is the right answer for 101, and the analysis text follows it.
		assertTrue(waitWeb(t, "回答正确！</p><p>您的回答是：B"));
		assertTrue(web(t).contains("两根之和为 -b/a = 5"));
		assertTrue(app.runUntil(() -> history().equals(Arrays.asList("101:B:1")), 2000));
		List<List<Double>> percent = new ArrayList<List<Double>>(); // today's day chart: 1 of 1 right
		// Today's day chart holds one point at 100: one right answer out of one.
		assertTrue(app.runUntil(() -> new DBManager().getxs_day(JsonService.getNowDatecount(), percent, EMAIL) != null
				&& percent.get(0).equals(Arrays.asList(100.0)), 2000));
		shadowOf(t).clickMenuItem(0); // 题目报错
		Dialog report = app.dialog();
		// The report dialog refuses empty text; once filled in, it stores feedback for 101, and
		// reduce keeps the newest row.
		assertTrue(toastAfter(report.findViewById(R.id.bt_protect_edit_ok), "不能为空"));
		((EditText) report.findViewById(R.id.et_protect_confirm)).setText("选项有误");
		assertTrue(toastAfter(report.findViewById(R.id.bt_protect_edit_ok), "提交成功,非常感谢"));
		assertEquals("101 选项有误", AppDriver.server.feedback().stream().map(f -> f.s("ti_id") + " " + f.s("content"))
				.reduce((a, b) -> b).get());
	}

	@Test
	public void gradingByType() throws Exception {
		login();
		TicoolActivity t = openPaper();
		// The counters are static and shared, so the test checks the change in each.
		int objective = Constant.objective, correct = Constant.correntcount, subjective = Constant.subjective;
		tap(t, R.id.radioButton1, R.id.bt_okanswer); // 21: A, the answer is B
		assertTrue(waitWeb(t, "回答错误！</p><p>您的回答是：A"));
		written(1);
		// 102 and 103 are only passed over, so they get no history rows.
		for (String id : new String[] {"102", "103", "104"}) {
			tap(t, R.id.answer_next);
			assertTrue(waitWeb(t, "(ID:" + id + ")"));
		}
		// Letters keep tap order, so C then A gives CA, which still counts as right.
		tap(t, R.id.cb_answer_C, R.id.cb_answer_A, R.id.bt_okanswer); // 22: AC in any order
		assertTrue(waitWeb(t, "回答正确！</p><p>您的回答是：CA"));
		written(2);
		tap(t, R.id.answer_next);
		assertTrue(waitWeb(t, "(ID:106)")); // 99 objective: ABA, letter by letter
		// Each radio button appends a letter and back removes the last one: A, AB, ABD, AB, ABA.
		tap(t, R.id.radioButton1, R.id.radioButton2, R.id.radioButton4, R.id.answer_back, R.id.radioButton1);
		assertEquals("ABA", ((EditText) t.findViewById(R.id.answer_Mchoice)).getText().toString());
		tap(t, R.id.bt_okanswer);
		assertTrue(waitWeb(t, "回答正确！</p><p>您的回答是：ABA"));
		written(3);
		tap(t, R.id.answer_next);
		assertTrue(waitWeb(t, "(ID:108)")); // 99 subjective: look at the answer
		// The subjective question only reveals its answer, and its row has an empty answer and
		// correct field.
		tap(t, R.id.ti_keguan_ok_button);
		assertTrue(waitWeb(t, "两式相加得 2x=6"));
		assertFalse(web(t).contains("null"));
		written(4);
		app.run(300);
		assertEquals(Arrays.asList("101:A:0", "104:CA:1", "106:ABA:1", "108::"), history()); // one row an answer
		// Three objective answers (101, 104, 106), two of them right, and one subjective (108).
		assertEquals(objective + 3, Constant.objective);
		assertEquals(correct + 2, Constant.correntcount);
		assertEquals(subjective + 1, Constant.subjective);
	}

	@Test
	public void bookRules() throws Exception {
		login();
		TicoolActivity t = openPaper();
		tap(t, R.id.radioButton2, R.id.bt_okanswer);
		// 101 is answered and then added to the error book, which is server book 1.
		assertTrue(toastAfter(t.findViewById(R.id.answer_add_error_book), "加入成功"));
		assertEquals("1", bookOf("101"));
		assertTrue(toastAfter(t.findViewById(R.id.answer_add_error_book), "错题本中已经存在该题！")); // 202
		// Adding to the good book asks whether to move the question. Cancel leaves it in book 1;
		// confirm moves it to book 2.
		for (int button : new int[] {android.R.id.button2, android.R.id.button1}) { // 403: 取消, then 确定
			tap(t, R.id.answer_add_goodbook);
			assertTrue(app.runUntil(() -> app.screen().contains("该题已存在于错题本，是否转移到好题本？"), 3000));
			app.dialog().findViewById(button).performClick();
			app.run(500);
		}
		assertTrue(app.runUntil(() -> "2".equals(bookOf("101")), 3000));
		HxApplication hx = (HxApplication) RuntimeEnvironment.getApplication();
		// The app's counters follow the move: the error book loses the question and the good book
		// gains it.
		assertTrue(app.runUntil(() -> hx.errorbooknum == 0 && hx.goodbooknum == 1, 2000)); // moved: one out, one in
		assertTrue(toastAfter(t.findViewById(R.id.answer_add_goodbook), "好题本中已经存在该题！"));
	}

	private static void jump(TicoolActivity t, int position) {
		// The count label opens a popup grid, where position p jumps to question p+1.
		t.findViewById(R.id.tv_count).performClick();
		tapItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid), position);
	}

	/** Moves with the server down: the fetch fails, and the screen must stay where it was. */
	private void failedFetch(Runnable move) {
		// The fetch fails while the server is stopped; the rest of the test expects fetches to
		// succeed again after this call.
		AppDriver.server.stop();
		assertTrue(toastOf(move, "网络出错"));
		new AppDriver();
	}

	@Test
	public void failedFetchStaysOnQuestion() throws Exception {
		login();
		TicoolActivity t = openPaper();
		// The failed jump leaves the paper on question 1, so next goes to 102.
		failedFetch(() -> jump(t, 3)); // 第4题, from question 1
		tap(t, R.id.answer_next);
		assertTrue(waitWeb(t, "(ID:102)"));
		jump(t, 3);
		assertTrue(waitWeb(t, "(ID:104)"));
		failedFetch(() -> tap(t, R.id.answer_up)); // question 3 was never fetched
		tap(t, R.id.answer_up);
		assertTrue(waitWeb(t, "(ID:103)"));
		// The tick on 103 is never confirmed. After jumping to 102, radio 1 and confirm answer
		// that question right.
		tap(t, R.id.radioButton1); // not confirmed: the next question starts unticked
		jump(t, 1);
		assertTrue(waitWeb(t, "(ID:102)"));
		tap(t, R.id.radioButton1, R.id.bt_okanswer);
		assertTrue(waitWeb(t, "回答正确！"));
	}

	@Test
	public void searchPapers() throws Exception {
		login();
		app.start(HxTiCoolMainActivity.class).findViewById(R.id.ib_search).performClick();
		SearchActivity s = app.waitFor(SearchActivity.class, 3000);
		AdapterView<?> history = s.findViewById(R.id.history_search_grid);
		// There are no past searches yet, and an empty search is refused.
		assertEquals(0, history.getAdapter().getCount());
		assertTrue(toastAfter(s.findViewById(R.id.zhentisearch), "搜索条件不能为空"));
		// The first hot search fills in the conditions. Searching stores them as one history entry
		// and under searchstring in the ticool preferences.
		tapItem(s.findViewById(R.id.hot_search_grid), 0); // 2013,北京,数学
		s.findViewById(R.id.mingjuansearch).performClick();
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("2013,北京,数学", s.getSharedPreferences("ticool", 0).getString("searchstring", null));
		AdapterView<?> exams = app.waitFor(ZhenAndExmaListActivity.class, 3000).findViewById(R.id.zhenandexma_listview);
		assertTrue(app.runUntil(() -> exams.getAdapter().getCount() > 0, 3000));
		assertEquals(Arrays.asList("名校试卷", "(数学2013)北京四中2013年中考模拟数学"), AppDriver.texts(app.current.getWindow().getDecorView()));
	}

	@Test
	public void weekChartOpensADay() throws Exception {
		login();
		// A past date shows the day chart, and the week button hides it.
		ShowDetailActivity d = app.start(ShowDetailActivity.class, new Intent().putExtra("date", "2000-01-01"));
		app.run(500);
		d.findViewById(R.id.bt_week).performClick();
		app.run(300);
		assertEquals(View.GONE, d.findViewById(R.id.barchart).getVisibility());
		View chart = ((ViewGroup) d.findViewById(R.id.barchartweek)).getChildAt(0);
		String today = JsonService.getNowDatecount();
		// Finds today's bar, numbered 1 to 7. With a chart 770 wide and today third, x = 50 + 2.5
		// / 7 * 700 = 300.
		int day = Constant.lStrings.indexOf(today) + 1; // bar x = 1..7 over 0.5..7.5, margins 50 left, 20 right
		float x = 50 + (day - 0.5f) / 7 * (chart.getWidth() - 70);
		long now = SystemClock.uptimeMillis();
		// A down and an up at that x reopen the day chart and set querydate to today.
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 200, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 200, 0));
		assertTrue(app.runUntil(() -> d.findViewById(R.id.barchart).getVisibility() == View.VISIBLE, 3000));
		assertEquals(today, d.querydate);
	}

	@Test
	public void chartFigures() throws Exception {
		login();
		DBManager db = new DBManager();
		db.getDatabase();
		String today = JsonService.getNowDatecount();
		// Three single-choice (type 21) answers, two of them right, give 66.67 after rounding to
		// two decimals. The type-22 row and the other user's row are left out.
		db.insertHistory(EMAIL, today, "B", "1", "101", "21");
		db.insertHistory(EMAIL, today, "A", "0", "102", "21");
		db.insertHistory(EMAIL, today, "C", "1", "103", "21");
		db.insertHistory(EMAIL, today, "AC", "1", "104", "22"); // only single choice counts
		db.insertHistory("student2@example.com", today, "A", "0", "101", "21");
		// A plan row dated yesterday at the current time point; the week still expects zero in
		// every slot but today's.
		SQLiteDatabase plan = SQLiteDatabase.openOrCreateDatabase(Constant.FILE_PATH_plan, null); // yesterday at this time
		plan.execSQL("insert into plan (daytime,timepoint,xvalue,nameid) values (?,?,'50',?)", new Object[] {
				new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)), JsonService.getdatepoint(), EMAIL });
		plan.close();
		List<Double> week = db.getvalueweek(EMAIL, today).get(0);
		List<String> days = Constant.lStrings;
		List<Double> expected = new ArrayList<Double>(Collections.nCopies(7, 0.0));
		expected.set(days.indexOf(today), 66.67); // 2 of 3
		assertEquals(expected, week);
		Locale locale = Locale.getDefault();
		// The French locale starts weeks on Monday and writes decimal commas; neither the week
		// values nor the day list may change.
		Locale.setDefault(Locale.FRANCE); // weeks from Monday, a decimal comma
		try {
			assertEquals(expected, db.getvalueweek(EMAIL, today).get(0));
			assertEquals(days, Constant.lStrings);
			// This DecimalFormat uses the French locale, so the stored note is 80,00, which still
			// reads back as 80.
			db.insertnote(EMAIL, new DecimalFormat("0.00").format(80.0)); // as practice writes today's rate
		} finally {
			Locale.setDefault(locale);
		}
		List<List<Double>> percent = new ArrayList<List<Double>>();
		assertEquals(1, db.getxs_day(today, percent, EMAIL).get(0).size()); // the day chart: one point at 80%
		assertEquals(Arrays.asList(80.0), percent.get(0));
	}

	@Test
	public void dayChartPointAtThreePastTheHour() throws Exception {
		login();
		TimeZone zone = TimeZone.getDefault(); // a zone where it is now 3 minutes past the hour
		// The offset puts local time at 3 min 3 s past the hour: 183000 ms minus the milliseconds
		// already gone in the current UTC hour.
		TimeZone.setDefault(new SimpleTimeZone((int) (183000 - System.currentTimeMillis() % 3600000), "x"));
		try {
			DBManager db = new DBManager();
			db.insertnote(EMAIL, "80");
			String hour = new SimpleDateFormat("HH").format(new Date());
			// Minutes become hundredths of an hour: 3 / 60 = 0.05, so at 14:03 the point is 14.05.
			assertEquals(Arrays.asList(Double.valueOf(hour + ".05")), db.getxs_day(JsonService.getNowDatecount(), new ArrayList<List<Double>>(), EMAIL).get(0));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void historyJsonKeepsAnAnswerWithQuotesAndALineBreak() throws Exception {
		HistoryBean entry = new HistoryBean();
		entry.setNameid("1");
		entry.setAnswer("x=\"2\"\n\\");
		// Quotes, a line break and a backslash all survive the JSON that getHistoryJson builds.
		assertEquals("x=\"2\"\n\\", new JSONArray(JsonService.getHistoryJson(Arrays.asList(entry))).getJSONObject(0).getString("answer"));
	}
}

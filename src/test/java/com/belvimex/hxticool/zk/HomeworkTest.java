/*
 * Robolectric tests of the homework flow against AppDriver's stub server: the list and its
 * statuses, answering and handing in, the score sent, moving between questions, and notifications
 * from the polling service and the receiver. signIn runs before each test, setting the user on
 * HxApplication and in the "ticool" preferences and resetting HomeworkDetailActivity's static
 * score fields. The helpers open the list through HxTiCoolMainActivity, open a homework through
 * its dialog, answer with bt_okanswer, move or jump between questions and hand in through the
 * confirm dialog, waiting on tv_count's "n/4" to know a question has loaded. Results are checked
 * both on screen and in the server's homework rows.
 */
package com.belvimex.hxticool.zk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.hxticool.zk.db.DBManager;
import com.belvimex.hxticool.zk.service.NotificationService;
import com.belvimex.hxticool.zk.tools.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
	private AppDriver app;
	/**
	 * JUnit makes a new instance for each test, so these fields come from that test's application.
	 */
	private final Application context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("ticool", Context.MODE_PRIVATE);
	private final NotificationManager notices = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Signed in as test@example.com (id 1) with "remember me", in a fresh process. */
	@Before
	public void signIn() throws Exception {
		app = new AppDriver();
		new DBManager().getDatabase();
		((HxApplication) context).userInfoBean.setEmail("test@example.com");
		((HxApplication) context).userInfoBean.setToken("tok-test-0001");
		// Writes what "remember me" keeps: email, token and user_id under those keys.
		prefs.edit().putString("email", "test@example.com").putString("token", "tok-test-0001").putString("user_id", "1").commit();
		// Static fields would otherwise keep a score from an earlier test.
		HomeworkDetailActivity.myscore = HomeworkDetailActivity.totalscore = 0;
	}

	@Test
	public void mainScreenListsHomeworkNewestFirstAndShowsTheTeachersComment() {
		ListView rows = openList();
		// Each row reads as name, status and question count.
		assertEquals("[第一周作业 未提交 题目数量:4, 单元测验 未批 题目数量:2, 方程专项练习 已批 题目数量:3]", rows(rows).toString());
		// The third row has been marked ("已批"); opening it asks whether to view it, and the
		// neutral button shows the teacher's comment.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertTrue(app.screen(), app.screen().contains("本卷您已提交，共3题,是否查看？"));
		((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		app.run(200);
		assertTrue(app.screen(), app.screen().contains("步骤完整，第3题再检查一下计算。"));
	}

	@Test
	public void aHomeworkDoneAndHandedInShowsHandedInWithItsScore() {
		ListView rows = openList();
		HomeworkDetailActivity detail = start(rows, 0);
		// Only 101, worth 5 points, has been shown and it is answered right, so 5 of 5 points is
		// handed in as 100.
		answer(detail, R.id.radioButton2);
		handIn(detail);
		assertTrue(app.waitForToast("提交成功", 10000));
		StubServer.Row test = AppDriver.server.homework().get(0);
		assertEquals("2 100 [{\"id\":\"101\",\"answer\":\"B\",\"score\":\"5\",\"obj\":\"21\"}]",
				test.s("type") + " " + test.s("my_score") + " " + test.s("answers"));
		Intent result = shadowOf(detail).getResultIntent();
		// The detail screen returns result code 1 with fen "100" and flag 2.
		assertEquals("1 100 2", shadowOf(detail).getResultCode() + " " + result.getStringExtra("fen") + " " + result.getIntExtra("flag", 0));
		// Robolectric does not pass the result back by itself, so the list is given it here; the
		// row then shows handed in but not yet marked.
		shadowOf((HomeworkActivity) rows.getContext()).receiveResult(detail.getIntent(), 1, result);
		app.run(200);
		assertEquals("第一周作业 未批 题目数量:4", rows(rows).get(0));
	}

	@Test
	public void anAnswerWithQuotesAndALineBreakIsHandedInAsWritten() {
		HomeworkDetailActivity detail = start(openList(), 0);
		// Puts an answer containing quotes and a newline straight into the history table for 108.
		new DBManager().insertHistoryhomework("x=\"2\"\n", "108", "1", "5", 99, "test@example.com");
		handIn(detail);
		assertTrue(app.waitForToast("提交成功", 10000));
		// In the JSON sent, each quote becomes \" and the newline becomes \n.
		assertEquals("[{\"id\":\"108\",\"answer\":\"x=\\\"2\\\"\\n\",\"score\":\"5\",\"obj\":\"99\"}]",
				AppDriver.server.homework().get(0).s("answers"));
	}

	@Test
	public void theServersPushesBecomeNotificationsOnceAndAHomeworkOneOpensTheList() throws Exception {
		// The splash screen starts NotificationService.
		app.start(WelComeAnitation.class);
		Intent service = shadowOf(context).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		// a new interval as the splash broadcasts it: TimeHasChangeReceiver keeps it and restarts the service
		context.sendBroadcast(new Intent(Constant.TIME_ACTION_STRING).putExtra("loopertime", 1));
		// The new interval is stored as loopertime and the service is stopped and started again.
		app.run(200);
		assertEquals(1, prefs.getInt("loopertime", 0));
		assertEquals(service.getComponent(), shadowOf(context).getNextStoppedService().getComponent());
		ServiceController<NotificationService> poller = Robolectric
				.buildService(NotificationService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
		// With the app in front, a homework notification opens the list rather than the splash
		// screen.
		appInFront(true);
		app.runUntil(() -> shadowOf(notices).size() == 2, 30000); // first poll after 20 s
		app.run(3000); // then one a second, each asking for those newer than the last
		poller.destroy();
		// user 1's push and the one for all, once each over the polls: not user 2's nor the other program's
		assertEquals(2, shadowOf(notices).size());
		assertEquals("新作业", shadowOf(notices).getNotification(10001).extras.getString("android.title"));
		// Sending the notification's content intent opens HomeworkActivity with "not" set.
		shadowOf(notices).getNotification(10001).contentIntent.send();
		HomeworkActivity list = app.waitFor(HomeworkActivity.class, 5000);
		assertTrue(list.getIntent().getBooleanExtra("not", false));
		ListView rows = (ListView) list.findViewById(R.id.lv_homework);
		assertTrue(app.runUntil(() -> rows.getChildCount() == 3, 10000));
	}

	@Test
	public void theHandedInScoreIsThePercentOfThePointsShownAndZeroWhenNoneLoaded() throws Exception {
		ListView rows = openList();
		// With the server down the questions fail to load; after a restart the hand-in goes
		// through with no question shown, so the score is 0.
		AppDriver.server.stop();
		HomeworkDetailActivity detail = start(rows, 0);
		assertTrue(app.waitForToast("网络出错", 10000));
		AppDriver.server = StubServer.start();
		handIn(detail);
		assertTrue(app.waitForToast("提交成功", 10000));
		assertEquals("0", AppDriver.server.homework().get(0).s("my_score"));
		assertEquals("0", shadowOf(detail).getResultIntent().getStringExtra("fen"));

		// A new server instance, so homework().get(0) below is this hand-in and not the first one.
		AppDriver.server.stop();
		AppDriver.server = StubServer.start();
		detail = start(rows, 0);
		move(detail, R.id.answer_next, "2/4"); // back and forth: each question's points count once
		move(detail, R.id.answer_up, "1/4");
		answer(detail, R.id.radioButton2); // 101, 5 points: right
		detail.findViewById(R.id.answer_next).performClick();
		answer(detail, R.id.cb_answer_A); // 104, 5 points (AC): wrong
		handIn(detail);
		assertTrue(app.runUntil(detail::isFinishing, 10000));
		// 101 right and 104 wrong, 5 points each: 5 of 10 points gives 50.
		assertEquals("50", AppDriver.server.homework().get(0).s("my_score"));
		assertEquals("50", shadowOf(detail).getResultIntent().getStringExtra("fen"));
	}

	@Test
	public void aQuestionWithoutAScoreCountsNoPointsAndABookRefusalIsShown() throws Exception {
		ListView rows = openList();
		// Blanks question 101's score column in the seed.
		reseed(line -> line.startsWith("question | 101 |") ? line.replace("| 1 | 5 |", "| 1 |  |") : line);
		HomeworkDetailActivity detail = start(rows, 0);
		answer(detail, R.id.radioButton2); // 101, no score
		// The line becomes empty, so 101 is no longer in the bank.
		reseed(line -> line.startsWith("question | 101 |") ? "" : line); // then gone from the bank
		// Constant.yanzheng is set before the add-to-book button is pressed; the server refuses
		// the missing 101, and the screen shows the error toast.
		Constant.yanzheng = "1";
		detail.findViewById(R.id.answer_add_goodbook).performClick();
		assertTrue(app.waitForToast("网络出错", 5000));
		move(detail, R.id.answer_next, "2/4");
		// C then A makes the AC answer for 104; 101 has no points, so 5 of 5 gives 100.
		detail.findViewById(R.id.cb_answer_C).performClick();
		answer(detail, R.id.cb_answer_A); // 104, 5 points: right
		handIn(detail);
		assertTrue(app.runUntil(detail::isFinishing, 10000));
		assertEquals("100", AppDriver.server.homework().get(0).s("my_score"));
	}

	@Test
	public void aJumpByNumberClearsTheBoxesAndAFailedPreviousKeepsThePlace() throws Exception {
		HomeworkDetailActivity detail = start(openList(), 0);
		move(detail, R.id.answer_next, "2/4"); // 104, several answers
		detail.findViewById(R.id.cb_answer_A).performClick();
		// Jumping to the current question reloads it with its boxes unchecked.
		jump(detail, 2); // to itself: the boxes checked before are cleared
		detail.findViewById(R.id.cb_answer_C).performClick();
		detail.findViewById(R.id.cb_answer_A).performClick();
		assertTrue(((CheckBox) detail.findViewById(R.id.cb_answer_A)).isChecked());
		jump(detail, 4);
		// With the server stopped the previous-question load fails; after a restart one more
		// previous lands on 3, so the place stayed at 4.
		AppDriver.server.stop(); // a previous that fails stays on 4
		detail.findViewById(R.id.answer_up).performClick();
		assertTrue(app.waitForToast("网络出错", 10000));
		AppDriver.server = StubServer.start();
		move(detail, R.id.answer_up, "3/4");
	}

	@Test
	public void handInAsksWhetherEveryQuestionIsDoneWhenPressed() {
		HomeworkDetailActivity detail = start(openList(), 0);
		answer(detail, R.id.radioButton2); // 101
		detail.findViewById(R.id.bt_handin).performClick();
		// With questions left unanswered the confirm warns first; the negative button closes it
		// without handing in.
		assertTrue(app.screen(), app.screen().contains("没做完哦！确定要提交吗？"));
		((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		move(detail, R.id.answer_next, "2/4");
		detail.findViewById(R.id.cb_answer_C).performClick();
		answer(detail, R.id.cb_answer_A); // 104
		move(detail, R.id.answer_next, "3/4");
		detail.findViewById(R.id.radioButton1).performClick();
		detail.findViewById(R.id.radioButton2).performClick();
		answer(detail, R.id.radioButton1); // 106
		move(detail, R.id.answer_next, "4/4");
		detail.findViewById(R.id.ti_keguan_ok_button).performClick(); // 108, subjective
		detail.findViewById(R.id.bt_handin).performClick();
		// Once all four are answered the plain confirm is shown.
		assertTrue(app.screen(), app.screen().contains("dialog: [你确定要提交吗？"));
	}

	@Test
	public void aHandedInHomeworkOpensForViewingWithItsAnswersAndNoHandIn() {
		ListView rows = openList();
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// Row 1 has been handed in, so its dialog hides the neutral button.
		assertEquals(View.GONE, ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		HomeworkDetailActivity detail = start(rows, 1);
		WebView web = (WebView) detail.findViewById(R.id.wv_webview);
		assertTrue(app.runUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("把 x=2 代入得"));
		assertEquals("1/2", text(detail.getWindow().getDecorView(), R.id.tv_count));
		// Viewing shows the saved answers and hides the hand-in button.
		assertEquals(View.GONE, detail.findViewById(R.id.bt_handin).getVisibility());
	}

	@Test
	public void theReceiverOpensTheScreenOfEachStyle() {
		appInFront(true);
		// Fields are separated by "+", the style first: 3 opens the homework list, but only while
		// the app is in front; otherwise it opens the splash screen.
		Intent open = tap("3+你有新作业+新作业+王老师布置了作业+0+");
		assertEquals(HomeworkActivity.class.getName() + " true", open.getComponent().getClassName() + " " + open.getBooleanExtra("not", false));
		appInFront(false);
		assertEquals(WelComeAnitation.class.getName(), tap("3+你有新作业+新作业+王老师布置了作业+0+").getComponent().getClassName());
		open = tap("2+新版本+新版本1.3.0+点击下载+0+http://127.0.0.1:18080/apk/ticool.apk");
		assertEquals(MoreActivity.class.getName() + " http://127.0.0.1:18080/apk/ticool.apk true", open.getComponent().getClassName() + " "
				+ open.getStringExtra("urlString") + " " + open.getBooleanExtra("isdown", false));
		open = tap("1+题库更新+系统公告+题库已更新+0+http://127.0.0.1:18080/notice/1");
		assertEquals(MoreItemActivity.class.getName() + " http://127.0.0.1:18080/notice/1 true", open.getComponent().getClassName() + " "
				+ open.getStringExtra("notification") + " " + open.getBooleanExtra("isnotification", false));
		// A notice with no link gets an intent with no component.
		assertNull(tap("1+题库更新+系统公告+题库已更新+0+").getComponent()); // opens nothing
		assertNull(tap("7+通知+通知+其他样式+0+").getComponent());
		// Each of the six pushes above left its own notification.
		assertEquals(6, shadowOf(notices).size());
	}

	private ListView openList() {
		app.start(HxTiCoolMainActivity.class).findViewById(R.id.main_homework).performClick();
		ListView rows = (ListView) app.waitFor(HomeworkActivity.class, 5000).findViewById(R.id.lv_homework);
		// Polls for up to 10 s until the list shows at least one row.
		assertTrue(app.screen(), app.runUntil(() -> rows.getChildCount() > 0, 10000));
		return rows;
	}

	private static List<String> rows(ListView rows) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Reads the name, status and count texts of each row shown and joins them with spaces.
			texts.add(text(row, R.id.tv_Testname_hwitem) + " " + text(row, R.id.tv_finish_hwitem) + " " + text(row, R.id.tv_count_hwitem));
		}
		return texts;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps a row and confirms the dialog. */
	private HomeworkDetailActivity start(ListView rows, int row) {
		rows.performItemClick(rows.getChildAt(row), row, row);
		((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return app.waitFor(HomeworkDetailActivity.class, 5000);
	}

	private void answer(HomeworkDetailActivity detail, int choice) {
		// bt_okanswer only appears once a question has loaded; the 300 ms afterwards lets the
		// answer be saved.
		assertTrue(app.runUntil(() -> detail.findViewById(R.id.bt_okanswer).getVisibility() == View.VISIBLE, 10000));
		detail.findViewById(choice).performClick();
		detail.findViewById(R.id.bt_okanswer).performClick();
		app.run(300);
	}

	private void move(HomeworkDetailActivity detail, int button, String count) {
		detail.findViewById(button).performClick();
		// Clicks once, then polls until tv_count shows the expected "n/4".
		assertTrue(app.runUntil(() -> count.equals(text(detail.getWindow().getDecorView(), R.id.tv_count)), 10000));
	}

	/** Goes to a question through the number popup and waits for it. */
	private void jump(HomeworkDetailActivity detail, int number) {
		detail.findViewById(R.id.tv_count).performClick();
		((GridView) shadowOf(context).getLatestPopupWindow().getContentView().findViewById(R.id.grid))
				.performItemClick(null, number - 1, number - 1);
		// The loading dialog must be gone and the count must read number/4; the "/4" holds for the
		// four-question homework these tests open.
		assertTrue(app.runUntil(() -> app.dialog() == null && text(detail.getWindow().getDecorView(), R.id.tv_count).equals(number + "/4"), 10000));
	}

	/** Restarts the server on its seed with each line changed. */
	private void reseed(UnaryOperator<String> change) throws Exception {
		File seed = File.createTempFile("seed", ".txt");
		seed.deleteOnExit();
		// Every seed line goes through change; a line changed to "" stays as a blank line.
		Files.write(seed.toPath(), Files.readAllLines(Paths.get(StubServer.DEFAULT_SEED)).stream().map(change).collect(Collectors.toList()));
		AppDriver.server.stop();
		// Restarts on the default port, so the app's server address still points to it.
		AppDriver.server = StubServer.start(StubServer.DEFAULT_PORT, seed.getPath());
	}

	private void handIn(HomeworkDetailActivity detail) {
		// Presses the positive button of the confirm that bt_handin raises.
		detail.findViewById(R.id.bt_handin).performClick();
		((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** JudgementOfLooper.isrunning reads the running tasks, which Robolectric leaves empty. */
	private void appInFront(boolean front) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A task whose top and base activity is the main screen; an empty list makes the app look
		// as if it is in the background.
		task.topActivity = task.baseActivity = new ComponentName(context, HxTiCoolMainActivity.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(front ? Arrays.asList(task) : new ArrayList<ActivityManager.RunningTaskInfo>());
	}

	/** Sends a push as NotificationService does; returns what its notification opens. */
	private Intent tap(String push) {
		// Broadcast on the action at index 18 of PROGRAM_ACTION, with the push under
		// "notification".
		context.sendBroadcast(new Intent(Constant.PROGRAM_ACTION.get(18)).putExtra("notification", push));
		app.run(100);
		// The receiver keeps its latest notification id in prefs under "notification_id"; the
		// intent saved in that notification's PendingIntent is returned.
		return shadowOf(shadowOf(notices).getNotification(prefs.getInt("notification_id", 0)).contentIntent).getSavedIntent();
	}
}

package com.belvimex.hxticool.zk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvimex.hxticool.zk.bean.Note;
import com.belvimex.hxticool.zk.db.DBManager;
import com.belvimex.hxticool.zk.tools.HttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.StubServer.Row;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTest {
	/**
	 * JUnit makes a new instance for each test, so these fields and the extras put on launcher
	 * last only for one test.
	 */
	private final HxApplication application = (HxApplication) RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = application.getSharedPreferences("ticool", 0);
	/**
	 * Tests call putExtra on this same intent, which returns it, so extras added within one test
	 * accumulate.
	 */
	private final Intent launcher = new Intent(Intent.ACTION_MAIN);
	private AppDriver app;

	/** Signed in as test@example.com (id 1: has collected question 1, asked question 2). */
	@Before
	public void signIn() throws Exception {
		app = new AppDriver();
		new DBManager().getDatabase();
		application.userInfoBean.setEmail("test@example.com");
		application.userInfoBean.setToken("tok-test-0001");
	}

	@Test
	public void homeShowsNewestDailyGuessAndMostAnsweredTabs() {
		BangBangMainActivity main = home();
		assertEquals("[英语完形填空有什么技巧吗？, 这道二次函数题怎么求顶点？求指点]", rows(tab(main, "zuixin")).toString());
		press(main, R.id.dian_2);
		until(() -> rows(tab(main, "yicai")).toString().equals("[每日一猜：什么东西越洗越脏？]"));
		press(main, R.id.dian_3);
		until(() -> rows(tab(main, "zuiduo")).toString().equals("[这道二次函数题怎么求顶点？求指点, 英语完形填空有什么技巧吗？]"));
		assertEquals(View.GONE, main.publishButton.getVisibility());
		press(main, R.id.retuen_id);
		assertTrue(main.isFinishing());
	}

	@Test
	public void newestLoadsTenAtATimeMoreAtTheEndAndNewOnesByPull() throws Exception {
		// Eleven new questions plus the two already on the server make 13, so the first page holds
		// 10 and scrolling to the end loads the last 3.
		for (int i = 1; i <= 11; i++)
			publish("问题" + i, "");
		BangBangZuiXinActivity newest = (BangBangZuiXinActivity) tab(home(), "zuixin");
		ListView list = newest.findViewById(R.id.frame_listview_question);
		assertEquals("10 更多", newest.items.size() + " " + newest.moreText.getText());
		list.setSelection(list.getCount() - 1);
		until(() -> (newest.items.size() + " " + newest.moreText.getText()).equals("13 已加载全部"));
		publish("最新的问题", "");
		list.setSelection(0);
		app.run(200);
		// A downward drag from y=10 to y=400 at the top of the list is the pull that fetches newer
		// questions; only the one just published is new.
		gesture(list, 100, 10, 100, 400, 100, 400);
		toast("加载新数据1条");
		assertEquals("最新的问题", ((Note) newest.items.get(0)).getContent());
	}

	@Test
	public void onlyAnAdminMayPublishTheDailyGuessAndTheServerRefusesOthers() {
		// Signing in through the login screen replaces the token set in @Before.
		signIn("test@example.com", "test123");
		BangBangMainActivity main = home();
		press(main, R.id.dian_2);
		press(main, R.id.fabu_id);
		toast("对不起   你没有权限     不能发布每日一猜");
		// Opening the publish screen directly gets past the client-side check, so this step tests
		// the server's refusal; the form stays visible after the failure.
		BangBangPub pub = app.start(BangBangPub.class, launcher.putExtra("mode", 1));
		type(pub, R.id.question_pub_content, "我也来猜");
		press(pub, R.id.fabu_id);
		toast("发布失败");
		assertEquals(View.VISIBLE, pub.formLayout.getVisibility());
		signIn("teacher@example.com", "admin123");
		main = home();
		press(main, R.id.dian_2);
		press(main, R.id.fabu_id);
		assertEquals(1, app.waitFor(BangBangPub.class, 2000).getIntent().getIntExtra("mode", -1));
	}

	@Test
	public void postAQuestionOfAtMost200WithAFaceAndAPictureUploadedFirst() throws Exception {
		BangBangPub pub = app.start(BangBangPub.class, launcher.putExtra("mode", 0));
		press(pub, R.id.fabu_id);
		toast("请输入内容");
		// 250 copies of one character; the counter showing 200/200 shows that the input is cut to
		// 200.
		type(pub, R.id.question_pub_content, new String(new char[250]).replace('\0', '字'));
		assertEquals("200/200", pub.wordCountText.getText().toString());
		type(pub, R.id.question_pub_content, "这题怎么做");
		press(pub, R.id.question_pub_footbar_face);
		((GridView) pub.findViewById(R.id.question_pub_faces)).performItemClick(null, 0, 0);
		// Adding a face saves the draft under temp_Question, and a successful post clears it.
		assertEquals("这题怎么做😊", prefs.getString("temp_Question", ""));
		press(pub, R.id.question_pub_footbar_photo);
		File photo = new File(application.getExternalFilesDir(null), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The written PNG is returned as the result of the chooser's first entry. The post is sent
		// only after the thumbnail appears, so its images field holds the uploaded picture's URL.
		shadowOf(pub).receiveResult(choose(pub, 0), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		until(() -> pub.photoViews[0].getVisibility() == View.VISIBLE);
		press(pub, R.id.fabu_id);
		toast("发布成功");
		Row post = last(AppDriver.server.posts());
		assertEquals("0 这题怎么做😊 " + uploaded(), post.s("mode") + " " + post.s("content") + " " + post.s("images"));
		assertEquals("", prefs.getString("temp_Question", ""));
	}

	@Test
	public void aQuestionShowsItsAnswersIsUncollectedCollectedSharedAndAnswered() {
		QuestionDetail detail = openQuestion("这道二次函数题怎么求顶点？求指点");
		assertEquals("[用公式 x=-b/2a 求横坐标。, 先配方，顶点就出来了。]", rows(detail).toString());
		// The question starts collected, so the first press removes the collect row and the second
		// adds it back for post 1.
		until(() -> "取消收藏".equals(detail.totalView.getText().toString()));
		press(detail, R.id.collectActionLayout_total);
		toast("已取消收藏");
		assertTrue(AppDriver.server.table("collect").isEmpty());
		press(detail, R.id.collectActionLayout_total);
		toast("收藏成功");
		assertEquals("1", last(AppDriver.server.table("collect")).s("post_id"));
		detail.findViewById(R.id.shareActionLayout).performClick();
		// The started intent wraps the share intent in EXTRA_INTENT, as a chooser does.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE + " 这道二次函数题怎么求顶点？求指点", share.getAction() + " " + share.getStringExtra(Intent.EXTRA_TEXT));
		press(detail, R.id.fabu_id);
		BangBangPub pub = app.waitFor(BangBangPub.class, 2000);
		assertEquals("发布评论", text(pub, R.id.title));
		type(pub, R.id.question_pub_content, "也可以画图看");
		press(pub, R.id.fabu_id);
		// The new comment raises the count to 3 and is listed first.
		until(() -> "3".equals(detail.commentCountView.getText().toString()) && rows(detail).get(0).equals("也可以画图看"));
	}

	@Test
	public void myCollectionAndQuestionsDeleteTheTickedOrAllButNeedASelection() throws Exception {
		publish("我的问题一", "");
		MyBangBangActivity mine = app.start(MyBangBangActivity.class, launcher);
		BangBangCollectActivity collect = (BangBangCollectActivity) mine.activityManager.getActivity("collect");
		until(() -> rows(collect).toString().equals("[这道二次函数题怎么求顶点？求指点]"));
		press(mine, R.id.mdian_2);
		BangBangMyActivity my = (BangBangMyActivity) mine.activityManager.getActivity("my");
		until(() -> rows(my).toString().equals("[我的问题一, 英语完形填空有什么技巧吗？]"));
		publish("我的问题二", "");
		// Menu item 0 selects the ticked rows and item 1 selects all of them; pressing myes with
		// nothing ticked only shows a toast.
		shadowOf(my).clickMenuItem(0);
		press(my, R.id.myes_id);
		toast("请选择要删除的项目");
		ListView list = my.findViewById(R.id.frame_listview_question);
		// The +1 skips the list's first child, which rows() leaves out because it has no content
		// view.
		list.getChildAt(rows(my).indexOf("我的问题一") + 1).findViewById(R.id.question_listitem_check).performClick();
		press(my, R.id.myes_id);
		until(() -> rows(my).toString().equals("[我的问题二, 英语完形填空有什么技巧吗？]"));
		shadowOf(my).clickMenuItem(1);
		press(my, R.id.myes_id);
		until(() -> rows(my).isEmpty());
		// Checks which post ids are left on the server after both deletes.
		assertEquals("[1, 3, 4, 5, 6]", AppDriver.server.posts().stream().map(row -> row.s("id")).collect(Collectors.toList()).toString());
		shadowOf(collect).clickMenuItem(1);
		press(collect, R.id.myes_id);
		until(() -> AppDriver.server.table("collect").isEmpty());
	}

	@Test
	public void theViewerSwipesBetweenAQuestionsPicturesAndSavesOne() throws Exception {
		String base = AppDriver.server.baseUrl();
		// Both picture URLs point at the stub server, so the viewer loads them from it.
		publish("两张图的问题", base + "/an/pic/q1.png," + base + "/an/pic/q2.png");
		QuestionDetail detail = openQuestion("两张图的问题");
		press(detail, R.id.question_listitem_image2);
		ImageDialog viewer = app.waitFor(ImageDialog.class, 2000);
		ViewPager pager = viewer.findViewById(R.id.viewer);
		// Tapping the second thumbnail opens the viewer on page 1; page 0 is then chosen so that
		// q1.png is the file saved.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		press(viewer, R.id.btn_save);
		File saved = new File(application.getImagePath(), "q1.png");
		toast("图片已保存到" + saved.getPath());
		assertTrue(BitmapFactory.decodeFile(saved.getPath()) != null);
	}

	@Test
	public void theGuideShowsItsPagesOnceThenTheWelcomeChecksTheVersion() {
		Mulimage guide = app.start(Mulimage.class, launcher);
		ViewGroup dots = guide.findViewById(R.id.ll_multimedia);
		// A leftward swipe from x=300 to x=20; afterwards only the second dot is disabled.
		gesture(guide.findViewById(R.id.Scroll_Layout), 300, 100, 200, 100, 20, 100);
		assertEquals("true false true", dots.getChildAt(0).isEnabled() + " " + dots.getChildAt(1).isEnabled() + " "
				+ dots.getChildAt(2).isEnabled());
		guide.findViewById(R.id.startBtn).performClick();
		// Starting the app sets hide4, so on the next launch the same activity skips the pages
		// and, as the checks show, starts MainActivity on its own within ten seconds and finishes.
		assertTrue(prefs.getBoolean("hide4", false));
		assertEquals(".MainActivity", nextStarted(0).getComponent().getShortClassName());
		Mulimage welcome = app.start(Mulimage.class, launcher);
		assertEquals(".MainActivity", nextStarted(10000).getComponent().getShortClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void aNoteWithADrawingIsUploadedAndSubmittedOnce() {
		DohomeworkActivity note = app.start(DohomeworkActivity.class, launcher.putExtra("ti_id", "101")
				.putExtra("exam_id", "7").putExtra("mode", 4).putExtra("subject_id", "2").putExtra("dbtype", "1"));
		assertEquals("随手记", text(note, R.id.title));
		press(note, R.id.question_pub_footbar_face);
		assertEquals(View.VISIBLE, note.faceGrid.getVisibility());
		type(note, R.id.question_pub_content, "今天的笔记");
		press(note, R.id.question_pub_footbar_photo);
		// Chooser entry 2 opens the drawing screen; its result is handed back to the note by hand.
		choose(note, 2);
		PaintActivity paint = app.waitFor(PaintActivity.class, 2000);
		press(paint, R.id.imageView4);
		shadowOf(note).receiveResult(paint.getIntent(), Activity.RESULT_OK, shadowOf(paint).getResultIntent());
		until(() -> note.imageViews[0].getVisibility() == View.VISIBLE);
		press(note, R.id.fabu_id);
		toast("提交成功");
		app.run(500);
		List<Row> notes = AppDriver.server.table("note");
		Row saved = notes.get(0);
		// One note row holds the extras and text, and pics is the uploaded URL followed by a
		// comma.
		assertEquals("1: 4 101 7 2 今天的笔记 " + uploaded() + ",", notes.size() + ": " + saved.s("mode") + " " + saved.s("ti_id")
				+ " " + saved.s("exam_id") + " " + saved.s("subject_id") + " " + saved.s("content") + " " + saved.s("pics"));
	}

	@Test
	public void drawingTakesTheChosenColourAndWidthClearsUndoesAndSaves() {
		PaintActivity paint = app.start(PaintActivity.class, launcher);
		// This stroke at y=300 is drawn before the clear, so y=300 must come out white.
		gesture(paint.paintView, 20, 300, 160, 300, 300, 300);
		press(paint, R.id.imageView2);
		// button1 of the dialog that imageView2 opens clears the canvas.
		app.dialog().findViewById(R.id.button1).performClick();
		press(paint, R.id.imageView1);
		Dialog pen = app.dialog();
		((SeekBar) pen.findViewById(R.id.seekBar1)).setProgress(20);
		((GridView) pen.findViewById(R.id.colorGridView)).performItemClick(null, 2, 2);
		gesture(paint.paintView, 20, 100, 160, 100, 300, 100);
		gesture(paint.paintView, 20, 200, 160, 200, 300, 200);
		// imageView3 undoes the y=200 stroke, so y=200 is white; imageView4 saves and returns the
		// file path in "dat".
		press(paint, R.id.imageView3);
		press(paint, R.id.imageView4);
		assertEquals(Activity.RESULT_OK, shadowOf(paint).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(paint).getResultIntent().getStringExtra("dat"));
		// y=108 is 8 pixels below the y=100 stroke, so it is coloured only if the chosen width
		// took effect.
		assertEquals("ffe53935 ffffffff ffffffff", Integer.toHexString(saved.getPixel(160, 108)) + " "
				+ Integer.toHexString(saved.getPixel(160, 200)) + " " + Integer.toHexString(saved.getPixel(160, 300)));
	}

	private BangBangMainActivity home() {
		BangBangMainActivity main = app.start(BangBangMainActivity.class, new Intent(Intent.ACTION_MAIN));
		// Waits until the newest tab has rows, so the callers can read it straight away.
		until(() -> !rows(tab(main, "zuixin")).isEmpty());
		return main;
	}

	private static Activity tab(BangBangMainActivity main, String id) {
		return main.localActivityManager.getActivity(id);
	}

	private QuestionDetail openQuestion(String content) {
		Activity newest = tab(home(), "zuixin");
		ListView list = newest.findViewById(R.id.frame_listview_question);
		// rows() leaves out the first child, so child index = content index + 1.
		int row = rows(newest).indexOf(content) + 1;
		list.performItemClick(list.getChildAt(row), row, row);
		QuestionDetail detail = app.waitFor(QuestionDetail.class, 2000);
		// The footer text means every answer has loaded, so the callers see the full list.
		until(() -> "已加载全部".equals(detail.footerMoreText.getText().toString()));
		return detail;
	}

	private void signIn(String email, String password) {
		LoginActivity login = app.start(LoginActivity.class);
		type(login, R.id.login_username, email);
		type(login, R.id.login_pw, password);
		press(login, R.id.login_submit);
		// Waits for the main screen to show that the sign-in succeeded.
		app.waitFor(HxTiCoolMainActivity.class, 5000);
	}

	/** Asks a question through the server as test@example.com. */
	private void publish(String content, String pics) throws Exception {
		HttpClient.sendRequest2(AppDriver.server.baseUrl() + "/restAPI3.0/user_question", Map.of("action", "publish",
				"content", content, "pics", pics), Map.of("username", "test@example.com", "token", "tok-test-0001"), "POST", "utf-8");
	}

	/** Taps a picture chooser entry; gives the intent it started. */
	private Intent choose(Activity screen, int item) {
		((AlertDialog) app.dialog()).getListView().performItemClick(null, item, item);
		// Only peeks at the intent, so it stays queued and can still be handed a result.
		return shadowOf(screen).peekNextStartedActivityForResult().intent;
	}

	/** The server's address of the one picture uploaded. */
	private static String uploaded() {
		// Takes the first key of the uploads map, so it names the picture only when exactly one
		// upload was made.
		return AppDriver.server.baseUrl() + "/pic/" + AppDriver.server.uploads().keySet().iterator().next();
	}

	/** Down, move and up at the three points. */
	private static void gesture(View view, int... xy) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// xy holds three x,y pairs: down at the first, move at the second, up at the third, with
		// the event time advancing 100 ms each step.
		for (int i = 0; i < 3; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, actions[i], xy[2 * i], xy[2 * i + 1], 0));
	}

	private Intent nextStarted(long ms) {
		long end = System.currentTimeMillis() + ms;
		Intent next;
		// Idles the main looper 100 ms at a time until an activity start is recorded or ms of real
		// time pass; with ms 0 it checks once and may return null.
		while ((next = shadowOf(application).getNextStartedActivity()) == null && System.currentTimeMillis() < end)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return next;
	}

	/** The contents of the rows a community list shows. */
	private static List<String> rows(Activity screen) {
		ListView list = screen.findViewById(R.id.frame_listview_question);
		List<String> out = new ArrayList<String>();
		// Only visible children are read, and children without a content view, such as headers and
		// footers, are left out.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView content = list.getChildAt(i).findViewById(R.id.question_listitem_content);
			if (content != null)
				out.add(content.getText().toString());
		}
		return out;
	}

	private static Row last(List<Row> rows) {
		return rows.get(rows.size() - 1);
	}

	private void until(BooleanSupplier done) {
		// Five-second limit; the screen dump becomes the failure message.
		assertTrue(app.screen(), app.runUntil(done, 5000));
	}

	private void toast(String text) {
		assertTrue(app.screen(), app.waitForToast(text, 5000));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		EditText edit = activity.findViewById(id);
		edit.setText(text);
		// Moves the cursor to the end, as typing would leave it.
		edit.setSelection(edit.length());
	}

	private void press(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// The 100 ms run lets the handlers the click posted run before the next check.
		app.run(100);
	}
}

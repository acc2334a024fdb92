/*
 * Drives the account screens end to end under Robolectric. AppDriver starts screens, follows the
 * ones the app opens and runs the main looper, while its stub server answers the app's requests.
 * The tests type into fields and press buttons, then check the toast shown, the values in the
 * "ticool" preferences, the rows on the server and the user held on the application. toast()
 * clears the toasts it has seen, so a test can expect the same message twice in a row.
 */
package com.belvimex.hxticool.zk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.hxticool.zk.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer.Row;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	private final HxApplication application = (HxApplication) RuntimeEnvironment.getApplication();
	private AppDriver app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// A new driver for each test starts the stub server again, so every test begins from the
		// server's seed rows.
		app = new AppDriver();
		new DBManager().getDatabase();
		prefs = application.getSharedPreferences("ticool", Context.MODE_PRIVATE);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void press(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for the toast as the latest one, then forgets the toasts shown so far. */
	private void toast(String text) {
		// String.valueOf turns a missing toast into "null", so the check never throws. On timeout
		// the failure message is the screen dump.
		assertTrue(app.screen(), app.runUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
		ShadowToast.reset();
	}

	private static Row user(String username) {
		// Returns null when the server has no such user, which the no-network test relies on.
		return AppDriver.server.users().stream().filter(row -> row.s("username").equals(username)).findFirst().orElse(null);
	}

	private void confirm() {
		((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The EditText that PersionInfoActivity sets as the view of its input dialog. */
	private EditText dialogInput() {
		// android.R.id.custom is the frame in which AlertDialog places a view given with setView;
		// the EditText is its first child.
		return (EditText) ((ViewGroup) app.dialog().findViewById(android.R.id.custom)).getChildAt(0);
	}

	/** Logs in as test@example.com on LoginActivity and opens 更多 from the main screen. */
	private MoreActivity signInAndOpenMore(boolean autologin) {
		LoginActivity login = app.start(LoginActivity.class);
		type(login, R.id.login_username, "test@example.com");
		type(login, R.id.login_pw, "test123");
		if (autologin) {
			press(login, R.id.login_autologin);
		}
		press(login, R.id.login_submit);
		press(app.waitFor(HxTiCoolMainActivity.class, 10000), R.id.main_more);
		return app.waitFor(MoreActivity.class, 5000);
	}

	private void openItem(MoreActivity more, int position) {
		((ListView) more.findViewById(R.id.zhenti_listview2)).performItemClick(null, position, position);
	}

	@Test
	public void signInChoiceOpensLoginSignsInWithWeiboAndQqIsInTestStage() {
		LoginSelectActivity select = app.start(LoginSelectActivity.class);
		press(select, R.id.selectlogin_qqbutton);
		toast("测试阶段，敬请期待");
		press(select, R.id.selectlogin_nomarlbutton);
		app.waitFor(LoginActivity.class, 5000);
		// The select screen stays the same object after LoginActivity opens, so its weibo button
		// can still be pressed.
		press(select, R.id.selectlogin_xweibobutton);
		HxTiCoolMainActivity main = app.waitFor(HxTiCoolMainActivity.class, 10000);
		assertEquals("微博用户1000001", text(main, R.id.main_nick));
		Row user = user("1000001@sinaweibo.hx");
		assertEquals(user.s("id"), prefs.getString("user_id", null));
		assertEquals("1000001", prefs.getString("xinlang_uid", null));
		assertEquals(user.s("token"), application.userInfoBean.getToken());
		assertTrue(AppDriver.server.table("device").toString().contains("username=1000001@sinaweibo.hx"));
		LoginActivity login = app.start(LoginActivity.class); // then a password login: its own nick
		type(login, R.id.login_username, "test@example.com");
		type(login, R.id.login_pw, "test123");
		press(login, R.id.login_submit);
		// current is already a main screen from the weibo login, so the wait asks for a different
		// instance.
		assertTrue(app.runUntil(() -> app.current instanceof HxTiCoolMainActivity && app.current != main, 10000));
		assertEquals("小明", text(app.current, R.id.main_nick));
	}

	@Test
	public void thirdPartySignInWithoutNetworkAsksForTheConnection() {
		LoginSelectActivity select = app.start(LoginSelectActivity.class);
		// With no active network, both third-party buttons must stop before an account is made,
		// which the assertNull on the weibo user confirms.
		shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		press(select, R.id.selectlogin_xweibobutton);
		toast("请检查网络连接");
		press(select, R.id.selectlogin_qqbutton);
		toast("请检查网络连接");
		assertNull(user("1000001@sinaweibo.hx"));
	}

	@Test
	public void loginWithAutoLoginSignsInByTheSavedTokenNextTime() {
		press(app.start(LoginSelectActivity.class), R.id.selectlogin_nomarlbutton);
		LoginActivity login = app.waitFor(LoginActivity.class, 5000);
		type(login, R.id.login_username, "test@example.com");
		type(login, R.id.login_pw, "test123");
		press(login, R.id.login_autologin);
		press(login, R.id.login_submit);
		app.waitFor(HxTiCoolMainActivity.class, 10000);
		assertEquals("tok-test-0001", prefs.getString("token", null));
		assertTrue(prefs.getBoolean("isremeber", false) && prefs.getBoolean("autologin", false));
		// Clearing the in-memory token means the second sign-in can only come from what was saved
		// in the preferences.
		application.userInfoBean.setToken(null);
		press(app.start(LoginSelectActivity.class), R.id.selectlogin_nomarlbutton);
		app.waitFor(HxTiCoolMainActivity.class, 10000);
		// Screens are added to started in the order they open, so the one before the main screen
		// is the LoginActivity that the button opened.
		LoginActivity again = (LoginActivity) app.started.get(app.started.size() - 2);
		// With a saved token, the password field shows this fixed text instead of the password
		// typed earlier.
		assertEquals("-1222222", text(again, R.id.login_pw));
		assertEquals("tok-test-0001", application.userInfoBean.getToken());
	}

	@Test
	public void loginChecksItsInputAndARefusalClearsThePassword() {
		// The phone refuses READ_PHONE_STATE: the device report goes without the phone's details.
		shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		LoginActivity login = app.start(LoginActivity.class);
		// The checks run in order: empty email, then empty password, then email format, each with
		// its own toast.
		press(login, R.id.login_submit);
		toast("邮箱不能为空");
		type(login, R.id.login_username, "test@example.com");
		press(login, R.id.login_submit);
		toast("密码不能为空");
		type(login, R.id.login_username, "test.example.com");
		type(login, R.id.login_pw, "test123");
		press(login, R.id.login_submit);
		toast("邮箱格式不正确");
		type(login, R.id.login_username, "test@example.com");
		type(login, R.id.login_pw, "wrong");
		press(login, R.id.login_submit);
		toast("信息错误或会话超时，请重新登录");
		// After a refused password the field is emptied and no dialog is left on screen.
		assertEquals("", text(login, R.id.login_pw));
		assertNull(app.dialog());
		// Remember me alone: the next start fills in the email and waits; a stale token is refused.
		type(login, R.id.login_pw, "test123");
		press(login, R.id.login_rememberme);
		press(login, R.id.login_submit);
		app.waitFor(HxTiCoolMainActivity.class, 10000);
		assertTrue(AppDriver.server.table("device").toString().contains("username=test@example.com"));
		// getBoolean defaults to true here, so false means autologin was stored as false.
		assertFalse(prefs.getBoolean("autologin", true));
		LoginActivity again = app.start(LoginActivity.class);
		assertEquals("test@example.com", text(again, R.id.login_username));
		// A second of running with the same screen shows that remember-me alone does not sign in.
		app.run(1000);
		assertSame(again, app.current);
		prefs.edit().putString("token", "stale").commit();
		press(again, R.id.login_submit);
		toast("信息错误或会话超时，请重新登录");
		// Both boxes cleared: the remembered login is forgotten.
		press(again, R.id.login_rememberme);
		type(again, R.id.login_pw, "test123");
		press(again, R.id.login_submit);
		app.waitFor(HxTiCoolMainActivity.class, 10000);
		assertFalse(prefs.contains("token") || prefs.getBoolean("isremeber", false));
	}

	@Test
	public void registerCreatesAnActivatedAccountAndLogsItIn() {
		press(app.start(LoginActivity.class), R.id.login_regist);
		RegistActivity regist = app.waitFor(RegistActivity.class, 5000);
		type(regist, R.id.regist_email, "new2@example.com");
		type(regist, R.id.regist_username, "小刚");
		type(regist, R.id.regist_pw, "abc123");
		type(regist, R.id.regist_okpw, "abc123");
		press(regist, R.id.regist_submit);
		app.waitFor(HxTiCoolMainActivity.class, 10000);
		Row user = user("new2@example.com");
		// The server keeps only a hash of the password, which must equal this fixed value.
		assertEquals("6ca13d52ca70c883e0f0bb101e425a89e8624de51db2d2392593af6a84118090", user.s("pwhash"));
		// Nick and activation flag are checked in one assert, so the account is active right after
		// registering.
		assertEquals("小刚|1", user.s("nick") + "|" + user.s("activated"));
		// The in-memory token matches the new account's row, so the app is signed in as that
		// account.
		assertEquals(user.s("token"), application.userInfoBean.getToken());
	}

	@Test
	public void registerChecksInOrderAndRefusesAUsedEmail() {
		RegistActivity regist = app.start(RegistActivity.class);
		press(regist, R.id.regist_submit);
		toast("邮箱格式不正确");
		type(regist, R.id.regist_email, "test@example.com");
		press(regist, R.id.regist_submit);
		toast("密码不能为空");
		type(regist, R.id.regist_pw, "a1");
		type(regist, R.id.regist_okpw, "a2");
		press(regist, R.id.regist_submit);
		toast("两次输入密码不相同");
		type(regist, R.id.regist_okpw, "a1");
		press(regist, R.id.regist_submit);
		toast("昵称不能为空");
		type(regist, R.id.regist_username, "重名");
		press(regist, R.id.regist_submit);
		toast("邮箱已经使用");
	}

	@Test
	public void forgotPasswordIsRecordedForAKnownEmail() {
		press(app.start(LoginActivity.class), R.id.login_forgetpw);
		ForgetpwActivity forget = app.waitFor(ForgetpwActivity.class, 5000);
		type(forget, R.id.fogetpw_username, "test@example.com");
		press(forget, R.id.forgetpw_send);
		toast("发送成功，请去邮箱查看重置");
		// The server records the request under the email that was typed.
		assertEquals("test@example.com", AppDriver.server.table("password_request").get(0).s("username"));
	}

	@Test
	public void changePasswordFromMoreMakesTheOldOneFail() {
		// Item 9 of the More list opens the password change.
		openItem(signInAndOpenMore(true), 9);
		ResetPwActivity reset = app.waitFor(ResetPwActivity.class, 5000);
		type(reset, R.id.resetpw_olderpw, "test123");
		type(reset, R.id.resetpw_newrpw, "new456");
		type(reset, R.id.resetpw_new_sencondpw, "new456");
		press(reset, R.id.resetpw_submit);
		// On success the app returns to login and drops the saved token and the autologin flag.
		LoginActivity login = app.waitFor(LoginActivity.class, 10000);
		toast("修改成功,请重新登录");
		assertFalse(prefs.contains("token") || prefs.contains("autologin"));
		type(login, R.id.login_username, "test@example.com");
		type(login, R.id.login_pw, "test123");
		press(login, R.id.login_submit);
		toast("信息错误或会话超时，请重新登录");
		type(login, R.id.login_pw, "new456");
		press(login, R.id.login_submit);
		app.waitFor(HxTiCoolMainActivity.class, 10000);
	}

	@Test
	public void passwordScreensCheckInputAndRefusals() {
		ForgetpwActivity forget = app.start(ForgetpwActivity.class);
		type(forget, R.id.fogetpw_username, "nobody.example.com");
		press(forget, R.id.forgetpw_send);
		toast("邮箱格式不正确");
		type(forget, R.id.fogetpw_username, "nobody@example.com");
		press(forget, R.id.forgetpw_send);
		toast("邮箱不存在");
		// Neither refusal may record a request.
		assertTrue(AppDriver.server.table("password_request").isEmpty());
		// A closed sign-in choice screen leaves the shared executor usable.
		Robolectric.buildActivity(LoginSelectActivity.class).setup().destroy();
		// The email is set directly, so the reset screen can run without a login.
		application.userInfoBean.setEmail("test@example.com");
		ResetPwActivity reset = app.start(ResetPwActivity.class);
		type(reset, R.id.resetpw_newrpw, "new456");
		press(reset, R.id.resetpw_submit);
		toast("所需信息不能为空...");
		type(reset, R.id.resetpw_olderpw, "wrong");
		type(reset, R.id.resetpw_new_sencondpw, "new457");
		press(reset, R.id.resetpw_submit);
		toast("两次输入的密码不相同");
		type(reset, R.id.resetpw_new_sencondpw, "new456");
		press(reset, R.id.resetpw_submit);
		toast("修改失败");
		// The wrong old password left the stored hash at its seed value.
		assertEquals("ecd71870d1963316a97e3ac3408c9835ad8cf0f3c1bc703527c30265534f75ae", user("test@example.com").s("pwhash"));
	}

	@Test
	public void bindingsShowAndBindEmailAndWeiboAndUnbindLocally() {
		MoreActivity more = signInAndOpenMore(false);
		// Item 7 opens the personal info screen, which loads the bindings behind a dialog, so the
		// buttons are pressed only once the dialog is gone.
		openItem(more, 7);
		PersionInfoActivity info = app.waitFor(PersionInfoActivity.class, 5000);
		assertTrue(app.runUntil(() -> app.dialog() == null, 10000));
		press(info, R.id.bind_emailbutton);
		dialogInput().setText("bind@example.com");
		confirm();
		assertTrue(app.runUntil(() -> text(info, R.id.bind_emailtextview).equals("bind@example.com"), 10000));
		press(info, R.id.bind_xweibobutton);
		// Binding weibo turns that button into the unbind label.
		assertTrue(app.runUntil(() -> text(info, R.id.bind_xweibobutton).equals("解除"), 10000));
		Row user = user("test@example.com");
		assertEquals("bind@example.com|1000001", user.s("bindemail") + "|" + user.s("weibo_uid"));
		openItem(more, 7);
		PersionInfoActivity again = app.waitFor(PersionInfoActivity.class, 5000);
		// A freshly opened screen shows the weibo nick the server stored.
		assertTrue(app.runUntil(() -> text(again, R.id.bind_xweibotextview).equals(user.s("weibo_nick")), 10000));
		assertEquals("bind@example.com", text(again, R.id.bind_emailtextview));
		press(again, R.id.bind_emailbutton);
		// Unbinding the email changes only the screen; the row on the server keeps the address, as
		// the next assert shows.
		assertEquals("无|绑定", text(again, R.id.bind_emailtextview) + "|" + text(again, R.id.bind_emailbutton));
		assertEquals("bind@example.com", user("test@example.com").s("bindemail"));
	}

	@Test
	public void bindingsRefuseABadEmailAndAStaleToken() {
		// The email and token are set directly, so the screen opens as if signed in.
		application.userInfoBean.setEmail("test@example.com");
		application.userInfoBean.setToken("tok-test-0001");
		PersionInfoActivity info = app.start(PersionInfoActivity.class);
		assertTrue(app.runUntil(() -> app.dialog() == null, 10000));
		press(info, R.id.bind_emailbutton);
		dialogInput().setText("bind.example.com");
		confirm();
		// A malformed email gets its own toast and binds nothing.
		toast("邮箱格式不正确！");
		application.userInfoBean.setToken("stale");
		app.start(PersionInfoActivity.class);
		// A token the server does not accept makes opening the screen end with the network
		// message.
		toast("联网失败请检查网络连接！");
		// Neither attempt stored an email on the server.
		assertEquals("", user("test@example.com").s("bindemail"));
	}

	@Test
	public void logoutConfirmsAndForgetsTheLogin() {
		// Item 5 asks for confirmation in a dialog before logging out.
		openItem(signInAndOpenMore(true), 5);
		assertTrue(app.screen(), app.screen().contains("你确定要注销吗？"));
		confirm();
		app.waitFor(LoginSelectActivity.class, 5000);
		// Logging out removes the saved token, email and autologin flag, and also clears the
		// in-memory token.
		assertFalse(prefs.contains("token") || prefs.contains("email") || prefs.contains("autologin"));
		assertNull(application.userInfoBean.getToken());
	}
}

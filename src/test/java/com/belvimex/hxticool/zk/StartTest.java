/*
 * Robolectric tests that drive the app through AppDriver against the local StubServer. Three of
 * them cover the splash screen, which must reach LoginSelectActivity when the version is current,
 * when an update is offered and cancelled, and when the server cannot be reached. The others check
 * HttpClient.sendRequest2 against the stub's REST endpoints and the order in which BaseActivity
 * calls its hooks. Every test first builds a new AppDriver, and some then stop or replace the
 * static AppDriver.server.
 */
package com.belvimex.hxticool.zk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.TicoolException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static final String HXURL = "http://127.0.0.1:18080/";

	@Test
	public void splashGoesOnToSignInChoiceWhenTheVersionIsCurrent() {
		AppDriver app = new AppDriver();
		app.start(WelComeAnitation.class);
		app.waitFor(LoginSelectActivity.class, 20000);
		// Reaching the sign-in choice is not the only check: the splash path must also have left
		// this database file on external storage.
		assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "database/Ti1.2.db").exists());
	}

	@Test
	public void splashOffersTheUpdateForAnotherVersionAndCancelGoesOn() throws Exception {
		AppDriver app = new AppDriver();
		// The default seed is copied with its "| 1.2.0 | 1.0.0 |" row changed to 1.3.0, so the
		// replacement server reports a version other than the one the default seed gives.
		String seed = new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_SEED)), StandardCharsets.UTF_8);
		File newer = File.createTempFile("seed", ".txt");
		Files.write(newer.toPath(), seed.replace("| 1.2.0 | 1.0.0 |", "| 1.3.0 | 1.0.0 |").getBytes(StandardCharsets.UTF_8));
		// The running server is stopped before its replacement binds the same default port, and
		// both happen before the app starts so that the splash sees the edited seed.
		AppDriver.server.stop();
		AppDriver.server = StubServer.start(StubServer.DEFAULT_PORT, newer.getPath());
		app.start(WelComeAnitation.class);
		// The update check runs asynchronously, so the test polls for up to 20 s until a dialog
		// appears; the assertion message is the whole screen text, to help when it fails.
		assertTrue(app.runUntil(() -> app.dialog() != null, 20000));
		assertTrue(app.screen(), app.screen().contains("升级通知！"));
		((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		app.waitFor(LoginSelectActivity.class, 5000);
	}

	@Test
	public void splashGoesOnWhenTheServerCannotBeReached() {
		AppDriver app = new AppDriver();
		// With no server listening, the version check cannot succeed, yet the splash must go on
		// rather than stall.
		AppDriver.server.stop();
		app.start(WelComeAnitation.class);
		app.waitFor(LoginSelectActivity.class, 20000);
	}

	@Test
	public void httpClientSendsParametersAndHeadersAndThrowsOtherStatuses() throws Exception {
		// The driver itself is discarded; only constructing it matters to this test.
		new AppDriver();
		Map<String, String> params = new HashMap<String, String>();
		params.put("grade_id", "3");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("username", "test@example.com");
		headers.put("token", "tok-test-0001");
		headers.put("logintype", "1");
		// With a valid token the user endpoint answers with a body that contains that token.
		assertTrue(HttpClient.sendRequest2(HXURL + "restAPI2.0/user", params, headers, "GET", "utf-8").contains("tok-test-0001"));
		headers.put("token", "wrong");
		try {
			HttpClient.sendRequest2(HXURL + "restAPI2.0/user", params, headers, "GET", "utf-8");
			fail();
		} catch (TicoolException e) {
			// A rejected request does not return a body: it throws TicoolException, whose message
			// is the bare status code.
			assertEquals("401", e.getMessage());
		}
		Map<String, String> feedback = new HashMap<String, String>();
		feedback.put("content", "好用");
		// The update is sent as a POST whose form carries _method=PUT, and the check reads what
		// the stub server recorded.
		feedback.put("_method", "PUT");
		headers.put("token", "tok-test-0001");
		HttpClient.sendRequest2(HXURL + "restAPI2.0/ticool/feedback", feedback, headers, "POST", "utf-8");
		assertTrue(AppDriver.server.feedback().toString().contains("好用"));
	}

	/**
	 * Hooks records the name of each BaseActivity hook as it is called, so the test can compare
	 * the exact order.
	 */
	public static class Hooks extends BaseActivity {
		final List<String> calls = new ArrayList<String>();

		@Override
		protected void findViews() {
			calls.add("findViews");
		}

		@Override
		protected void initViews() {
			calls.add("initViews");
		}

		@Override
		protected void initData() {
			calls.add("initData");
		}

		@Override
		protected void setViews() {
			calls.add("setViews");
		}

		@Override
		protected void bindListeners() {
			calls.add("bindListeners");
		}

		@Override
		protected void initListeners() {
			calls.add("initListeners");
		}

		@Override
		protected void initEvents() {
			calls.add("initEvents");
		}
	}

	@Test
	public void baseActivityRunsTheHooksInOrderAfterItsFieldsAreSet() {
		Hooks hooks = new AppDriver().start(Hooks.class);
		// Each of the seven hooks must run once, in exactly this order.
		assertEquals("[findViews, initViews, initData, setViews, bindListeners, initListeners, initEvents]", hooks.calls.toString());
		// The activity's userInfoBean must be the very object the application holds (reference
		// equality), and it is already set by the time start returns.
		assertTrue(hooks.userInfoBean == ((HxApplication) hooks.getApplication()).userInfoBean);
	}
}

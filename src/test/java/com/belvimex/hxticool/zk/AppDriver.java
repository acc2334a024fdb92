package com.belvimex.hxticool.zk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric as a phone would: a mounted external storage, the replacement
 * server on this machine, the main looper running in real time, and every activity that the app
 * starts launched in turn. Used by the tests and by AppRunner, the README's start command.
 */
public class AppDriver {
	public static StubServer server;
	public Activity current;
	public final List<Activity> started = new ArrayList<Activity>();

	/** Mounts the phone's external storage and starts the replacement server with its seed state. */
	public AppDriver() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Android 15 asks the SDK sandbox about a screen started inside another (LocalActivityManager:
		// the tab hosts), which Robolectric's package manager can't answer: its flag is turned off.
		final FeatureFlags flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		if (!Proxy.isProxyClass(flags.getClass())) {
			ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(
					FeatureFlags.class.getClassLoader(), new Class<?>[] { FeatureFlags.class },
					(proxy, method, args) -> "sandboxActivitySdkBasedContext".equals(method.getName()) ? false
							: method.invoke(flags, args)));
		}
		// Test classes with another Robolectric configuration run in another class loader, with
		// their own copy of this class: the server of any of them is stopped through the JVM-wide key.
		Object running = System.getProperties().get(StubServer.class.getName());
		if (running instanceof Runnable) {
			((Runnable) running).run();
		}
		try {
			server = StubServer.start();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		System.getProperties().put(StubServer.class.getName(), (Runnable) () -> {
			if (server != null) {
				server.stop();
			}
		});
	}

	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		current = activity;
		started.add(activity);
		return activity;
	}

	public <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	/** Runs the main looper for ms of real time, following the activities the app starts. */
	public void run(long ms) {
		runUntil(() -> false, ms);
	}

	/** Runs until the condition holds (true) or ms of real time have passed (false). */
	public boolean runUntil(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			followStarted();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Waits for an activity of this class to be on screen. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> cls, long ms) {
		runUntil(() -> cls.isInstance(current), ms);
		if (!cls.isInstance(current)) {
			throw new AssertionError("expected " + cls.getSimpleName() + " but the screen is " + screen());
		}
		return (T) current;
	}

	/** Waits for a toast with this text. */
	public boolean waitForToast(String text, long ms) {
		return runUntil(() -> ShadowToast.showedToast(text), ms);
	}

	@SuppressWarnings("unchecked")
	private void followStarted() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				continue;
			}
			try {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				Activity activity = Robolectric.buildActivity(cls, next).setup().get();
				current = activity;
				started.add(activity);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The dialog on screen, if any. */
	public Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The activity name and the texts it shows, with those of a dialog on top. */
	public String screen() {
		StringBuilder out = new StringBuilder(current == null ? "(none)" : current.getClass().getSimpleName());
		if (current != null) {
			out.append(current.isFinishing() ? " (finishing)" : "").append(": ").append(texts(current.getWindow().getDecorView()));
		}
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("\n  dialog: ").append(texts(dialog.getWindow().getDecorView()));
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			out.append("\n  last toast: ").append(toast);
		}
		return out.toString();
	}

	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the current window into a PNG file. */
	public void savePng(File file) throws Exception {
		View root = current.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

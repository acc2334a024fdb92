package com.belvimex.hxticool.zk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;
import com.belvimex.hxticool.zk.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

/**
 * The README's start command: starts the replacement server, then an activity of the manifest
 * (the launcher WelComeAnitation by default) as an Android launcher would, with optional extras,
 * runs it for app.seconds of real time, and prints the screen reached and saves a PNG of it.
 * -Dapp.activity=Name -Dapp.extras="key=value,flag:boolean=true,n:int=4,list:tiids=101;105" -Dapp.seconds=8
 * (tiids: a list of saved questions, as the books hand them on); -Dapp.login=email:password signs in
 * through the login screen first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
	@SuppressWarnings("unchecked")
	@Test
	public void start() throws Exception {
		String name = System.getProperty("app.activity", "WelComeAnitation");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		for (String extra : System.getProperty("app.extras", "").split(",")) {
			if (extra.contains("=")) {
				String key = extra.substring(0, extra.indexOf('='));
				String value = extra.substring(extra.indexOf('=') + 1);
				if (key.endsWith(":int")) {
					intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
				} else if (key.endsWith(":boolean")) {
					intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
				} else if (key.endsWith(":tiids")) {
					ArrayList<GoodOrErrorBookBean> list = new ArrayList<GoodOrErrorBookBean>();
					for (String id : value.split(";")) {
						GoodOrErrorBookBean bean = new GoodOrErrorBookBean();
						bean.setTi_id(id);
						list.add(bean);
					}
					intent.putExtra(key.substring(0, key.length() - 6), list);
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		AppDriver app = new AppDriver();
		new DBManager().getDatabase(); // the database files a phone keeps from its first start
		Context phone = RuntimeEnvironment.getApplication();
		shadowOf(phone.getPackageManager()).getInternalMutablePackageInfo(phone.getPackageName()).firstInstallTime =
				System.currentTimeMillis(); // installed today
		String login = System.getProperty("app.login");
		if (login != null) {
			LoginActivity screen = app.start(LoginActivity.class);
			((EditText) screen.findViewById(R.id.login_username)).setText(login.substring(0, login.indexOf(':')));
			((EditText) screen.findViewById(R.id.login_pw)).setText(login.substring(login.indexOf(':') + 1));
			screen.findViewById(R.id.login_submit).performClick();
			app.waitFor(HxTiCoolMainActivity.class, 20000);
		}
		app.start((Class<? extends Activity>) Class.forName(getClass().getPackage().getName() + "." + name), intent);
		app.run(Long.getLong("app.seconds", 8) * 1000);
		System.out.println("SCREEN " + app.screen());
		File png = new File("target/screen-" + app.current.getClass().getSimpleName() + ".png");
		app.savePng(png);
		System.out.println("PNG " + png.getAbsolutePath());
	}
}

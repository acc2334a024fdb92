/*
 * Shows an email and password login screen, logs in against a REST user endpoint on a background
 * thread, and saves the session in shared preferences according to the remember-me and auto-login
 * checkboxes. Pressing submit shows a progress dialog and calls checkInputInfo, which either posts
 * an error code to han or starts EmailLogin. On success EmailLogin calls savedata, which saves the
 * session and opens the main activity; on failure it posts a code that han turns into a toast. On
 * start, setViews either logs in with credentials passed from registration or restores a saved
 * login, and starts it at once when auto-login was stored.
 */
package com.belvimex.hxticool.zk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.JsonService;
import com.belvimex.hxticool.zk.tools.Loger;
import com.belvimex.hxticool.zk.tools.TicoolException;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private EditText username;
	private EditText password;
	private CheckBox rememberme;
	private CheckBox autologin;
	private Button regist;
	private Button login;
	private TextView forgetpw;

	private Loginlistener mLoginlistener;
	private ProgressDialog proDialog;
	/**
	 * Loaded from the "autologin" preference; when true, setViews starts a login without user
	 * action.
	 */
	boolean isautologin;
	/**
	 * Loaded from "isremeber"; setViews restores saved credentials only when this is true.
	 */
	private boolean isremeber;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.loginlayout);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Turns message codes into UI outcomes and dismisses the progress dialog first for every code,
	 * including unknown ones. Codes 1-3 are input errors, 4 is a server 401 and also clears the
	 * password field, 5 is other failures, 6 is an inactive account and 8 is a timeout. Codes 0
	 * and 7 open the main activity, and 7 also passes the token and email. The no-argument Handler
	 * runs messages on the thread that built the activity, even when EmailLogin sends them from
	 * its own thread.
	 */
	private Handler han = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			proDialog.dismiss();
			switch (msg.what) {
			case 0:
				startActivity(new Intent(getApplication(),
						HxTiCoolMainActivity.class));
				finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "邮箱不能为空",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "密码不能为空",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "邮箱格式不正确",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "信息错误或会话超时，请重新登录",
						Toast.LENGTH_LONG).show();
				password.setText("");
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "请检查网络连接",
						Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(getApplicationContext(), "您还没有激活该账户，请到邮箱激活！",
						Toast.LENGTH_LONG).show();
				break;
			case 7:
				Intent intent = new Intent(LoginActivity.this,
						HxTiCoolMainActivity.class);
				intent.putExtra("token", userInfoBean.getToken());
				intent.putExtra("email", userInfoBean.getEmail());
				startActivity(intent);
				finish();
				break;
			case 8:
				Toast.makeText(getApplicationContext(), "连接网络超时！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	public String tag = "loginactivity";

	/**
	 * A missing string preference reads as "-1", which setViews takes to mean nothing was saved.
	 */
	public void checkGetData() {
		userInfoBean.setToken(sharedPreferences.getString("token", "-1"));
		userInfoBean.setEmail(sharedPreferences.getString("email", "-1"));
		userInfoBean.setPw(sharedPreferences.getString("pw", "-1"));
		isremeber = sharedPreferences.getBoolean("isremeber", false);
		isautologin = sharedPreferences.getBoolean("autologin", false);
	}

	/**
	 * Checks run in order and only the first failure is reported: with both fields empty, only
	 * code 1 is posted. The network thread starts only when all three checks pass.
	 */
	public void checkInputInfo() {
		String email = username.getText().toString();
		String pw = password.getText().toString();

		if (email == null || email.equals("")) {
			han.sendEmptyMessage(1);
		} else if (pw == null || pw.equals("")) {
			han.sendEmptyMessage(2);
		} else if (!HxUtil.isEmail(email)) {
			han.sendEmptyMessage(3);
		} else {
			new Thread(new EmailLogin()).start();
		}
	}

	/**
	 * Runs off the UI thread and reads the fields again, so the request uses the field contents at
	 * the moment the thread runs.
	 */
	private class EmailLogin implements Runnable {

		@Override
		public void run() {
			String email = username.getText().toString();
			String pw = password.getText().toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("username", email);
			// "-1222222" marks a remembered login that uses the stored token
			if (pw.equals("-1222222")) {
				map.put("logintype", "1");
				map.put("token", sharedPreferences.getString("token", "-1"));
			} else {
				// Typed passwords are sent encrypted as login type "2". A separate POST of device
				// and app version info is also made, and its failure is only logged and does not
				// stop the login.
				map.put("password", HxUtil.Encrypt(pw, null));
				map.put("logintype", "2");

				/*
				 * 发送程序安装信息
				 */
				try {
					HashMap<String, String> mapsys = HxUtil
							.GetLocalInfo(getApplication());
					mapsys.put("username", email);
					mapsys.put("func", "SysInfo_HardInfo");
					mapsys.put("program", "ticoo_zk");
					PackageInfo packInfo = getApplication()
							.getPackageManager().getPackageInfo(
									"com.belvimex.hxticool.zk", 0);
					String vision = packInfo.versionName;
					mapsys.put("vision", vision);
					HttpClient.sendPOSTRequest(getString(R.string.url)
							+ "/SysInfo_HardInfo/", mapsys, "utf-8");
				} catch (Exception e1) {
					e1.printStackTrace();
					Loger.d(tag, "send local info error");
				}
			}
			// grade_id and the login map are passed as two separate arguments to a GET on
			// restAPI2.0/user.
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("grade_id", getString(R.string.gradeid));
			String userkey;
			try {
				String json = HttpClient.sendRequest2(getText(R.string.hxurl)
						+ "restAPI2.0/user", maps, map, "GET", "utf-8");
				// The parsed response replaces map. If yanzheng is "0", code 6 is posted, but
				// savedata still runs, so the main activity opens anyway.
				map = JsonService.Regist(json);
				Log.e("tt", "uid:" + map.get("user_id"));
				Constant.yanzheng = map.get("yanzheng");
				userInfoBean.setUserType(map.get("user_type"));
				userInfoBean.setNick(map.get("nick"));
				userkey = map.get("token");
				if (map.get("yanzheng").equals("0")) {
					han.sendEmptyMessage(6);
				}
				savedata(userkey, email, pw, map.get("user_id"));
			} catch (TicoolException e) {
				if (e.getMessage().equals("401")) {
					han.sendEmptyMessage(4);
				} else {
					han.sendEmptyMessage(5);
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				han.sendEmptyMessage(8);
			} catch (Exception e) {
				e.printStackTrace();
				han.sendEmptyMessage(5);
			}
		}

	}

	/**
	 * Called from the EmailLogin thread. Auto-login checked stores token, email and user_id with
	 * both flags true. Remember-me alone stores the same values with autologin false. Neither
	 * removes all five keys, so the next start shows an empty form. The password itself is never
	 * written here, because restored logins use the token instead.
	 */
	public void savedata(String userkey, String email, String pw, String userid) {
		editor = sharedPreferences.edit();

		try {
			if (rememberme.isChecked() && !autologin.isChecked()) {
				editor.putString("token", userkey);
				editor.putString("email", email);
				editor.putString("user_id", userid);
				editor.putBoolean("isremeber", true);
				editor.putBoolean("autologin", false);
				editor.commit();
			} else if (autologin.isChecked()) {
				editor.putString("token", userkey);
				editor.putString("email", email);
				editor.putString("user_id", userid);
				editor.putBoolean("isremeber", true);
				editor.putBoolean("autologin", true);
				editor.commit();
			} else {
				editor.remove("token");
				editor.remove("email");
				editor.remove("user_id");
				editor.remove("isremeber");
				editor.remove("autologin");
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		proDialog.dismiss();
		Intent intent = new Intent(LoginActivity.this,
				HxTiCoolMainActivity.class);
		userInfoBean.setToken(userkey);
		userInfoBean.setEmail(email);
		userInfoBean.setUserid(userid);
		startActivity(intent);
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(getApplicationContext(),
					LoginSelectActivity.class));
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private class Loginlistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.login_regist) {
				startActivity(new Intent(LoginActivity.this,
						RegistActivity.class));
			} else if (v.getId() == R.id.login_submit) {
				// The dialog only exists after initData has run; han dismisses it for every
				// message code, including validation failures.
				if (proDialog != null) {
					if (!proDialog.isShowing())
						proDialog.show();
				}
				checkInputInfo();
			} else if (v.getId() == R.id.login_forgetpw) {
				startActivity(new Intent(LoginActivity.this,
						ForgetpwActivity.class));
			}
		}

	}

	@Override
	protected void findViews() {
		username = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_pw);
		rememberme = (CheckBox) findViewById(R.id.login_rememberme);
		autologin = (CheckBox) findViewById(R.id.login_autologin);
		regist = (Button) findViewById(R.id.login_regist);
		login = (Button) findViewById(R.id.login_submit);
		forgetpw = (TextView) findViewById(R.id.login_forgetpw);

	}

	@Override
	protected void initData() {
		mLoginlistener = new Loginlistener();
		proDialog = new ProgressDialog(this);
		proDialog.setTitle("");
		proDialog.setMessage("登录中...");
	}

	@Override
	protected void setViews() {
		rememberme.setOnCheckedChangeListener(this);
		autologin.setOnCheckedChangeListener(this);
		regist.setOnClickListener(mLoginlistener);
		login.setOnClickListener(mLoginlistener);
		forgetpw.setOnClickListener(mLoginlistener);
		// Arriving from registration logs in straight away with the email and password passed in
		// the intent.
		if (getIntent().getBooleanExtra("regist", false)) {
			username.setText(getIntent().getStringExtra("email"));
			password.setText(getIntent().getStringExtra("pw"));
			checkInputInfo();
		} else {
			checkGetData();
			// Leaves the form empty when no token is stored, the token or email is "-1", or
			// remember-me was off. Otherwise it fills the saved email and the sentinel password,
			// so EmailLogin will do a token login.
			if (userInfoBean.getToken() == null
					|| userInfoBean.getToken().equals("-1")
					|| userInfoBean.getEmail().equals("-1") || !isremeber) {
				return;
			}
			username.setText(userInfoBean.getEmail());
			password.setText("-1222222");
			rememberme.setChecked(true);
			if (isautologin) {
				autologin.setChecked(true);
				rememberme.setChecked(true);
				proDialog.show();
				checkInputInfo();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.login_autologin) {
			if (isChecked) {
				rememberme.setChecked(true);
			}
		} else {
			if (!isChecked) {
				if (autologin.isChecked()) {
					autologin.setChecked(false);
				}
			}
		}

	}

}

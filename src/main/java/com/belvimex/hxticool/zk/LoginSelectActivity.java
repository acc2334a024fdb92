/*
 * Lets the user pick a sign-in route: the plain login screen, Sina Weibo authorization, or QQ
 * authorization. A Weibo grant is sent to the Handler han as message 7, which starts the SinaLogin
 * worker thread. That thread answers through han with message 8 and the parsed user map, or with 4
 * or 5 on failure. Message 8 stores the account in SharedPreferences and userInfoBean, then opens
 * the main screen. The QQ route only records the returned openid. xinlang_uid is shared state: the
 * Weibo callback writes it, and the worker and saveXinlangToken read it, so it must be set before
 * message 7 is sent.
 */
package com.belvimex.hxticool.zk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.Toast;

import com.belvimex.hxticool.zk.service.NotificationService;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.JsonService;
import com.belvimex.hxticool.zk.tools.JudgementOfLooper;
import com.belvimex.hxticool.zk.tools.Loger;
import com.belvimex.hxticool.zk.tools.TicoolException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介： 登陆选择界面类，用于点击各个登陆按钮进行授权后登陆，
 * 
 * 
 */
public class LoginSelectActivity extends BaseActivity {
	/**
	 * Log tag used for every Loger call in this class.
	 */
	private static final String tag = "LoginSelectActivity";
	private Button normal_button, xweibo_button, qq_button;// 普通登陆、新浪微博、qq登陆事件
	private ButtonListener mButtonListener;// button 监听类
	/**
	 * Weibo user id from the authorization bundle, set in AuthDialogListener.onComplete and read
	 * later by SinaLogin and saveXinlangToken.
	 */
	private String xinlang_uid;
	// 腾讯应用开放平台 QQAPP_ID
	public static final String QQAPP_ID = "YOUR_QQ_APP_ID";// 更换各自的qqid QQ接入
	/**
	 * Tencent SDK handle created in onCreate; sendQQ, onClickStory and onActivityResult all depend
	 * on it.
	 */
	private Tencent mTencent;
	/**
	 * One shared progress dialog: message 7 shows it, and every message han handles dismisses it
	 * first.
	 */
	private ProgressDialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_selectlayout);
		mTencent = Tencent.createInstance(QQAPP_ID, this.getApplicationContext());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		normal_button = (Button) findViewById(R.id.selectlogin_nomarlbutton);
		xweibo_button = (Button) findViewById(R.id.selectlogin_xweibobutton);
		qq_button = (Button) findViewById(R.id.selectlogin_qqbutton);
	}

	@Override
	protected void initData() {

		mButtonListener = new ButtonListener();
		proDialog = new ProgressDialog(this);
		proDialog.setTitle("");
		proDialog.setMessage("登录中...");
	}

	@Override
	protected void setViews() {
		// 控件设置监听
		normal_button.setOnClickListener(mButtonListener);
		xweibo_button.setOnClickListener(mButtonListener);
		qq_button.setOnClickListener(mButtonListener);

	}

	// 普通登陆按钮监听类，该类提供各个按钮的监听事件
	private class ButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.selectlogin_nomarlbutton:
				// Flag 0 marks a plain login; the two third-party routes below set 1.
				userInfoBean.setLoginFalg(0);// 普通登陆
				Intent normalIntent = new Intent(LoginSelectActivity.this, LoginActivity.class);
				startActivity(normalIntent);
				break;
			case R.id.selectlogin_xweibobutton:
				userInfoBean.setLoginFalg(1);// 第三方授权登陆
				sendXinlang();
				break;
			case R.id.selectlogin_qqbutton:
				userInfoBean.setLoginFalg(1);// 第三方授权登陆
				sendQQ();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * As the activity goes away, starts NotificationService only when judge() returns false and no
	 * service with that class name is running. Otherwise it only logs.
	 */
	@Override
	protected void onDestroy() {
		// 判断服务是否运行，如果运行不做任何操作，如果不在运行，开启服务
		judgementOfLooper = new JudgementOfLooper(context, Constant.STRINGS);
		// 判断高考版以及相应的服务是否运行
		if (!judgementOfLooper.judge()) {
			Loger.d(tag, "没有发现高考版也没有相应的服务在开启");
			// 判断自己相应的服务是否运行
			if (!judgementOfLooper.serviceIsRuning("com.belvimex.hxticool.zk.service.NotificationService")) {
				Loger.d(tag, "没有发现中考版相应的服务在开启");
				Intent intent = new Intent(LoginSelectActivity.this, NotificationService.class);
				// 开启服务
				Loger.d(tag, "开启中考版服务");
				startService(intent);
			}
		} else {
			Loger.d(tag, "发现高考版并相应的服务在开启");
		}
		super.onDestroy();
	}

	/**
	 * 新浪微博授权
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// Reads the token and uid from the grant bundle. The uid must be in xinlang_uid before
			// message 7 is sent, because the worker thread that message starts reads it.
			String access_token = values.getString("access_token");//获取授权码
			xinlang_uid = values.getString("uid");
			userInfoBean.setAccessToken(access_token);
			// Clears all WebView cookies once the grant has been read.
			CookieSyncManager.createInstance(getApplicationContext());
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().removeAllCookie();
			han.sendEmptyMessage(7);
		}

		@Override
		public void onError(WeiboDialogError e) {
			Toast.makeText(getApplicationContext(), "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 弹出新浪微博登陆框
	 */
	public void sendXinlang() {
		// With no network, message 5 shows the connection toast instead of opening the dialog.
		if (!netisavilable())
			han.sendEmptyMessage(5);
		else {
			Weibo mWeibo = new Weibo();
			mWeibo.setupConsumerConfig("YOUR_WEIBO_APP_KEY", "http://www.sina.com");
			mWeibo.startAuthDialog(this, new AuthDialogListener());
		}
	}

	/**
	 * 登陆线程类 新浪微博登陆类
	 */
	private class SinaLogin implements Runnable {
		String usernameSuffix;

		public SinaLogin(String usernameSuffix) {
			this.usernameSuffix = usernameSuffix;
		}

		@Override
		public void run() {
			// Auth parameters: the uid, login type 3 for third-party grants, and the access token
			// stored by the Weibo callback.
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", xinlang_uid);
			map.put("logintype", "3");// 第三方授权，登陆方式为3
			map.put("accesstoken", userInfoBean.getAccessToken());
			// Any failure in the hardware report is only logged, and the user request below still
			// runs.
			try {
				
	    		HashMap<String, String> mp = HxUtil.GetLocalInfo(getApplication());
	    		mp.put("username", xinlang_uid+usernameSuffix);
	    		mp.put("func", "SysInfo_HardInfo");
	    		mp.put("program", "ticoo_zk");
	    		String versionName = getApplication().getPackageManager().getPackageInfo("com.belvimex.hxticool.zk", 0).versionName;
	    		mp.put("vision", versionName);
				HttpClient.sendPOSTRequest(getString(R.string.url)+"/SysInfo_HardInfo/",mp,"utf-8");
			} catch (Exception e) {
				e.printStackTrace();
				Loger.d(tag, "send local info error");
			}
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("grade_id", getString(R.string.gradeid));
			try {
				// Sends the grade-id map and the auth map in a GET to the user endpoint.
				// JsonService.Weibo turns the JSON reply into a map, which is posted as message 8.
				String in = HttpClient.sendRequest2(getText(R.string.hxurl) + "restAPI2.0/user", map2, map, "GET",
						"utf-8");
				Loger.d(tag, in);
				map = JsonService.Weibo(in);
				Constant.yanzheng = "1";
				Message msg = new Message();
				msg.obj = map;
				msg.what = 8;
				han.sendMessage(msg);
			} catch (TicoolException e) {
				// A TicoolException whose message is "401" becomes message 4, the
				// wrong-credentials toast. Every other failure, including other TicoolExceptions,
				// becomes message 5.
				if (e.getMessage().equals("401")) {
					han.sendEmptyMessage(4);
				} else {
					han.sendEmptyMessage(5);
				}
			} catch (Exception e) {
				e.printStackTrace();
				han.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * 保存第三方认证的TOKEN等信息，保存在sharedPreferences当中
	 * @param weibotoken  授权码
	 * @param nick 用户名
	 * @param username 登陆email
	 * @param user_id 用户user_id
	 */
	public void saveXinlangToken(String weibotoken, String nick, String username, String user_id) {
		// Writes the server's token, nick, username and user_id, plus the current xinlang_uid, in
		// one commit.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_id", user_id);
		editor.putString("weibotoken", weibotoken);
		editor.putString("xinlang_nick", nick);
		editor.putString("xinlang_uid", xinlang_uid);
		editor.putString("xinlang_username", username);
		
		editor.commit();
	}
	/**********************************************************qq-START********************************************************/
	/**
	 * 点击qq登陆按钮响应
	 */
	public void sendQQ() {
		if (!netisavilable())
			han.sendEmptyMessage(5);
		else {
			IUiListener listener = new BaseUiListener(){
				@Override
				protected void doComplete(JSONObject values) {
					try {
						System.out.println(values);
						// Passes the openid from the login response to the SDK. If the key is
						// missing, the JSONException is only printed and the toast still shows.
						String openidString =  values.getString("openid");
						System.out.println(openidString);
						mTencent.setOpenId(openidString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(), "测试阶段，敬请期待", Toast.LENGTH_SHORT).show();
				}
			};
			// Starts the SDK login with the get_simple_userinfo scope; the result reaches listener
			// through onActivityResult.
			mTencent.login(this, "get_simple_userinfo", listener);
		}
	}
	/**
	 * onComplete forwards to doComplete, which is empty unless overridden, as in sendQQ. Errors
	 * and cancels only show a toast.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {
			
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(getApplicationContext(), "测试阶段，敬请期待", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "登录取消", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * qq分享具体实现方式
	 */
	private void onClickStory() {
		// Shares only when the SDK session is valid and an openid has been set, as sendQQ does
		// after a login response.
		if (mTencent.isSessionValid()&&mTencent.getOpenId() != null) {
			Bundle params = new Bundle();
			params.putString("title", "我正在用题酷中考必备，对我很有用哦");
			params.putString("description", "你也来试试吧！下载地址：http://www.app-site.example/download.php?a=");
			params.putString("pics", "http://static.yingyonghui.com/icon/72/868297.png");
			mTencent.story(this, params, new IUiListener() {

				@Override
				public void onError(UiError arg0) {
				}
				@Override
				public void onComplete(JSONObject arg0) {
				}
				@Override
				public void onCancel() {
				}
			});
		}
	}
	/**
	 * 腾讯登陆结果返回监听和activity返回监听，加载activity界面
	 * 监听界面返回调用 onActivityResult(requestCode, resultCode, data); 进行一些结果任务操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands every activity result to the Tencent instance, which is how the QQ login started
		// in sendQQ reaches its listener.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * han 操作之后的结果
	 */
	private Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message. Case 7 shows it again for the worker's run, and the
			// worker's 4, 5 or 8 reply dismisses it.
			proDialog.dismiss();
			switch (msg.what) {
			case 0:
				startActivity(new Intent(getApplication(), HxTiCoolMainActivity.class));
				finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "邮箱不能为空", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "邮箱格式不正确", Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "邮箱或密码错误", Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(getApplicationContext(), "您还没有激活该账户，请到邮箱激活！", Toast.LENGTH_LONG).show();
				break;
			case 7:
				proDialog.show();
				new Thread(new SinaLogin("@sinaweibo.hx")).start();
				break;
			case 8:
				// The network is checked again before saving. If it is up, the map values fill
				// both SharedPreferences and userInfoBean, then the main screen opens.
				if (netisavilable()) {
					Map<String, String> map = (Map<String, String>) msg.obj;
					saveXinlangToken(map.get("token"), map.get("nick"), map.get("username"),map.get("user_id"));
					Intent intent = new Intent(LoginSelectActivity.this, HxTiCoolMainActivity.class);
					userInfoBean.setToken(map.get("token"));
					userInfoBean.setEmail(map.get("username"));
					userInfoBean.setNick(map.get("nick"));
					userInfoBean.setUserid(map.get("user_id"));
					startActivity(intent);
					
				} else
					Toast.makeText(context, "请检查网络...", Toast.LENGTH_SHORT).show();

				break;
			default:
				break;
			}
		}
	};
}

/*
 * Runs the sign-up screen. check() validates the email, the password, its confirmation and the
 * nickname on the UI thread, then shows a progress dialog and starts a Regist worker thread that
 * posts the new account to the REST service. The worker never touches the UI. It sends a numbered
 * message to handler, which shows a toast and either stays on this screen or opens LoginActivity
 * prefilled with the entered credentials. findViews, initData and setViews fill in the fields and
 * wire the submit button to check().
 */
package com.belvimex.hxticool.zk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.JsonService;
import com.belvimex.hxticool.zk.tools.TicoolException;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends BaseActivity {

	
	
	/**
	 * username holds the nickname, and the email also serves as the login username sent to the
	 * server.
	 */
	private EditText username,email,pw,okpw;
	private Button button;
	private ProgressDialog proDialog;


	/**
	 * Codes 1, 2, 4 and 8 come from check() before the dialog is shown, so they only toast. Codes
	 * 3, 5, 6 and 7 follow proDialog.show(), so they dismiss it first.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "邮箱格式不正确", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "两次输入密码不相同", Toast.LENGTH_LONG).show();
				break;
			case 3:
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "注册失败,请检查网络连接", Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG).show();
				break;
			case 5:
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "邮箱已经使用", Toast.LENGTH_LONG).show();
				break;	
			case 6:
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
				break;
			case 7:
				proDialog.dismiss();
				Toast.makeText(getApplicationContext(), "注册成功，激活邮件已发送到你邮箱，请去激活！", Toast.LENGTH_LONG).show();
				// On success the entered email and password, plus a "regist" flag, go to
				// LoginActivity. finish() takes this screen off the back stack.
				Intent intent=new Intent(RegistActivity.this,LoginActivity.class);
				intent.putExtra("email", email.getText().toString());
				intent.putExtra("pw", pw.getText().toString());
				intent.putExtra("regist", true);
				userInfoBean.setNick(username.getText().toString());
				startActivity(intent);
				finish();
				break;
			case 8:
				Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_LONG).show();
			
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before super.onCreate, so it already exists when the base class's
		// onCreate runs.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.registlayout);
	
		super.onCreate(savedInstanceState);
	}
	
	
	/**
	 * Checks run in a fixed order and report only the first failure: email format (1), empty
	 * password (4), mismatch with the confirmation (2), then empty nickname (8). For example, a
	 * valid email with passwords "abc" and "abd" yields code 2.
	 */
	public void check(){
		
		if(HxUtil.isEmail(email.getText()+"")){
		String pwstring=pw.getText()+"";
		if (pwstring!=null&&!pwstring.equals("")) {
			if(pwstring.equals(okpw.getText()+"")){
				String name=username.getText().toString();
				System.out.println(name);
				if("".equals(name)){
					handler.sendEmptyMessage(8);
				}else{
					// The dialog is shown only here, once every check has passed, so the worker's
					// result codes are what close it.
					proDialog.show();
					new Thread(new Regist()).start();
				}
				
				
			}else{
				handler.sendEmptyMessage(2);
			}
		}else{
			handler.sendEmptyMessage(4);
			
		}}else{
			
			handler.sendEmptyMessage(1);
		}
		
		
	}
	
	/**
	 * Sends the sign-up request as two maps: profile (email, nick) and login (login type "2",
	 * encrypted password, email as username).
	 */
	private class Regist implements Runnable {

		
		public void run() {
			Map<String, String> profile = new HashMap<String, String>();
			profile.put("email", email.getText() + "");
			String nickname=username.getText() + "";
			if(nickname=="")
				nickname="你好";
			profile.put("nick", nickname);
			Map<String, String> login = new HashMap<String, String>();
			login.put("logintype", "2");
			login.put("password", HxUtil.Encrypt(pw.getText()+"",null));
			login.put("username", email.getText() + "");
			String st;
			try {
				st = HttpClient.sendRequest2(getText(R.string.hxurl)
						+ "restAPI2.0/user/student", profile, login, "POST",
						"utf-8");
				// A TicoolException from the request or the response parsing maps to code 5 (email
				// already used). Any other exception maps to code 3.
				Map<String, String> data = JsonService.Regist(st);
				data.put("ticoolnick", nickname);
				handler.sendEmptyMessage(7);
			} catch (TicoolException e) {
				handler.sendEmptyMessage(5);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
			}
		}
		
	}
	
	/**
	 * Stores the token in the "ticool" preferences and ignores any error doing so, then opens the
	 * main screen with that token and closes this one.
	 */
	public void savedata(String userkey) {

		try {
			SharedPreferences share = getSharedPreferences("ticool", MODE_PRIVATE);
			share.edit().putString("token", userkey).commit();

		} catch (Exception e) {
		}
		proDialog.dismiss();

		Intent intent = new Intent(RegistActivity.this,
				HxTiCoolMainActivity.class);
		intent.putExtra("token", userkey);
		startActivity(intent);
		finish();
	}
	@Override
	protected void findViews() {
		
		email=(EditText) findViewById(R.id.regist_email);
		username=(EditText) findViewById(R.id.regist_username);
		pw=(EditText) findViewById(R.id.regist_pw);
		okpw=(EditText) findViewById(R.id.regist_okpw);
		button=(Button) findViewById(R.id.regist_submit);
	}

	@Override
	protected void initData() {
		proDialog = new ProgressDialog(this);
		proDialog.setTitle("");
		proDialog.setMessage("注册中...");
	}

	@Override
	protected void setViews() {

		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				check();
			}
		});
	}

}

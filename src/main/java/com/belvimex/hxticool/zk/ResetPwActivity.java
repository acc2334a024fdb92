/*
 * Runs the change-password screen. The submit listener requires the old password, the new one and
 * its repeat to be non-empty and the two new entries to match. It then shows a dialog and queues a
 * ResetPwThread on Constant.executorService. The worker sends a PUT that authenticates with the
 * stored email and the old password, then reports 1 or 2 to han. On success exit() clears the
 * saved login state and returns to LoginActivity.
 */
package com.belvimex.hxticool.zk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.Loger;

import java.util.HashMap;

public class ResetPwActivity extends BaseActivity {

	
	private EditText newpw,olderpw,new_secondpw;
	private Button button;
	String oldpw;
	private ProgressDialog proDialog;
	/**
	 * Every message dismisses the progress dialog before its case runs, since each one ends a
	 * request that started with proDialog.show().
	 */
	private Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			proDialog.dismiss();
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "修改成功,请重新登录", Toast.LENGTH_LONG)
						.show();
				exit();
				break;
			case 2:
				Toast.makeText(context, "修改失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 5:
				Toast.makeText(context, "原始密码不正确", Toast.LENGTH_LONG)
				.show();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.resetpwlayout);
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void findViews() {
		newpw=(EditText) findViewById(R.id.resetpw_newrpw);
		olderpw=(EditText) findViewById(R.id.resetpw_olderpw);
		new_secondpw=(EditText) findViewById(R.id.resetpw_new_sencondpw);
		button=(Button) findViewById(R.id.resetpw_submit);
	}

	@Override
	protected void initData() {
		proDialog = new ProgressDialog(this);	
		proDialog.setTitle("");
		proDialog.setMessage("正在加载...");
	}

	@Override
	protected void setViews() {
		
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				oldpw=olderpw.getText().toString();
				String pw1=newpw.getText()+"";
				String pw2=new_secondpw.getText()+"";
				// TextUtils.isEmpty covers both null and "", so any blank field stops here without
				// starting a request.
				if (TextUtils.isEmpty(oldpw) || TextUtils.isEmpty(pw1) || TextUtils.isEmpty(pw2)) {
					Toast.makeText(context, "所需信息不能为空...", Toast.LENGTH_SHORT).show();
				} else {
					if (pw1.equals(pw2)) {
						proDialog.show();
						Constant.executorService.execute(new ResetPwThread(pw1));
					}else {
						Toast.makeText(context, "两次输入的密码不相同", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}); 
	}
	private class ResetPwThread implements Runnable{
		String password;
		public ResetPwThread(String newPassword) {
			this.password=newPassword;
		}
		
		public void run() {
			String oldpw=olderpw.getText().toString();
			
			
		

			// loginMap carries the credentials checked by the server: the stored email, login type
			// "2" and the encrypted old password. updateMap carries the encrypted new password.
			HashMap<String, String> loginMap = new HashMap<String, String>();
			loginMap.put("username", userInfoBean.getEmail()); 
			loginMap.put("logintype", "2"); 
			
			HashMap<String, String> updateMap = new HashMap<String, String>();
			loginMap.put("password",  HxUtil.Encrypt(oldpw,null));
			updateMap.put("password", HxUtil.Encrypt(password,null));
			// "_method" repeats the verb in the form body as well as passing "PUT" to
			// sendRequest2.
			updateMap.put("_method", "PUT");
			try {
				String st = HttpClient.sendRequest2(getText(R.string.hxurl)+"restAPI2.0/user", updateMap,loginMap, "PUT", "utf-8");
				Loger.i("lk", "st:::"+st);
				// The response is only logged. Any call that returns without throwing counts as
				// success, and any exception yields code 2.
				han.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
				han.sendEmptyMessage(2);
			}
		}
		
	}
	
	

	
	/**
	 * Removes the token, email, user id and remember/autologin flags in one commit, so
	 * LoginActivity opens without stored credentials.
	 */
	public void exit() {
		SharedPreferences.Editor ed = sharedPreferences
				.edit();
		ed.remove("token");
		ed.remove("email");
		ed.remove("user_id");
		ed.remove("isremeber");
		ed.remove("autologin");
		ed.commit();
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}

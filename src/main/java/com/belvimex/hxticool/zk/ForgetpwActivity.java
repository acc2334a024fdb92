/*
 * Asks the server to send a password reset for an email address. A click shows a progress dialog
 * and starts SendForgetpw on a new thread. The thread checks the address with HxUtil.isEmail, then
 * sends a GET to getPassword with the address as the "username" header. It posts a code to han: 5
 * on success, 4 when a TicoolException carries the message "401", 2 on any other failure, and 3
 * for a badly formed address. han closes the dialog if it is showing and toasts the matching text.
 */
package com.belvimex.hxticool.zk;

import android.app.ProgressDialog;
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
import com.belvimex.hxticool.zk.tools.TicoolException;

import java.util.HashMap;
import java.util.Map;

public class ForgetpwActivity extends BaseActivity {

	private EditText email;
	private Button button;
	private ProgressDialog proDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the window pixel format before the layout is inflated.
		getWindow().setFormat(PixelFormat.RGBA_8888); 

		setContentView(R.layout.fogetpwlayout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		email=(EditText)findViewById(R.id.fogetpw_username);
		button=(Button)findViewById(R.id.forgetpw_send);
	}

	@Override
	protected void initData() {
		proDialog = new ProgressDialog(this);
		proDialog.setMessage("发送中...");
		proDialog.dismiss();
	}

	@Override
	protected void setViews() {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				proDialog.show();
				new Thread(new SendForgetpw()).start();
			}
		});
	}
	private class SendForgetpw implements Runnable{
		@Override
		public void run() {
			String mail=ForgetpwActivity.this.email.getText().toString();
			// Format is checked on the worker thread, so even a rejected address briefly shows the
			// dialog until han handles message 3.
			if(HxUtil.isEmail(mail)){
				Map<String, String> map=new HashMap<String, String>();
				map.put("username", mail);
				try {
					// Parameters are null; the address travels only in the header map.
					HttpClient.sendRequest2(getText(R.string.hxurl)+"restAPI2.0/user/getPassword", null, map,"GET", "utf-8");
					han.sendEmptyMessage(5);
				} catch (TicoolException e1) {
		            // A 401 is reported as an unknown address, while any other TicoolException
		            // counts as a general failure.
		            if(e1.getMessage().equals("401")){
		            	han.sendEmptyMessage(4);
		            }else{
		            	han.sendEmptyMessage(2);	
		            }
				}catch (Exception e) {
					e.printStackTrace();
	      	        han.sendEmptyMessage(2);
				}
			}else{
				han.sendEmptyMessage(3);
			}
		}
	}
	/*  1		重置密码的连接已经发送到你的邮箱请注意查收  Toast 
		2		重置密码失败  Toast
		3		邮箱格式不正确 Toast
		4		邮箱不存在 Toast
		5       发送成功，请去邮箱查看重置  	Toast
	*/
	private Handler han=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(proDialog.isShowing())
				proDialog.dismiss();
			switch(msg.what){
			case 1:
				Toast.makeText(getApplicationContext(), "重置密码的连接已经发送到你的邮箱请注意查收", Toast.LENGTH_LONG).show();
				// This case also closes the screen after the toast; the other cases leave it open
				// so the user can retry.
				finish();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "重置密码失败", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "邮箱格式不正确", Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "邮箱不存在", Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "发送成功，请去邮箱查看重置", Toast.LENGTH_LONG).show();
				break;
			}
			
		}
	};

}

/*
 * Sends the user's feedback text to the server. A click with empty text posts message 0 straight
 * to han. Otherwise it shows a progress dialog and runs UploadFeedBack on
 * Constant.executorService, which PUTs the text with the user's login headers and posts 1 on
 * success or 2 on any exception. han dismisses the dialog for every message and shows the matching
 * toast.
 */
package com.belvimex.hxticool.zk;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {
	
	private EditText edittext;
	private Button button;
	private ProgressDialog proDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.feedbacklayout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		edittext=(EditText)findViewById(R.id.feedback_editText);
		button=(Button)findViewById(R.id.feedback_button);
	}

	@Override
	protected void initData() {
		proDialog=new ProgressDialog(this);
		proDialog.setTitle("");
		proDialog.setMessage("提交中...");
	}

	@Override
	protected void setViews() {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected; whitespace-only text is sent as is.
				String content=edittext.getText().toString();
				if(content==null||content.equals(""))
					han.sendEmptyMessage(0);
				else{
					proDialog.show();
					Constant.executorService.execute(new UploadFeedBack());
				}
			}
		});
	}
	/*  0:内容不能为空
	 * 	1:提交成功
	 *  2：提交失败
	 */
	private Handler han=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			proDialog.dismiss();
			switch(msg.what){
			case 0:
				Toast.makeText(getApplicationContext(), "内容不能为空！", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "提交失败！", Toast.LENGTH_LONG).show();
				break;
			}
			
		}
	};
	/**
	 * Reads the field again when it runs, so it sends whatever the field holds at that moment
	 * rather than the value checked in onClick.
	 */
	private class UploadFeedBack implements Runnable{
		public void run(){
			Map<String, String> headers=new HashMap<String, String>();
			headers.put("logintype","1");
			headers.put("username", userInfoBean.getEmail());
			headers.put("token", userInfoBean.getToken());
			
			Map<String, String> params=new HashMap<String, String>();
			params.put("content", edittext.getText().toString());
			// The request carries "_method" = "PUT" in the parameters as well as using the PUT
			// method.
			params.put("_method", "PUT");
			try {
				HttpClient.sendRequest2(getText(R.string.hxurl)+"restAPI2.0/ticool/feedback", params, headers, "PUT", "utf-8");
				han.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
				han.sendEmptyMessage(2);
			}
		}
		
	}
}

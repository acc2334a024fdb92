/*
 * Shows and changes the user's email and Sina Weibo bindings. On setup, a background task fetches
 * the current bindings from the server into shared fields and posts to the handler. The handler
 * redraws the rows from those fields and the stored preference flags. A click on a bound button
 * clears its flag locally. A click on an unbound one either asks for an email in a dialog or opens
 * Weibo authorization, and both routes reach the handler, which starts a POST task. Results and
 * failures return to the handler as message codes, so view changes happen on the handler's thread.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.JsonService;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.util.HashMap;
import java.util.Map;

public class PersionInfoActivity extends BaseActivity {

	private TextView bind_email_textview;
	private Button   bind_email_button;
	private TextView bind_xweibonick_textview;
	private Button   bind_xweibo_button;
	private ProgressDialog proDialog;
	private ButtonListener  mButtonListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.persioninfolayout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		bind_email_textview = (TextView) findViewById(R.id.bind_emailtextview);
		bind_email_button   = (Button) findViewById(R.id.bind_emailbutton);
		bind_xweibonick_textview = (TextView) findViewById(R.id.bind_xweibotextview);
		bind_xweibo_button  = (Button) findViewById(R.id.bind_xweibobutton);
		
	}

	@Override
	protected void initData() {
		// One progress dialog serves every request: it is shown in setViews and in cases 2 and 7,
		// and dismissed at the start of every handled message.
		proDialog = new ProgressDialog(PersionInfoActivity.this);
		proDialog.setTitle("");
		proDialog.setMessage("加载中...");
		mButtonListener = new ButtonListener();
	}

	@Override
	protected void setViews() {
		bind_email_button.setOnClickListener(mButtonListener);
		bind_xweibo_button.setOnClickListener(mButtonListener);
		proDialog.show();
		// The initial fetch runs on the shared executor, while each bind request starts its own
		// Thread.
		Constant.executorService.execute(new GetBindDataFromWeb());
	}

	/**
	 * A row shows fetched values only when the stored flag and the server value agree. For
	 * example, email flag "1" with bindemail "null" leaves the email row unchanged. Email needs
	 * any flag other than "0", Weibo needs exactly "1", and a nick of "-1" counts as unbound.
	 */
	public void updateData(){
		String linxinbinding = sharedPreferences.getString("xinlang_bind_bind", "0");
		
		if(!sharedPreferences.getString("email_bind_bind", "0").equals("0")){
			if(bindemail!=null&&!bindemail.equals("")&&!bindemail.equals("null")){
		    bind_email_textview.setText(bindemail);
		    bind_email_button.setText("解除");
			bind_email_button.setBackgroundResource(R.drawable.unbindbuttonselector);
			}
		}
		if(linxinbinding.equals("1")){
			if(bnick!=null&&!bnick.equals("-1")&&!bnick.equals("null")){
				bind_xweibonick_textview.setText(bnick);
				bind_xweibo_button.setText("解除");
				bind_xweibo_button.setBackgroundResource(R.drawable.unbindbuttonselector);
			}
		}
	}
	
	
	// 1/4: refresh bindings, 2: weibo authorized, 5/6: errors, 7: email entered, 8: email bound
	Handler han = new Handler() {   
		public void handleMessage(Message msg) {
			super.handleMessage(msg);   
			// Every message first closes the progress dialog, so cases 2 and 7 reopen it just
			// before starting their request thread.
			if(proDialog.isShowing()){
				proDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				updateData();
				break;
			case 2:
				proDialog.show();
				// The Weibo path of GetBindData reads bsinatoken and uid, which AuthDialogListener
				// stored just before sending 2.
				new Thread(new GetBindData("sinaweibo",uid+"@sinaweibo.hx")).start();
				break;
			case 4:
				updateData();
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "联网失败请检查网络连接！", Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(getApplicationContext(), "绑定失败！", Toast.LENGTH_LONG).show();
				break;
            case 7:
            	String editString = (String) msg.obj;
            	// The address is validated here, before any network work, and invalid input only
            	// shows a toast.
            	boolean isemail = HxUtil.isEmail(editString);
    			if(isemail){
    				proDialog.show();
    				new Thread(new GetBindData("email",editString)).start();
    			}
    			else{
    				Toast.makeText(getApplicationContext(), "邮箱格式不正确！", Toast.LENGTH_LONG).show();
    			}		
				break;
            case 8:
            	proDialog.dismiss();
            	String bemail = (String) msg.obj;
            	bind_email_textview.setText(bemail);
        	    bind_email_button.setText("解除");
            	bind_email_button.setBackgroundResource(R.drawable.unbindbuttonselector);
            	break;
			default:
				break;
			}
		};
	};   
	
    /**
     * Written by background threads and read by updateData on the handler's thread. uid and
     * bsinatoken are also overwritten by a completed Weibo authorization.
     */
    String bnick;
    String btoken;
    String bsinatoken;
	private String uid;
	private String bindemail;
	
    class GetBindDataFromWeb implements Runnable{
    	
    	public void run() {

    		Map<String, String> httpHeaders = new HashMap<String, String>();
			httpHeaders.put("username",userInfoBean.getEmail());
			httpHeaders.put("token",userInfoBean.getToken());
			httpHeaders.put("logintype", "1");
			
			try{
				// The request authenticates only through headers: the logged-in user's email and
				// token, with logintype 1.
				String s = HttpClient.sendRequest2(getText(R.string.hxurl)+"restAPI2.0/thirdpart", null, httpHeaders, "GET", "utf-8");
				// The parsed response map replaces the header map. Keys absent from it leave the
				// fields null, which updateData treats as unbound.
				httpHeaders = JsonService.GetBindData(s);
				bnick = httpHeaders.get("sinaweibonick");
				btoken = httpHeaders.get("sinaweibotoken");
				uid = httpHeaders.get("sinaweibouid");
				bindemail = httpHeaders.get("bindemail");
				han.sendEmptyMessage(1);
			}
			catch(Exception e){
				e.printStackTrace();
				// Any exception, including a failed parse, is reported as the network failure code
				// 5.
				han.sendEmptyMessage(5);
			}
    	}
	}
    /**
     * Posts one binding to the server. A type of "email" sends the given address, and any other
     * type binds Weibo using the shared bsinatoken and uid fields.
     */
    class GetBindData implements Runnable{
    	
    	private String tname;
		private String theemail;
		
    	public GetBindData(String type,String email){
    		tname = type;
    		theemail = email;
    	}
    	
    	public void run() {

    		Map<String, String> httpHeaders = new HashMap<String, String>();
			Map<String, String> params = new HashMap<String, String>();
			httpHeaders.put("username",userInfoBean.getEmail());
			httpHeaders.put("token",userInfoBean.getToken());
			httpHeaders.put("logintype", "1");
			
			String posturl;
			
			if(!tname.equals("email")){
				params.put("accesstoken",bsinatoken);
				params.put("uid",uid);
				posturl = getText(R.string.hxurl)+"restAPI2.0/thirdpart/sinaweibo";
		
			}
			else{
				params.put("bindemail", theemail);
				posturl = getText(R.string.hxurl)+"restAPI2.0/thirdpart/email";
				
			}
			
			// Each request adds its own timestamp in epoch milliseconds, plus fixed function and
			// grade headers.
			httpHeaders.put("time", String.valueOf(System.currentTimeMillis()));
			httpHeaders.put("func","Info_BindtoThirdPart");
			httpHeaders.put("grade_id", getString(R.string.gradeid));
			try{
				
				
				String s = HttpClient.sendRequest2(posturl, params, httpHeaders, "POST", "utf-8");
				httpHeaders = JsonService.bind(s);
				
				// Preferences are written only after the POST and the parse succeed, so a failure
				// leaves the stored flags as they were.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if(tname.equals("email")){
					Message msg = new Message();
					msg.obj = theemail;
					msg.what = 8;
					editor.putString("email_bind_bind","1");
					// This commit also saves email_bind_bind, because both puts go through the
					// same editor.
					editor.putString("bindemail_bind", theemail).commit();
					han.sendMessage(msg);
				}
				else{
					// The nick comes from the bind response. Message 4 then makes updateData show
					// it, since the flag was just set to "1".
					bnick = httpHeaders.get("nick");
					editor.putString("xinlang_bind_bind", "1");
					editor.putString("xinlang_nick_bind", bnick);
					editor.putString("xinlang_token_bind", bsinatoken);
					editor.putString("xinlang_uid_bind", uid);
					editor.commit();
					han.sendEmptyMessage(4);
				}

			}
			catch(Exception e){
				e.printStackTrace();
				han.sendEmptyMessage(5);
			}
    	}
	}


	/**
	 * Opens the Weibo authorization dialog, whose outcome arrives in AuthDialogListener.
	 */
	public void sendXinlang(){
		Weibo weibo = new Weibo();
        weibo.setupConsumerConfig("YOUR_WEIBO_APP_KEY", "http://www.sina.com");       
		weibo.startAuthDialog(this, new AuthDialogListener());
	}
	
	
    class AuthDialogListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
              bsinatoken = values.getString("access_token");
	          uid = values.getString("uid");	          
              // createInstance must run before getInstance. After the token and uid are taken, all
              // WebView cookies are removed.
              CookieSyncManager.createInstance(getApplicationContext());  
              CookieSyncManager.getInstance().startSync();  
              CookieManager cookieManager = CookieManager.getInstance();  
              cookieManager.removeAllCookie(); 
              // Code 2 hands off to the handler, which starts the Weibo bind request.
              han.sendEmptyMessage(2);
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
	
    class ButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bind_emailbutton:
				
				// Each button toggles on its stored flag: "1" unbinds, and any other value starts
				// binding.
				String isbinding = sharedPreferences.getString("email_bind_bind", "0");
				if("1".equals(isbinding)){
					// Unbinding only resets the local flag and the row back to the unbound label
					// and style. No request is sent here.
					sharedPreferences.edit().putString("email_bind_bind", "0").commit();
					bind_email_textview.setText("无");
					bind_email_button.setText("绑定");
					bind_email_button.setBackgroundResource(R.drawable.bindbuttonselector);
				}else{
					final EditText emailInput = new EditText(PersionInfoActivity.this);
					new AlertDialog.Builder(PersionInfoActivity.this).setTitle("请输入:")
				            .setView(emailInput).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				              @Override
					                 public void onClick(DialogInterface dialog, int which) {
					                 }
				                               }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				              @Override
				            		public void onClick(DialogInterface dialog, int which) {
				            	        // The raw text, even if empty, goes to the handler as
				            	        // message 7, where it is validated.
				            	        String text = emailInput.getText().toString();
				            	        Message msg = new Message();
				            	        msg.obj = text;
				            	        msg.what = 7;
				            	        han.sendMessage(msg);
				                			    }
				                             }).show();
				}

				break;
			case R.id.bind_xweibobutton:
				String xinlangisbinding = sharedPreferences.getString("xinlang_bind_bind", "0");
				if("1".equals(xinlangisbinding)){
					sharedPreferences.edit().putString("xinlang_bind_bind", "0").commit();
					bind_xweibonick_textview.setText("无");
					bind_xweibo_button.setText("绑定");
					bind_xweibo_button.setBackgroundResource(R.drawable.bindbuttonselector);
				}else{
					sendXinlang();
				}
				break;
			default:
				break;
			}
		}
    	
    }

}

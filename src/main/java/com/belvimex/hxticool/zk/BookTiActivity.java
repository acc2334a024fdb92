/*
 * Shows one question at a time from the list of book entries passed in the intent, paging with two
 * draggable previous/next buttons. Each load runs Getdatafromwebordbhome off the main thread. It
 * tries the local db copy first and falls back to the server, then stores the parsed Ti in the
 * shared ti field and posts to han. han dismisses the progress dialog and renders ti into the
 * WebView as HTML: question only for what 1, or with options, answer and analysis for what 0.
 * onTouch drags the buttons and saves their height under "y", which setaddress reapplies on each
 * render.
 */
package com.belvimex.hxticool.zk;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;
import com.belvimex.hxticool.zk.bean.Ti;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookTiActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	
	/**
	 * Written by the loader thread and read by han on the main thread; it stays null until the
	 * first load succeeds.
	 */
	private Ti ti;
	private WebView web;
	private TextView title;
	private Button button_up,button_next;
	private LinearLayout answerLayout;
	private Button lookanswer;
	/**
	 * Position in list of the question being loaded or shown; the buttons keep it within
	 * 0..list.size()-1.
	 */
	private int index;
	private ProgressDialog proDialog;
	private int winwidth,winheight;
	/**
	 * Raw Y of the last accepted drag step; oldstarty keeps the Y where the press began, to tell a
	 * drag from a click.
	 */
	int starty;
	private int oldstarty;
	/**
	 * Comes from the intent extra, defaulting to 4; 4 selects the 错题本 title and any other value
	 * selects 好题本.
	 */
	private int cateryid;
	/**
	 * Option lines built by workByKeySet, each either "" or like "A.text".
	 */
	String a_answer,b_answer,c_answer,d_answer;
	boolean istouch=false;
	/**
	 * Direction of the last page step, used to undo the index change when a load fails.
	 */
	boolean isnext=true;
	boolean isloadover=false;
	List<GoodOrErrorBookBean> list=new ArrayList<GoodOrErrorBookBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.book_layout);
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void findViews() {
		button_up=(Button)findViewById(R.id.bt_book_up);
		button_next=(Button)findViewById(R.id.bt_book_next);
		lookanswer=(Button)findViewById(R.id.lookanswer);
		answerLayout=(LinearLayout)findViewById(R.id.relativeLayout12);
		title=(TextView)findViewById(R.id.book_title);
		web=(WebView)findViewById(R.id.book_webview);
		web.setBackgroundColor(0);
	}

	@Override
	protected void initData() {
		// setaddress reads button_up's layout params, so findViews must already have run.
		setaddress();
		list=(List<GoodOrErrorBookBean>) getIntent().getSerializableExtra("list");
		index=getIntent().getIntExtra("index", 0);
		cateryid=getIntent().getIntExtra("cateryid", 4);
		proDialog=new ProgressDialog(this);
		proDialog.setTitle("");
		proDialog.setMessage("连接服务器中...");
	}
	@Override
	protected void setViews() {
		lookanswer.setOnClickListener(this);
		button_up.setOnClickListener(this);
		button_next.setOnClickListener(this);
		button_next.setOnTouchListener(this);
		button_up.setOnTouchListener(this);
		if(cateryid==4)title.setText("错题本");
		else title.setText("好题本");
		try {
			web.getSettings().setJavaScriptEnabled(true);
			web.getSettings().setDefaultTextEncodingName("utf-8");
			web.getSettings().setPluginsEnabled(true); 
			web.getSettings().setBlockNetworkImage(false);
			web.getSettings().setBuiltInZoomControls(true);  
			web.setWebViewClient(new WebViewClient(){
				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
				@Override
				public void onScaleChanged(WebView view, float oldScale,
						float newScale) {
					super.onScaleChanged(view, oldScale, newScale);
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
			web.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		proDialog.show();
		// Starts loading list[index]; the dialog stays up until han receives any message.
		Constant.executorService.execute(new Getdatafromwebordbhome());
	}
	/**
	 * Places both buttons at the saved top margin "y", or half the window height if none is saved;
	 * e.g. an 800 px tall window with nothing saved gives a margin of 400.
	 */
	private void setaddress() {
		winwidth=getWindow().getWindowManager().getDefaultDisplay().getWidth();
		winheight=getWindow().getWindowManager().getDefaultDisplay().getHeight();
		final int endtop=sharedPreferences.getInt("y", winheight/2);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) button_up.getLayoutParams();
		RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams) button_next.getLayoutParams();
			params.topMargin=endtop;
			button_up.setLayoutParams(params);
			params1.topMargin=endtop;
			button_next.setLayoutParams(params1);
	}
	/**
	 * Every message dismisses the dialog first, so each loader outcome must post exactly one
	 * message.
	 */
	private Handler han=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			proDialog.dismiss();
			switch(msg.what){
				case 0:
					// Reapplies the saved margin, because the positions set by layout() during a
					// drag do not survive the next layout pass.
					setaddress();
					lookanswer.setVisibility(View.GONE);
					if(ti.getChoicesmap().isEmpty()){
						web.loadDataWithBaseURL(null, "<html><header></header>"+
								    "<body><div style=\"font-family:ee\"><P><div style=\"font-size:18px; color:#3191c4; \" >"
									+ti.getTitle()+"(ID:"+ti.getId()+")</P></div><div style=\"border:1px solid #e1d4bd;background:#f3e9d9;color:#7f6843;padding:10px 10px 10px 10px; \">"
									+ti.getContentString()+"</div>答案："+ti.getAnswer()+"<div style=\"background:#f3e9d9; padding:10px 10px 10px 10px;\">解析"
									+ti.getAnalys()+"</div></body></html>", "text/html", "utf-8", null);
					}else{
						// Fills the four option strings first, since the HTML below concatenates
						// all of them in A–D order; missing options add nothing.
						workByKeySet(ti.getChoicesmap());
					    web.loadDataWithBaseURL(null, "<html><header></header>"+
							    "<body><div style=\"font-family:ee\"><P><div style=\"font-size:18px; color:#3191c4; \" >"
								+ti.getTitle()+"(ID:"+ti.getId()+")</P></div><div style=\"border:1px solid #e1d4bd;background:#f3e9d9;color:#7f6843;padding:10px 10px 10px 10px; \">"
								+ti.getContentString()+a_answer+"</p><p>"+b_answer+"</p><p>"+c_answer+"</p><p>"+d_answer+"</p></div>答案："+ti.getAnswer()+"<div style=\"background:#f3e9d9; padding:10px 10px 10px 10px;\">解析"
								+ti.getAnalys()+"</div></body></html>", "text/html", "utf-8", null);
					}
				break;
				case 1:
					lookanswer.setVisibility(View.VISIBLE);
					setaddress();
					web.loadDataWithBaseURL(null,  "<html><header></header>"+
							                "<body><div style=\"font-family:ee\"><P><div style=\"font-size:18px; color:#3191c4; \" >"
											+ti.getTitle()+"(ID:"+ti.getId()+")</P></div><div style=\"border:1px solid #e1d4bd;background:#f3e9d9;color:#7f6843;padding:10px 10px 10px 10px; \">"
											+ti.getContentString()+"</div></body></html>", "text/html", "utf-8", null);
					break;
				case 6:
					Toast.makeText(BookTiActivity.this, "网络出错", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Clears all four strings and then sets only those whose key is exactly A, B, C or D, ignoring
	 * other keys; e.g. {A:"3", C:"5"} gives "A.3", "", "C.5", "".
	 */
	public void workByKeySet(Map<String, String> map) {
		a_answer=b_answer=c_answer=d_answer="";
        Set<String> key = map.keySet();
        Iterator<String> it = key.iterator();
        while (it.hasNext()) {
                String x = it.next();
                String c = map.get(x);
                if("A".equals(x))
                	a_answer=x+"."+c;
                if("B".equals(x))
                	b_answer=x+"."+c;
                if("C".equals(x))
                	c_answer=x+"."+c;
                if("D".equals(x))
                	d_answer=x+"."+c;
        }
	}

	class Getdatafromwebordbhome implements Runnable{
		/**
		 * Requests question details by the entry's ti id, sending token, username and logintype in
		 * the header map and id in the parameter map. It shows the parsed result, then caches the
		 * decoded response under the same id.
		 */
		public void GetdataFromWeb(){
            Map<String,String> map2=new HashMap<String,String>();
            map2.put("token", userInfoBean.getToken());
            map2.put("username", userInfoBean.getEmail());
            map2.put("logintype", "1");
            Map<String,String> map3=new HashMap<String, String>();
            map3.put("id",list.get(index).getTi_id() );
    		try {
				String st1=HttpClient.sendRequest2(getText(R.string.hxurl)+"restAPI2.0/question/detail", map3, map2, "GET", "utf-8");
				Log.e("tt+++++++++++++++++++", st1);
				Ti bean2=JsonService.GetTi(st1,4);
				bean2.setTitle(bean2.getTest_name());
				ti=bean2;
				// The question is shown before caching, so a failed db insert only prints a trace
				// and does not affect the display.
				han.sendEmptyMessage(1);
				try {
					String st=HxUtil.decodeString(st1);
					db.insert(list.get(index).getTi_id(), st);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// step back to the previously shown question, if one was shown
				if(ti!=null){
					// ti still holds the previously shown question, so moving index back one step
					// in the last direction puts it back in line with what is on screen.
					if(isnext)
					  index--;
					else
					  index++;
				}
				han.sendEmptyMessage(6);
			}
		}
		@Override
		public void run() {
			try {
				// Any exception on the cache path, such as no stored copy or a parse failure,
				// falls through to the network request.
				String st1=db.select(list.get(index).getTi_id());
				Log.e("tt", "db:"+st1);
				Ti bean2=JsonService.GetTi(HxUtil.decodeString(st1),4);
				bean2.setTitle(bean2.getTest_name());
				ti=bean2;
				han.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
				GetdataFromWeb();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lookanswer:
				han.sendEmptyMessage(0);
			break;
		case R.id.bt_book_next:
			// istouch is set by onTouch's ACTION_UP, which runs before the click, so a drag of the
			// button does not also page.
			if(!istouch){
				isnext=true;
				// At the last entry the toast is shown and index is left unchanged; e.g. with 5
				// entries, index 4 cannot advance.
				if(index==list.size()-1) {Toast.makeText(getApplicationContext(), "已是最后一题", Toast.LENGTH_SHORT).show(); break;}
				index++;
				proDialog.show();
				Constant.executorService.execute(new Getdatafromwebordbhome());
			}
			break;
		case R.id.bt_book_up:
			if(!istouch){
				isnext=false;
				if(index==0) {Toast.makeText(getApplicationContext(), "已是第一题", Toast.LENGTH_SHORT).show(); break;}
				index--;
				proDialog.show();
				new Thread(new Getdatafromwebordbhome()).start();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventX,eventY;
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN: 
				System.out.println("触摸了");
				// Each new press clears the drag flag and records its start Y in both starty and
				// oldstarty.
				istouch=false;
				eventY = (int) event.getRawY();	
                starty=eventY;
                oldstarty=starty;
				break;
			case MotionEvent.ACTION_MOVE:	
				System.out.println("滑动了");
				eventX = (int) event.getRawX();	
				eventY = (int) event.getRawY(); 
				// Offset since the last accepted step; both buttons shift by it, keeping the
				// touched button's vertical bounds for both.
				int runy=eventY-starty;
				int left,right,top,bottom,left1,right1,top1,bottom1;
				if(v.getId()==R.id.bt_book_up){
					left=button_up.getLeft();
					right=button_up.getRight();
					top=button_up.getTop();
					bottom=button_up.getBottom();
					left1=button_next.getLeft();
					right1=button_next.getRight();
					top1=top;
					bottom1=bottom;
				}else{
					left=button_up.getLeft();
					right=button_up.getRight();
					top=button_next.getTop();
					bottom=button_next.getBottom();
					left1=button_next.getLeft();
					right1=button_next.getRight();
					top1=top;
					bottom1=bottom;
				}
				top+=runy;
				bottom+=runy;
				top1+=runy;
				bottom1+=runy;
				// move both buttons together while they stay on screen
				if(left>=0&&right<=winwidth&&top>=0&&bottom+10<=winheight){
					button_up.layout(left, top, right, bottom);
					button_next.layout(left1, top1, right1, bottom1);	
				    starty = eventY;
				}
				break;
			case MotionEvent.ACTION_UP: 
				System.out.println("松开了");
				eventY = (int) event.getRawY();	
				// A press that ended more than 20 px from where it started counts as a drag, which
				// suppresses the click that follows.
				if(Math.abs(eventY-oldstarty)>20){
					istouch=true;
				}
				// Persists button_next's current top as the margin setaddress restores for both
				// buttons.
				int endy=button_next.getTop();
				SharedPreferences.Editor editor1=sharedPreferences.edit();
				editor1.putInt("y", endy);
				editor1.commit();
				break;
		}
			// Returning false lets the button's own touch handling run, so clicks still arrive at
			// onClick.
			return false;	
	}

}

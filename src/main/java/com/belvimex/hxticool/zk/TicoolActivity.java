/*
 * Runs a question-practice screen for the topic passed in the "topicbean" extra. It fetches that
 * topic's question ids and then shows one question at a time in a WebView. From there the user can
 * step or jump between questions, answer and see the graded result with its analysis, file the
 * question into the error or good book, or send feedback. Network and database work runs on
 * background threads (plain Threads or Constant.executorService), which post numbered messages to
 * handler so that handleMessage applies each result on the UI thread. The state these paths share
 * is index (the 1-based position in list), ti (the question on screen) and the answer buffers
 * ansString and answerstring.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.bean.HomeworkItem;
import com.belvimex.hxticool.zk.bean.Ti;
import com.belvimex.hxticool.zk.bean.TopicItemBean;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.JsonService;
import com.belvimex.hxticool.zk.tools.TicoolException;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TicoolActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener, View.OnTouchListener { 
	/**
	 * Whether the window is in full-screen mode; the bt_full button reads it to choose between
	 * setFullScreen and quitFullScreen.
	 */
	boolean isfull = false;
	int addcount = 0; // the last move, undone when its question fails to load
	private GridView gridView = null;
	// 底部选择题目数量的PopupWindow控件
	private PopupWindow selectPopupWindow = null;
	private OptionsAdapter optionsAdapter = null;
	/**
	 * One entry per question id, in the order getids received them; each HomeworkItem's id is its
	 * 1-based position, so list.get(index - 1) is the question on screen.
	 */
	private ArrayList<HomeworkItem> list = new ArrayList<HomeworkItem>();
	/**
	 * Navigation changes this before the load starts, so while a load is in flight it already
	 * names the target question, not the one still displayed.
	 */
	private int index = 1;
	/**
	 * Direction of the last move: true when index was raised, so a failed load subtracts addcount;
	 * false when it was lowered, so a failed load adds it back.
	 */
	boolean isup = false;
	/**
	 * Holds the single-choice letter, or the sentinel "error" when nothing is chosen;
	 * initBottomButton and InsertData reset it to "error".
	 */
	private String ansString = "error";
	HxApplication mHxApplication;
	Ti ti;
	private Handler handler;
	WebView web;
	Button fullButton, addgoodButton, addshitButton, upButton, upButton1, lookanswerButton,
			nextButton1;
	Button nextButton, okanswer, cancelButton;
	Button handinButton;
	Button reportButton;
	/**
	 * Shared busy indicator: shown before each load or request and dismissed by the handler cases
	 * that report the outcome.
	 */
	private ProgressDialog proDialog;
	RadioGroup radioGroup;
	/**
	 * starty holds the raw y of the last accepted drag step of the floating buttons.
	 */
	int startx, starty;
	TopicItemBean topicbean;
	/**
	 * Letters picked for multiple-choice and objective type-99 questions, in the order they were
	 * picked; a new buffer is made for each question and after each history record.
	 */
	StringBuffer answerstring;
	CheckBox aBox, bBox, cBox, dBox;
	RelativeLayout relativeLayout_top;
	TextView countofti, tv_subjecTextView;
	EditText editText;
	/**
	 * Option lines ready for the HTML, such as "A.text", rebuilt by workByKeySet; an option the
	 * question lacks stays empty and renders as an empty paragraph.
	 */
	String a_answer = "" , b_answer = "", c_answer = "", d_answer = "";
	LinearLayout llLayout_duoxuan, llLayout_goodbad,llLayout_look,
			llLayout_clear,llLayout_upordown, llLayout_bottom;
	/**
	 * One builder reused for every confirm dialog (book transfer, leaving the screen); each use
	 * sets a new message and buttons before show.
	 */
	AlertDialog.Builder builder;
	int count;
	Dialog aDialog; 
	private EditText editText_advice;
	private Button button_ok_advice, button_cancel_advice;
	private String startTime;
	/**
	 * Ids returned by getids; when it is empty, Getdatafromwebordb and getids post message 8
	 * instead of loading.
	 */
	private ArrayList<String> questionIds = new ArrayList<String>(); 
	/**
	 * Set after a drag of more than 20 pixels on a floating button, so the click that follows the
	 * release is ignored; reset on each new touch.
	 */
	private boolean istouch=false;
	private int winwidth;
	private int winheight;
	/**
	 * Raw y at touch-down, kept so that the total drag distance can be measured on release.
	 */
	private int oldstarty;
	private int pwidth;

	/**
	 * Each msg.what maps to one outcome. 0 renders a freshly loaded question, 1 jumps to the item
	 * picked in the grid, 15 re-renders with answer and analysis, 20 starts the first load and 101
	 * clears every answer control; the rest dismiss the progress dialog where needed and show a
	 * toast or dialog. Returning false lets the Handler also run its own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// This has to come before rendering because it rebuilds a_answer to d_answer from the
			// new question's choices, and the HTML below embeds them.
			initBottomButton();
			proDialog.dismiss();
			// Questions without choices get only title, id and content; otherwise the four option
			// lines are appended as paragraphs.
			if (ti.getChoicesmap().isEmpty()) {
				web.loadDataWithBaseURL(null,
						"<html><header></header><body><div style=\"font-family:ee\"><P><div style=\"font-size:18px; color:#3191c4; \" >"
								+ ti.getTitle()
								+ "(ID:"
								+ ti.getId()
								+ ")</P></div><div style=\"border:1px solid #e1d4bd;background:#f3e9d9;color:#7f6843;padding:10px 10px 10px 10px; \">"
								+ ti.getContentString()
								+ "</div></body></html>", "text/html",
						"utf-8", null);
			} else {
				web.loadDataWithBaseURL(null,
						"<html><header></header><body><div style=\"font-family:ee\"><P><div style=\"font-size:18px; color:#3191c4; \" >"
								+ ti.getTitle()
								+ "(ID:"
								+ ti.getId()
								+ ")</P></div><div style=\"border:1px solid #e1d4bd;background:#f3e9d9;color:#7f6843;padding:10px 10px 10px 10px; \">"
								+ ti.getContentString()
								+ "</p><p>"
								+ a_answer
								+ "</p><p>"
								+ b_answer
								+ "</p><p>"
								+ c_answer
								+ "</p><p>"
								+ d_answer
								+ "</p></div></body></html>", "text/html",
						"utf-8", null);
			}
			break;
		case 1:
			if (msg.obj != null) {
				// Posted rather than called, so the answer controls are cleared after this case
				// finishes and before the new question renders.
				handler.sendEmptyMessage(101);
				HomeworkItem bItem = (HomeworkItem) msg.obj;
				// The grid item's id is its 1-based position, so the jump is stored as an offset
				// from the current index. For example, from 3 picking 7 gives addcount 4 and index
				// 7, and a failed load subtracts 4 to get back to 3. A backward pick from 7 to 2
				// gives -5, which the same subtraction also undoes.
				addcount = bItem.getId() - index;
				isup = true;
				index = index + addcount;
				if (!proDialog.isShowing()) {
					proDialog.show();
				}
				Constant.executorService.execute(new Getdatafromwebordb());
				dismiss();
			}
			break;
		case 4:
			proDialog.dismiss();
			Toast.makeText(TicoolActivity.this, "加入成功", Toast.LENGTH_LONG)
					.show();
			break;
		case 6:
			proDialog.dismiss();
			Toast.makeText(TicoolActivity.this, "网络出错", Toast.LENGTH_LONG)
					.show();
			break; 
		case 8: 
			proDialog.dismiss();
			Toast.makeText(TicoolActivity.this, "改类型下暂无题", Toast.LENGTH_LONG).show();
			break;
		case 9:
			Toast.makeText(TicoolActivity.this,
					"对不起您还没有激活该账户，无法使用该功能，请去邮箱激活！", Toast.LENGTH_LONG)
					.show(); 
			break; 
		case 11:
			proDialog.dismiss();
			// msg.obj is the bookcode of the rejected add, so "1" means the error book already
			// holds this question and anything else the good book.
			String flag = msg.obj.toString();
			if (flag.equals("1")) {
				Toast.makeText(TicoolActivity.this, "错题本中已经存在该题！",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(TicoolActivity.this, "好题本中已经存在该题！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 12:
			proDialog.dismiss();
			// The question sits in the other book. On confirm the add is resent with force 2, and
			// AddEorroOrGooodBook then also lowers the other book's counter. Bookcode "2" offers a
			// move into the good book, anything else a move into the error book.
			final String flag2 = msg.obj.toString();
			if ("2".equals(flag2)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						builder.setMessage("该题已存在于错题本，是否转移到好题本？")
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, 
											int which) {
									}
								}).setPositiveButton("确定", 
										new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, 
											int which) { 
										new Thread(new AddEorroOrGooodBook(2,2))
										.start();
									}
								}).show();
					} 
				});
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						builder.setMessage("该题已存在于好题本，是否转移到错题本？")
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										})
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												new Thread(
														new AddEorroOrGooodBook(
																1,
																2)).start();
											}
										}).show();
					}
				});
			}
			break;	
		case 15:
			// Same page as case 0 plus ti.getAnswer() and the analysis block. After getanswer,
			// that answer holds the verdict with the user's reply; for a question revealed with
			// the look button it is the answer as loaded.
			if (ti.getChoicesmap().isEmpty()) {
				web.loadDataWithBaseURL(null,
						"<html><header></header><body><div style=\"font-family:ee\"><P><div style=\"font-size:18px; color:#3191c4; \" >"
								+ ti.getTitle()
								+ "(ID:"
								+ ti.getId()
								+ ")</P></div><div style=\"border:1px solid #e1d4bd;background:#f3e9d9;color:#7f6843;padding:10px 10px 10px 10px; \">"
								+ ti.getContentString()
								+ "</div>"
								+ ti.getAnswer()
								+ "<div style=\"background:#f3e9d9; padding:10px 10px 10px 10px;\">"
								+ ti.getAnalys() + "</div></body></html>",
						"text/html", "utf-8", null);
			} else {
				web.loadDataWithBaseURL(null,
						"<html><header></header><body><div style=\"font-family:ee\"><P><div style=\"font-size:18px; color:#3191c4; \" >"
							+ ti.getTitle()
							+ "(ID:"
							+ ti.getId()
							+ ")</P></div><div style=\"border:1px solid #e1d4bd;background:#f3e9d9;color:#7f6843;padding:10px 10px 10px 10px; \">"
							+ ti.getContentString()
							+ "</p><p>"
							+ a_answer
							+ "</p><p>"
							+ b_answer
							+ "</p><p>"
							+ c_answer
							+ "</p><p>"
							+ d_answer
							+ "</p></div>"
							+ ti.getAnswer()
							+ "<div style=\"background:#f3e9d9; padding:10px 10px 10px 10px;\">"
							+ ti.getAnalys() + "</div></body></html>",
					"text/html", "utf-8", null);
				}
			break;
		case 20:
			// Posted by getids once list is filled; index is still 1 here, so this loads the first
			// question.
			Constant.executorService.execute(new Getdatafromwebordb());
			break; 
		case 101:
			radioGroup.clearCheck();
			aBox.setChecked(false);
			bBox.setChecked(false);
			cBox.setChecked(false);
			dBox.setChecked(false);
			break;
		case 102:
			if (proDialog.isShowing()) {
				proDialog.dismiss(); 
			}
			Toast.makeText(getApplicationContext(), "提交成功,非常感谢",
					Toast.LENGTH_SHORT).show();
			break;
		case 103:
			if (proDialog.isShowing()) {
				proDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), "提交失败,请稍后再试",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

		return false;
	} 
	// 显示隐藏底部按钮 
	private void initBottomButton() {
		ansString = "error";
		answerstring = new StringBuffer();
		workByKeySet(ti.getChoicesmap());
		startTime = JsonService.getNowDate(); 
		// Category 1 shows the position alone, and setViews leaves the counter unclickable for it;
		// other categories show position over size, e.g. "3/20", and open the grid popup on tap.
		if (topicbean.getCateryId() == 1) {
			countofti.setText(index + "");
		} else {
			countofti.setText(index + "/" + list.size());
		}
		gone();
		switch (Integer.parseInt(ti.getType())) {
		// 单选
		case 21:
			radioGroup.setVisibility(View.VISIBLE);
			okanswer.setVisibility(View.VISIBLE);
			break;
		// 多选
		case 22:
			llLayout_duoxuan.setVisibility(View.VISIBLE);
			okanswer.setVisibility(View.VISIBLE);
			break;
		// 主观
		case 99:
			if ("1".equals(ti.getObjective_flag())) {
				radioGroup.setVisibility(View.VISIBLE);
				okanswer.setVisibility(View.VISIBLE);
				llLayout_clear.setVisibility(View.VISIBLE);
				// Clears the typed letters of the previous question; answerstring was already
				// renewed above.
				editText.setText("");
			} else if ("0".equals(ti.getObjective_flag())) {
				llLayout_look.setVisibility(View.VISIBLE);
			}
			break;
		} 
	}

	// 设置所有按钮不显示
	private void gone() {
		okanswer.setVisibility(View.GONE);
		radioGroup.setVisibility(View.GONE);
		llLayout_duoxuan.setVisibility(View.GONE);
		llLayout_goodbad.setVisibility(View.GONE);
		llLayout_look.setVisibility(View.GONE);
		llLayout_clear.setVisibility(View.GONE);
		setaddress();
	}

	// 网络请求
	class Getdatafromwebordb implements Runnable {
		@Override
		public void run() {
			if (questionIds.size() == 0) {
				handler.sendEmptyMessage(8);
			} else {
				try {
					String st1 = db.select(list.get(index - 1).getTi_id()); 
					Log.e("tt", "db:"+st1);
					String st = HxUtil.decodeString(st1); 
					Ti bean2 = JsonService.GetTi(st, topicbean.getCateryId());
					// The shown title is the topic's title and name, not a title from the question
					// data.
					bean2.setTitle(topicbean.getTitle() + " "
							+ topicbean.getName());
					ti = bean2;
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					GetdataFromWeb();
				}
			}
		}
		/**
		 * Sends the user's token, email and login type in one map and the question id in the
		 * other. Message 0 is posted before caching, so a failed cache insert does not keep a
		 * loaded question off the screen. The response, passed through HxUtil.decodeString, is
		 * stored under ti's id for later db.select calls.
		 */
		public void GetdataFromWeb() {
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", userInfoBean.getToken());
			map2.put("username", userInfoBean.getEmail());
			map2.put("logintype", "1"); 
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("id", list.get(index - 1).getTi_id());  
			try { 
				String st = HttpClient.sendRequest2(
						getText(R.string.hxurl) + "restAPI2.0/question/detail",
						map3, map2, "GET", "utf-8"); 
				Log.e("tt", st);
				Ti bean2 = JsonService.GetTi(st, topicbean.getCateryId());
				bean2.setTitle(topicbean.getTitle() + " " + topicbean.getName());
				ti = bean2;
				handler.sendEmptyMessage(0);
				try{
					String st1 = HxUtil.decodeString(st); 
					db.insert(ti.getId(),st1);
				}catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace(); 
				// For example, Next from 4 set index 5 with isup true, so subtracting addcount 1
				// puts index back at 4, matching the question still shown.
				if (index != 0) {
					if (isup) { 
						index = index - addcount; 
					} else {
						index = index + addcount;
					}
				}
				handler.sendEmptyMessage(6);
			} 
		}
	}

	// 初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.homeworkdetaillayout);
		super.onCreate(savedInstanceState); 
	} 

	@Override
	protected void findViews() {
		fullButton = (Button) findViewById(R.id.bt_full);
		llLayout_upordown = (LinearLayout)findViewById(R.id.upordown);
		relativeLayout_top = (RelativeLayout) findViewById(R.id.relativeLayout1);
		tv_subjecTextView = (TextView) findViewById(R.id.tv_subject);
		addgoodButton = (Button) findViewById(R.id.answer_add_goodbook);
		addshitButton = (Button) findViewById(R.id.answer_add_error_book);
		upButton = (Button) findViewById(R.id.answer_up);
		nextButton = (Button) findViewById(R.id.answer_next);
		upButton1 = (Button) findViewById(R.id.answer_up1);
		nextButton1 = (Button) findViewById(R.id.answer_next1);
		okanswer = (Button) findViewById(R.id.bt_okanswer); 
		lookanswerButton = (Button) findViewById(R.id.ti_keguan_ok_button);
		cancelButton = (Button) findViewById(R.id.answer_back);
		countofti = (TextView) findViewById(R.id.tv_count);
		llLayout_bottom = (LinearLayout) findViewById(R.id.linearLayout2);
		llLayout_duoxuan = (LinearLayout) findViewById(R.id.answer_linerlayout_checkBox);
		llLayout_goodbad = (LinearLayout) findViewById(R.id.answer_linerlayout_goodanderror);
		llLayout_look = (LinearLayout) findViewById(R.id.ti_keguan_ok_linearlayout);
		llLayout_clear = (LinearLayout) findViewById(R.id.answer_linearlayoutBack);
		aBox = (CheckBox) findViewById(R.id.cb_answer_A); 
		bBox = (CheckBox) findViewById(R.id.cb_answer_B); 
		cBox = (CheckBox) findViewById(R.id.cb_answer_C); 
		dBox = (CheckBox) findViewById(R.id.cb_answer_D); 
		web = (WebView) findViewById(R.id.wv_webview);
		radioGroup = (RadioGroup) findViewById(R.id.answer_radioGroup);
		editText = (EditText) findViewById(R.id.answer_Mchoice);
	}

	@Override
	protected void initData() {
		setaddress();
		builder = new AlertDialog.Builder(TicoolActivity.this);
		index = 1;
		topicbean = (TopicItemBean) getIntent().getSerializableExtra(
				"topicbean");
		tv_subjecTextView.setText(Constant.userprocessname);
		handler = new Handler(this);
		handinButton = (Button) findViewById(R.id.bt_handin);
		handinButton.setVisibility(View.GONE);
		proDialog = ProgressDialog.show(TicoolActivity.this, "", "请稍等...");
		if (topicbean.getCateryId() == 1) {
			countofti.setText("1");
		} else {
			countofti.setText("1" + "/" + list.size());
		}
	}

	@Override
	protected void setViews() {
		if (topicbean.getCateryId() == 1) {
			countofti.setClickable(false);
		} else {
			countofti.setOnClickListener(this);
		}
		fullButton.setOnClickListener(this);
		lookanswerButton.setOnClickListener(this);
		addshitButton.setOnClickListener(this);
		addgoodButton.setOnClickListener(this);
		upButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		upButton1.setOnClickListener(this);
		nextButton1.setOnClickListener(this);
		// The floating buttons get both a touch and a click listener. onTouch returns false so
		// taps still reach onClick, and onClick uses istouch to skip clicks that end a drag.
		nextButton1.setOnTouchListener(this);
		upButton1.setOnTouchListener(this);
		okanswer.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		aBox.setOnCheckedChangeListener(this);
		bBox.setOnCheckedChangeListener(this);
		cBox.setOnCheckedChangeListener(this);
		dBox.setOnCheckedChangeListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		try { 
			web.getSettings().setJavaScriptEnabled(true);
			web.getSettings().setDefaultTextEncodingName("utf-8");
			web.getSettings().setPluginsEnabled(true);
			web.getSettings().setBlockNetworkImage(false);
			web.getSettings().setBuiltInZoomControls(true);
			web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			web.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

				@Override
				public void onReceivedHttpAuthRequest(WebView view,
						HttpAuthHandler handler, String host, String realm) {
					super.onReceivedHttpAuthRequest(view, handler, host, realm);
				}

				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					web.getSettings().setBlockNetworkImage(false);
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		proDialog.show();
		getdataserver();
	}  
	
	/**
	 * Both floating buttons get the y saved under "y" by onTouch, or half the window height if
	 * nothing is saved; a 1280-pixel-tall display with nothing saved gives topMargin 640. It also
	 * refreshes winwidth and winheight, which onTouch uses as drag bounds.
	 */
	private void setaddress(){ 
		winwidth =  getWindow().getWindowManager().getDefaultDisplay().getWidth();
		winheight =  getWindow().getWindowManager().getDefaultDisplay().getHeight(); 
		int endtop = sharedPreferences.getInt("y", winheight/2); 
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)upButton1.getLayoutParams();
		RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams)nextButton1.getLayoutParams();
		params.topMargin=endtop;
		upButton1.setLayoutParams(params);
		params1.topMargin=endtop;
		nextButton1.setLayoutParams(params1);
	}
	
	/**
	 * getids does network I/O, so it runs on a new thread rather than the UI thread.
	 */
	private void getdataserver() { 
		answerstring = new StringBuffer(); 
		new Thread() { 
			@Override
			public void run() {
				getids();
			}
		}.start();
	} 

	// 底部选择题目数量的PopupWindow
	public void popupWindwShowing() {
		initPopuWindow();
		selectPopupWindow.showAsDropDown(countofti, -130, -10);
	}

	// 关闭底部选择题目数量的PopupWindow
	public void dismiss() {
		if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
			selectPopupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) { 
		switch (v.getId()) { 
		case R.id.tv_count:
			popupWindwShowing();
			break;
		case R.id.answer_add_goodbook:
			if (Constant.yanzheng.equals("0")) { 
				handler.sendEmptyMessage(9);
			} else {
				proDialog.show();
				Constant.executorService
						.execute(new AddEorroOrGooodBook(2, 1));
			}
			break;
		case R.id.answer_add_error_book:
			if (Constant.yanzheng.equals("0")) {
				handler.sendEmptyMessage(9);
			} else {
				proDialog.show();
				Constant.executorService
						.execute(new AddEorroOrGooodBook(1, 1));
			}
			break;
		// Subjective questions: reveals the answer and analysis without grading. It counts toward
		// Constant.subjective, marks the item done so the grid shows it in black, and records
		// history with an empty correctness field.
		case R.id.ti_keguan_ok_button: 
			gone();
			Constant.subjective++;
			llLayout_goodbad.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(15);
			list.get(index - 1).setIsdone(true);
			Constant.executorService.execute(new InsertData());
			break;
		// Type 21 is graded from ansString and every other type from answerstring. With nothing
		// entered, the break leaves the question open with a prompt and skips the follow-up below.
		// Constant.objective counts graded answers for the rate InsertData stores.
		case R.id.bt_okanswer:
			if ("21".equals(ti.getType())) {
				if ("error".equals(ansString)) {
					Toast.makeText(getApplicationContext(), "请答题...",
							Toast.LENGTH_SHORT).show();
					break;
				} else if (!"error".equals(ansString)) {
					Constant.objective++;
					list.get(index - 1).setIsdone(true);
					// getanswer runs first because it sets ti's correctness and verdict, which
					// InsertData stores and message 15 renders.
					getanswer(ansString);
					Constant.executorService.execute(new InsertData());
				}
			} else {
				if (answerstring.length() == 0) {
					Toast.makeText(getApplicationContext(), "请答题...",
							Toast.LENGTH_SHORT).show();
					break;
				} else if (answerstring.length() != 0) {
					Constant.objective++;
					list.get(index - 1).setIsdone(true);
					getanswer(answerstring.toString());
					Constant.executorService.execute(new InsertData());
				}
			} 
			gone();
			handler.sendEmptyMessage(15);
			llLayout_goodbad.setVisibility(View.VISIBLE);
			break;
		// Backspace for type-99 letter entry: drops the last letter and shows the rest in the
		// answer field.
		case R.id.answer_back:
			if (answerstring.length() != 0) {
				answerstring.delete(answerstring.length() - 1,
						answerstring.length());
				editText.setText(answerstring.toString());
			}
			break;
		// Sets up a one-step backward move (addcount 1, isup false) so that a failed load can undo
		// it. Index 1 is the lower bound, and the controls are cleared even when the move is
		// refused.
		case R.id.answer_up:
			handler.sendEmptyMessage(101);
			addcount = 1;
			isup = false;
			if (index == 1) {
				Toast.makeText(getApplicationContext(), "已是第一题",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!proDialog.isShowing()) {
					proDialog.show();
				}
				index = index - addcount; 
				Constant.executorService.execute(new Getdatafromwebordb());
			}
			break;
		case R.id.answer_next:
			handler.sendEmptyMessage(101);
			addcount = 1;
			isup = true;
			// list.size() is the upper bound, since index is 1-based.
			if (index == list.size()) {
				Toast.makeText(getApplicationContext(), "最后一题",
						Toast.LENGTH_SHORT).show();
			} else {  
				if (!proDialog.isShowing()) {
					proDialog.show();
				}
				index = index + addcount;
				Constant.executorService.execute(new Getdatafromwebordb());
			}
			break;
		case R.id.answer_up1:
			// Same as answer_up, but skipped when the touch that produced this click was a drag.
			if(!istouch){
			handler.sendEmptyMessage(101);
			addcount = 1;
			isup = false;
			if (index == 1) {
				Toast.makeText(getApplicationContext(), "已是第一题",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!proDialog.isShowing()) {
					proDialog.show();
				} 
				index = index - addcount; 
				Constant.executorService.execute(new Getdatafromwebordb());
			}
			}
			break;
		case R.id.answer_next1:
			if(!istouch){
			handler.sendEmptyMessage(101);
			addcount = 1;
			isup = true;
			if (index == list.size()) {
				Toast.makeText(getApplicationContext(), "最后一题",
						Toast.LENGTH_SHORT).show();
			} else { 
				if (!proDialog.isShowing()) {
				proDialog.show();
				}
				index = index + addcount;
				Constant.executorService.execute(new Getdatafromwebordb());
			}
			}
			break; 
		case R.id.bt_full:
			if (!isfull) {
				setFullScreen();
				isfull = true;
			} else {
				quitFullScreen();
				isfull = false;
			}
			break;
		}
	}

	/**
	 * Removes the first occurrence of the letter, keeping the order of the rest; for example "BAD"
	 * with A unchecked becomes "BD", and a letter that is absent leaves the buffer unchanged.
	 */
	private void cando(String answer) {
		if (answerstring.length() != 0) {
			int pos = answerstring.indexOf(answer);
			if (pos != -1) {
				answerstring.deleteCharAt(pos);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_answer_A:
			if (isChecked == true) {
				answerstring.append("A");
			} else {
				cando("A");
			}
			break;
		case R.id.cb_answer_B:
			if (isChecked) { 
				answerstring.append("B");
			} else { 
				cando("B");
			}
			break;
		case R.id.cb_answer_C:
			if (isChecked) { 
				answerstring.append("C");
			} else { 
				cando("C");
			}
			break;
		case R.id.cb_answer_D:
			if (isChecked) { 
				answerstring.append("D");
			} else {
				cando("D");
			}
			break;
		}
	} 

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (ti != null) {
			switch (Integer.parseInt(ti.getType())) {
			// 单选
			case 21: 
				switch (group.getCheckedRadioButtonId()) {
				case R.id.radioButton1:
					ansString = "A";
					break;
				case R.id.radioButton2:
					ansString = "B";
					break;
				case R.id.radioButton3: 
					ansString = "C";
					break;
				case R.id.radioButton4:
					ansString = "D";
					break;
				}
				break;
			// 主观
			case 99:
				switch (group.getCheckedRadioButtonId()) {
				case R.id.radioButton1:
					answerstring.append("A");
					editText.setText(answerstring.toString());
					radioGroup.clearCheck();
					break;
				case R.id.radioButton2:
					answerstring.append("B");
					editText.setText(answerstring.toString());
					radioGroup.clearCheck();
					break;
				case R.id.radioButton3:
					answerstring.append("C");
					editText.setText(answerstring.toString());
					radioGroup.clearCheck();
					break;
				case R.id.radioButton4:
					answerstring.append("D");
					editText.setText(answerstring.toString());
					radioGroup.clearCheck();
					break;
				}
				break;
			}
		}
	}

	/**
	 * Appends one item per id, numbered from 1; for example ids ["x","y"] give items 1 with "x"
	 * and 2 with "y". It is called only after getids has found ids.
	 */
	private void initDatas() { 
		if (questionIds.size() == 0) { 
		} else {
			for (int i = 0; i < questionIds.size(); i++) {
				HomeworkItem item = new HomeworkItem();
				item.setId(i + 1);
				item.setTi_id(questionIds.get(i));
				list.add(item);
			} 
			count = list.size(); 
		}
	}

	/**
	 * Builds a focusable popup three counter-widths wide with a grid of all questions. Tapping an
	 * item posts message 1 carrying that HomeworkItem, and handleMessage performs the jump. The
	 * background drawable together with setOutsideTouchable lets a touch outside close it.
	 */
	private void initPopuWindow() {
		pwidth = countofti.getWidth();
		LayoutInflater mLayoutInflater = getLayoutInflater();
		View optionsView = mLayoutInflater.inflate(R.layout.options, null);
		gridView = (GridView) optionsView.findViewById(R.id.grid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Message msg = new Message();
				msg.obj = list.get(position);
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		optionsAdapter = new OptionsAdapter();
		gridView.setAdapter(optionsAdapter); 
		selectPopupWindow = new PopupWindow(optionsView, pwidth*3,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Caches the label of a recycled grid row so getView does not look it up again.
	 */
	class ViewHolder {
		TextView textView;
	}

	class OptionsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given, labels each item with its 1-based number, and
		 * colours answered items black and the rest red.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(TicoolActivity.this).inflate(
						R.layout.option_item, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HomeworkItem homeworkItem = list.get(position);
			holder.textView.setText("第" + homeworkItem.getId() + "题");
			if (homeworkItem.isIsdone()) {
				holder.textView.setTextColor(Color.BLACK);
			} else {
				holder.textView.setTextColor(Color.RED);
			}
			return convertView;
		}
	}

	/**
	 * Compares the reply with the trimmed key and replaces ti's answer with an HTML verdict that
	 * shows the reply; a correct reply also raises Constant.correntcount. Type 21 needs an exact
	 * match. Type 22 needs equal length and every key letter present, so "DCA" matches key "ACD".
	 * Objective type 99 needs the same letters in the same order, and subjective type 99 returns
	 * without changing anything.
	 */
	public void getanswer(String given) {
		String ans = ti.getAnswer().trim();
		boolean isTrue = true;
		if ("21".equals(ti.getType())) {
			if (!given.equals(ans)) {
				isTrue = false;
			}
		} else if ("22".equals(ti.getType())) {
			if (given.length() == ans.length()) {
				for (int i = 0; i < ans.length(); i++) {
					char c = ans.charAt(i);
					if (given.indexOf(c) == -1) {
						isTrue = false;
					}
				}
			} else {
				isTrue = false;
			}
		} else if ("99".equals(ti.getType())) {
			if ("0".equals(ti.getObjective_flag())) {
				return;
			}
			if (given.length() == ans.length()) {
				for (int i = 0; i < ans.length(); i++) {
					char c = ans.charAt(i);
					char d = given.charAt(i);
					if (c != d) {
						isTrue = false;
					}
				}
			} else {
				isTrue = false;
			}
		}

		if (isTrue) {
			Constant.correntcount++;
			ti.setAnswer("<div style=\"color:#ff0000\"><p>回答正确！</p><p>您的回答是："
					+ given + "</p></div>");
			ti.setCorrect(1);
		} else {
			ti.setAnswer("<div  style=\"color:#ff0000\"><p>回答错误！</p><p>您的回答是："
					+ given + "</p></div>");
			ti.setCorrect(0);
		}
	}

	/**
	 * Back opens a confirm dialog and returning true consumes the key, so the screen closes only
	 * when the confirm button calls finish. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			runOnUiThread(new Runnable() { 
				@Override
				public void run() { 
						builder.setMessage("你确定要结束吗？")
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() { 
											public void onClick(
													DialogInterface dialog, 
													int which) { 
											}
										})
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, 
													int which) { 
												handler.sendEmptyMessage(100);
												finish(); 
											}
										}).show();
				}
			});
			return true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Category 1 asks the topic endpoint with total 100, subject, URL-decoded knowledge, question
	 * type and difficulty, and appends the result to questionIds. Other categories ask the exam
	 * endpoint by id and subject and replace questionIds. An empty result posts 8, otherwise
	 * initDatas fills list and 20 loads the first question; any exception posts 6.
	 */
	public void getids() {
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("token", userInfoBean.getToken());
		map2.put("username", userInfoBean.getEmail());
		map2.put("logintype", "1");
		Map<String, String> map3 = new HashMap<String, String>();
		String path;
		if (topicbean.getCateryId() == 1) { 
			map3.put("total", "100");
			map3.put("subject_id", topicbean.getSubjectId() + "");
			String kn = URLDecoder.decode(topicbean.getKnowledge());
			map3.put("knowledge", kn);
			map3.put("ti_type", topicbean.getTi_typeId() + "");
			path = getText(R.string.hxurl) + "restAPI2.0/zhuanti/id";
			map3.put("difficulty", topicbean.getDifficulty() + "");
		} else {
			map3.put("id", topicbean.getId());
			map3.put("subject_id", topicbean.getSubjectId() + "");
			path = getText(R.string.hxurl) + "restAPI2.0/pub_exam/id";
		}
		try {
			String st = HttpClient.sendRequest2(path, map3, map2, "GET",
					"utf-8");
			Log.e("tt", "GetId:"+st);
			if (topicbean.getCateryId() == 1) {
				questionIds.addAll(JsonService.GetId(st));
			} else {
				questionIds = JsonService.GetId2(st);
			}
			if (questionIds.size() == 0) {
				handler.sendEmptyMessage(8);
			} else {
				initDatas();
				handler.sendEmptyMessage(20);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(6);
		}
	}

	// 加入好题本错题本
	private class AddEorroOrGooodBook implements Runnable {
		private int forces;
		private int booksc;

		public AddEorroOrGooodBook(int booksc, int forces) {
			this.booksc = booksc;
			this.forces = forces;
		}

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", userInfoBean.getToken());
			map.put("username", userInfoBean.getEmail());
			map.put("logintype", "1");
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("_method", "PUT");
			map2.put("ti_id", ti.getId() + "");
			map2.put("bookcode", booksc + "");
			map2.put("subjectid", ti.getSubject_id() + "");
			map2.put("force", forces + "");
			try {
				String reply = HttpClient.sendRequest3(
						getText(R.string.hxurl) + "restAPI2.0/history", map2,
						map, "PUT", "utf-8");
				Log.e("tt", "addBook:"+reply);
				if (booksc == 1) {
					((HxApplication) (getApplication())).addErrorBook(ti.getId()
							+ "");
					((HxApplication) (getApplication())).errorbooknum++;
					if (forces == 2)
						((HxApplication) (getApplication())).goodbooknum--;
				} else {
					((HxApplication) (getApplication())).addGoddBook(ti.getId()
							+ "");
					((HxApplication) (getApplication())).goodbooknum++;
					if (forces == 2)
						((HxApplication) (getApplication())).errorbooknum--;
				}
				handler.sendEmptyMessage(4);
			} catch (TicoolException e) {
				// The exception message is the outcome: "202" posts 11 and "403" posts 12, each
				// carrying booksc; an empty, null or other message posts 6.
				String st = e.getMessage();
				if (st == null || st.equals("")) {
					handler.sendEmptyMessage(6);
				} else if (st.equals("202")) {
					Message msg = new Message();
					msg.what = 11;
					msg.obj = booksc;
					handler.sendMessage(msg);
				} else if (st.equals("403")) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = booksc;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(6);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(6);
			}
		}
	}

	// 插入做题记录
	private class InsertData implements Runnable { 
		@Override
		public void run() {
			try {
				if (db != null) {
					// A non-21 question with no letters, as after the look button, is stored with
					// an empty correctness field.
					if (!"21".equals(ti.getType()) && answerstring.length() == 0) {
						db.insertHistory(userInfoBean.getEmail(), startTime, answerstring.toString(), "", ti.getId()+"",ti.getType());
					}
					// answerstring takes precedence over ansString. After a graded record both are
					// reset and message 101 clears the controls, ready for the next question.
					if (answerstring.length() != 0) {
						db.insertHistory(userInfoBean.getEmail(), startTime, answerstring.toString(), ti.getCorrect()+"",ti.getId()+"",ti.getType());
						ansString = "error";
						answerstring = new StringBuffer();
						handler.sendEmptyMessage(101);
					} else if (!"error".equals(ansString)) {
						db.insertHistory(userInfoBean.getEmail(), startTime, ansString, ti.getCorrect()+"",ti.getId()+"",ti.getType());
						ansString = "error";
						answerstring = new StringBuffer();
						handler.sendEmptyMessage(101);
					}
					if (Constant.objective != 0) { // today's correct rate, as the summary dialog shows it
						// The check above keeps this from dividing by zero; for example 7 correct
						// of 9 gives 700.0 / 9 = 77.777…, stored as "77.78".
						db.insertnote(userInfoBean.getEmail(), new DecimalFormat("0.00").format(Constant.correntcount * 100.0 / Constant.objective));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item 0 opens the feedback dialog, and item 1 opens the system display settings for
		// brightness.
		menu.add(0, 0, 0, "题目报错");
		menu.add(0, 1, 0, "亮度调节");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			showedit();
			break;
		case 1:
			Intent mIntent = new Intent("/");
			// Names the Settings app's display screen by component, so no chooser appears.
			ComponentName comp = new ComponentName(
					"com.android.settings",
					"com.android.settings.DisplaySettings");
			mIntent.setComponent(comp);
			mIntent.setAction("android.intent.action.VIEW");
			startActivity(mIntent);
			break;
		default:
			break;
		}
		return true;
	}

	private void setFullScreen() { 
		fullButton.setBackgroundResource(R.drawable.menu_exitfullscreen);
		isfull = true; 
		relativeLayout_top.setVisibility(View.GONE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	private void quitFullScreen() {
		fullButton.setBackgroundResource(R.drawable.menu_fullscreen);
		isfull = false;
		relativeLayout_top.setVisibility(View.VISIBLE);
		// The full-screen bit is cleared through the window attributes, and FLAG_LAYOUT_NO_LIMITS
		// is cleared as well, before the top bar shows again.
		final WindowManager.LayoutParams attrs2 = getWindow().getAttributes();
		attrs2.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs2);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
	}
	
	public void full(){ 
	} 

	/**
	 * Non-empty trimmed text is sent for ti's id on a new thread, which posts 102 on success and
	 * 103 on failure; both dismiss the progress dialog. Empty text keeps the dialog open and shows
	 * a toast.
	 */
	private void showedit() {
		final View view = View.inflate(this, R.layout.edit_advice, null);
		editText_advice = (EditText) view.findViewById(R.id.et_protect_confirm);
		button_ok_advice = (Button) view.findViewById(R.id.bt_protect_edit_ok);
		button_cancel_advice = (Button) view
				.findViewById(R.id.bt_protect_eidt_cancle);
		button_cancel_advice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aDialog.dismiss();
			}
		});
		button_ok_advice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String advice = editText_advice.getText().toString()
						.trim();
				if (!TextUtils.isEmpty(advice)) {
					aDialog.dismiss();
					proDialog.show();
					new Thread() {
						@Override
						public void run() {
							Map<String, String> map3 = new HashMap<String, String>();
							map3.put("token", userInfoBean.getToken());
							map3.put("username", userInfoBean.getEmail());
							map3.put("logintype", "1");
							Map<String, String> map4 = new HashMap<String, String>();
							map4.put("ti_id", ti.getId());
							map4.put("content", advice);
							map4.put("_method", "PUT");
							try {
								HttpClient.sendRequest2(
										getText(R.string.hxurl)
												+ "restAPI2.0/question/feedback",
										map4, map3, "PUT", "utf-8");
								handler.sendEmptyMessage(102);
							} catch (Exception e) {
								handler.sendEmptyMessage(103);
								e.printStackTrace();
							}
						}
					}.start();
				} else {
					Toast.makeText(TicoolActivity.this, "不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		aDialog = new Dialog(this, R.style.dialog);
		aDialog.setContentView(view);
		aDialog.show();
	}

	/**
	 * Each key "A" to "D" fills its own field as "letter.text", so map order does not matter; for
	 * example {"B": "12"} gives b_answer "B.12" and leaves the rest empty. Other keys are ignored.
	 */
	public void workByKeySet(Map<String, String> map) {
		a_answer = b_answer = c_answer = d_answer = "";
		Set<String> key = map.keySet();
		Iterator<String> it = key.iterator();
		while (it.hasNext()) {
			String x = it.next();
			String c = map.get(x); 
			if ("A".equals(x)) {
				a_answer = x + "." + c;
			}
			if ("B".equals(x)) {
				b_answer = x + "." + c;
			}
			if ("C".equals(x)) {
				c_answer = x + "." + c;
			}

			if ("D".equals(x)) {
				d_answer = x + "." + c;
			} 
		}
	}

	/**
	 * Drags both floating navigation buttons together vertically while their horizontal positions
	 * stay put. On release the top of nextButton1 is saved as "y" for setaddress. Returning false
	 * lets the click listener still see the gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("触摸了");
			istouch=false;
			starty = (int) event.getRawY();
			oldstarty = starty;
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("滑动了");
			int i = (int) event.getRawX();
			int y = (int) event.getRawY();
			// For example, starty 500 and a move to 530 give runy 30, so tops 400 and bottoms 460
			// become 430 and 490.
			int runy = y - starty; 
			int l,t,r,b,ll,rr;
			if(v.getId()==R.id.answer_up1)
			{
				l = upButton1.getLeft();
				r = upButton1.getRight();
				t = upButton1.getTop();
				b = upButton1.getBottom();
				ll = nextButton1.getLeft();
				rr = nextButton1.getRight();
			}else{
				ll = nextButton1.getLeft();
				rr = nextButton1.getRight();
				t = nextButton1.getTop();
				b = nextButton1.getBottom();
				l = upButton1.getLeft();
				r = upButton1.getRight();
			}
			t = t + runy;
			b = b + runy; 
			// A step is applied only if upButton1's horizontal span fits the window and the new
			// vertical span stays between 0 and 10 pixels short of the bottom. starty advances
			// only on an applied step, so a rejected step carries into the next move.
			if (l >= 0 && r <= winwidth) {
				if (t >= 0 && b + 10 <= winheight) {
					upButton1.layout(l, t, r, b);
					nextButton1.layout(ll, t, rr, b);
					starty=(int)event.getRawY();
				}
			}
			break;
		case MotionEvent.ACTION_UP: 
			System.out.println("松开了");
			int newstarty = (int) event.getRawY(); 
			// Anything over 20 pixels from the touch-down y counts as a drag, and the click that
			// follows is then ignored.
			if(Math.abs(newstarty-oldstarty)>20){
				istouch=true;
			}
			int endy = nextButton1.getTop(); 
			SharedPreferences.Editor sharedata = sharedPreferences.edit();
			sharedata.putInt("y", endy);
			// commit writes the new position at once, so the next setaddress call, in gone, reads
			// it.
			sharedata.commit();
			break;
		default:
			break;
		}
		return false;
	}
}

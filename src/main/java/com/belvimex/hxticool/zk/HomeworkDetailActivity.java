/*
 * Runs one homework set in an Android activity, one question at a time, from a list of question
 * ids passed in the intent. Each question is loaded on Constant.executorService, first from the
 * local db cache and otherwise from the question detail REST endpoint, and stored in ti. A worker
 * then posts a Handler message, and the UI thread renders the question as HTML in the WebView and
 * shows the answer controls for its type. Answers are graded locally by getanswer and written to
 * history by InsertDatahome. Hand-in sends every stored answer with a percentage score. The fields
 * index, ti, answerstring and ansString are shared by the UI thread and the workers, and the
 * static myscore and totalscore accumulate across the whole set.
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

import com.belvimex.hxticool.zk.bean.HindinhomeworkBeam;
import com.belvimex.hxticool.zk.bean.HomeworkItem;
import com.belvimex.hxticool.zk.bean.Ti;
import com.belvimex.hxticool.zk.bean.TopicItemBean;
import com.belvimex.hxticool.zk.tools.Base64Coder;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.JsonService;
import com.belvimex.hxticool.zk.tools.TicoolException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the Handler.Callback for every worker runnable below, and as the click, check-change and
 * touch listener for its own views, so all UI updates are funnelled through handleMessage.
 */
public class HomeworkDetailActivity extends BaseActivity implements
		Handler.Callback, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener {
	// 布局定义
	RelativeLayout Rlayout_full; // 题干的布局
	LinearLayout llLayout_upordown; // 上一题 下一题的布局
	RelativeLayout relativeLayout_top;
	Button fullButton; // 全屏按钮
	TextView tv_subjecTextView; // 科目
	Button addgoodButton; // 加入好题本
	Button addshitButton; // 加入错题本
	Button upButton; // 切换上一道题
	Button nextButton; // 切换下一道题
	Button upButton1;
	Button nextButton1;
	Button okanswer; // 确定答案
	Button lookanswerButton; // 查看答案
	TextView countofti; // 显示当前是第几题
	Button cancelButton;
	Button handinButton;
	LinearLayout llLayout_bottom; // 下面答案部分的布局
	LinearLayout llLayout_duoxuan;
	LinearLayout llLayout_goodbad;
	LinearLayout llLayout_look;
	LinearLayout llLayout_clear;
	CheckBox aBox;
	CheckBox bBox;
	CheckBox cBox;
	CheckBox dBox;
	EditText editText;
	WebView web;
	RadioGroup radioGroup;
	// 标识符定义
	boolean isfull = false; // 是否全屏
	/**
	 * Set on ACTION_UP when the finger moved more than 20 px. The answer_up1 and answer_next1
	 * click cases then ignore the click that ends a drag.
	 */
	boolean istouch = false;
	/**
	 * Step applied to index by the pending load. GetdataFromWeb undoes it on failure, using isup
	 * for the direction.
	 */
	int addcount = 1;
	/**
	 * Read from the intent, default true. When false, questions open in review mode (message 15)
	 * and the hand-in button is hidden.
	 */
	boolean handinable = true;
	// 对话框
	Dialog aDialog;// 保护性建议对话框
	private EditText editText_advice; // 编辑框
	private Button button_ok_advice; // 确定按钮
	private Button button_cancel_advice; // 取消按钮

	AlertDialog.Builder builder;

	HxApplication mHxApplication;
	private ProgressDialog proDialog;
	private Handler handler;

	/**
	 * Letter chosen for a single-choice (type 21) question. The value "error" means nothing has
	 * been chosen yet.
	 */
	private String ansString = "error"; // 答案
	private GridView gridView = null;

	/**
	 * 1-based position of the current question; the current item is always list.get(index - 1).
	 */
	private int index = 1; // 第几题
	private int pwidth; // 右上角题号的宽度
	private int winwidth; // 窗口宽度
	private int winheight; // 窗口高度

	/**
	 * True when the last navigation increased index. GetdataFromWeb reads it to know which way to
	 * roll back.
	 */
	boolean isup = false;

	private ArrayList<HomeworkItem> list = new ArrayList<HomeworkItem>(); // 题号列表
	private OptionsAdapterhome optionsAdapter = null;
	private PopupWindow selectPopupWindow = null;

	int count; // 总题数

	/**
	 * Recomputed on each hand-in click; it only picks the wording of the confirmation dialog.
	 */
	boolean isfinished = false;

	/**
	 * Raw Y of the last accepted drag step; each ACTION_MOVE moves the buttons by the distance
	 * from here.
	 */
	int starty;
	/**
	 * Raw Y at ACTION_DOWN, kept to measure the total drag length on ACTION_UP.
	 */
	private int oldstary;

	/**
	 * Option lines such as "A.text", filled by workByKeySet; a letter missing from the choices map
	 * stays "".
	 */
	String a_answer, b_answer, c_answer, d_answer;

	Ti ti;
	TopicItemBean topicbean;
	private SharedPreferences sp;
	/**
	 * Static, so shared by every instance until onDestroy zeroes them. totalscore sums the points
	 * of each distinct question shown, and myscore sums the stored scores at hand-in.
	 */
	public static int myscore=0;public static int totalscore=0;
	/**
	 * Ids whose score is already in totalscore, so revisiting a question does not count it twice.
	 */
	private Set<String> counted = new HashSet<String>(); // questions whose points are in totalscore
	/**
	 * Undoes the append made when a checkbox was checked, by deleting the first occurrence of that
	 * letter. The length check skips the call after answerstring has been replaced by a fresh
	 * buffer.
	 */
	private void cando(String answer) {
		if (answerstring.length() != 0) {
			answerstring.deleteCharAt(answerstring.indexOf(answer));
		}
	}

	/**
	 * Called after a jump from the question grid and from onDestroy, so a popup never outlives its
	 * use.
	 */
	public void dismiss() {
		if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
			selectPopupWindow.dismiss();
		}
	}

	@Override
	protected void findViews() {
		fullButton = (Button) findViewById(R.id.bt_full);
		llLayout_upordown = (LinearLayout) findViewById(R.id.upordown);
		Rlayout_full = (RelativeLayout) findViewById(R.id.full);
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

        llLayout_bottom=(LinearLayout)findViewById(R.id.linearLayout2);
        llLayout_duoxuan=(LinearLayout)findViewById(R.id.answer_linerlayout_checkBox);
        llLayout_goodbad=(LinearLayout)findViewById(R.id.answer_linerlayout_goodanderror);
        llLayout_look=(LinearLayout)findViewById(R.id.ti_keguan_ok_linearlayout);
        llLayout_clear = (LinearLayout) findViewById(R.id.answer_linearlayoutBack);
		aBox = (CheckBox) findViewById(R.id.cb_answer_A);
		bBox = (CheckBox) findViewById(R.id.cb_answer_B);
		cBox = (CheckBox) findViewById(R.id.cb_answer_C);
		dBox = (CheckBox) findViewById(R.id.cb_answer_D);
		web = (WebView) findViewById(R.id.wv_webview);
		radioGroup = (RadioGroup) findViewById(R.id.answer_radioGroup);
		editText = (EditText) findViewById(R.id.answer_Mchoice);
	}

	/**
	 * Grades myAnswer against the trimmed key and stores the score and a verdict in ti. Type 21
	 * needs an exact match. Type 22 needs the same length and every key letter present in any
	 * order: key "AC" accepts "CA" but rejects "AA". Objective type 99 compares position by
	 * position, so "AB" does not match "BA". Subjective type 99 (flag "0") returns without
	 * touching ti.
	 */
	public void getanswer(String myAnswer) {
		String ans = ti.getAnswer().trim();
		boolean isTrue = true;
		if ("21".equals(ti.getType())) {
			if (myAnswer.equals(ans)) {
			} else {
				isTrue = false;
			}

		} else if ("22".equals(ti.getType())) {
			if (myAnswer.length() == ans.length()) {
				for (int i = 0; i < ans.length(); i++) {
					char c = ans.charAt(i);
					if (myAnswer.indexOf(c) == -1) {
						isTrue = false;
					}
				}
			} else {
				isTrue = false;
			}
		} else if ("99".equals(ti.getType())) {
			if ("0".equals(ti.getObjective_flag())) {
				return;
			} else {
				if (myAnswer.length() == ans.length()) {
					for (int i = 0; i < ans.length(); i++) {
						char c = ans.charAt(i);
						char d = myAnswer.charAt(i);
						if (c == d) {
						} else {
							isTrue = false;
						}
					}
				} else {
					isTrue = false;
				}
			}

		}		
		// The key in ti is replaced by an HTML verdict, which message 15 later shows in place of
		// the answer.
		if (isTrue) {
			ti.setMyscore(ti.getScore());
			ti.setAnswer("<div style=\"color:#ff0000\"><p>回答正确！</p><p>您的回答是："+myAnswer+"</p></div>");
			ti.setCorrect(1);
		}
		else {
			ti.setMyscore("0");
			ti.setAnswer("<div  style=\"color:#ff0000\"><p>回答错误！</p><p>您的回答是："+myAnswer+"</p></div>" );
			ti.setCorrect(0);
		}

	}

	/**
	 * Starts a fresh multi-letter buffer before the first question is loaded for the current
	 * index.
	 */
	private void getdataserver() {
		answerstring = new StringBuffer();
		Constant.executorService.execute(new Getdatafromwebordbhome());
	}

	/**
	 * Re-applies the saved position of the floating buttons, then hides every answer panel.
	 * Callers show only the panel they need afterwards.
	 */
	private void gone() {
		setaddress();
		okanswer.setVisibility(View.GONE);
		radioGroup.setVisibility(View.GONE);
		llLayout_duoxuan.setVisibility(View.GONE);
		llLayout_goodbad.setVisibility(View.GONE);
		llLayout_look.setVisibility(View.GONE);
		llLayout_clear.setVisibility(View.GONE);
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// Runs before rendering because workByKeySet, called inside it, fills a_answer to
			// d_answer, which the choice branch concatenates into the HTML.
			initBottomButton();
			proDialog.dismiss();
			// A question without choices shows only its title and content; otherwise the four
			// option lines follow the content.
			if (ti.getChoicesmap().isEmpty()) {
				web.loadDataWithBaseURL(
						null,
						"<html><header></header><body><div style=\"font-family:ee\"><P><div style=\"font-size:18px; color:#3191c4; \" >"
								+ ti.getTitle()
								+ "(ID:"
								+ ti.getId()
								+ ")"
								+ "</P></div><div style=\"border:1px solid #e1d4bd;background:#f3e9d9;color:#7f6843;padding:10px 10px 10px 10px; \">"
								+ ti.getContentString()
								+ "</div>"
								+ "</body></html>",
						"text/html", "utf-8", null);
			} else {
				web.loadDataWithBaseURL(
						null,
						"<html><header></header><body><div style=\"font-family:ee\"><P><div style=\"font-size:18px; color:#3191c4; \" >"
								+ ti.getTitle()
								+ "(ID:"
								+ ti.getId()
								+ ")"
								+ "</P></div><div style=\"border:1px solid #e1d4bd;background:#f3e9d9;color:#7f6843;padding:10px 10px 10px 10px; \">"
								+ ti.getContentString() + "</p>" + "<p>"
								+ a_answer + "</p>" + "<p>" + b_answer + "</p>"
								+ "<p>" + c_answer + "</p>" + "<p>" + d_answer
								+ "</p>" + "</div>" + "</body></html>",
						"text/html", "utf-8", null);
			}

			break;

		case 1:
			if (message.obj != null) {
				HomeworkItem bItem=(HomeworkItem) message.obj;
				handler.sendEmptyMessage(101);
				// The grid item's id is its 1-based position. At index 3, choosing item 7 gives
				// addcount 4 and index 7; going back from 7 to 2 gives addcount -5.
				addcount = bItem.getId() - index;
				// Forced to true even for a backward jump. On failure, index -= addcount restores
				// the start in both directions: 7 - 4 = 3 and 2 - (-5) = 7.
				isup = true;
					index += addcount;
					if (!proDialog.isShowing()) {
						proDialog.show();
					}
					Constant.executorService.execute(new Getdatafromwebordbhome());
				
				dismiss();
			}
			break;

		case 4:
			proDialog.dismiss();
			Toast.makeText(HomeworkDetailActivity.this, "加入成功", Toast.LENGTH_LONG).show();
			break;
		case 6:
			proDialog.dismiss();
			Toast.makeText(HomeworkDetailActivity.this, "网络出错", Toast.LENGTH_LONG).show();
			break;
		case 8:
			proDialog.dismiss();
			Toast.makeText(HomeworkDetailActivity.this, "改类型下暂无题", Toast.LENGTH_LONG).show();
			break;
		case 9:
			Toast.makeText(HomeworkDetailActivity.this,
					"对不起您还没有激活该账户，无法使用该功能，请去邮箱激活！", Toast.LENGTH_LONG).show();
			break;
		case 11:
			proDialog.dismiss();
			// obj is the booksc value of the request: 1 means the error book, anything else the
			// good book.
			if (message.obj.toString().equals("1")) {
				Toast.makeText(HomeworkDetailActivity.this, "错题本中已经存在该题！", Toast.LENGTH_LONG)
						.show();

			} else {
				Toast.makeText(HomeworkDetailActivity.this, "好题本中已经存在该题！", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case 15:
			proDialog.dismiss();
			// Review path. It skips initBottomButton, so the counter is set here and the answer
			// and analysis are appended after the content.
			llLayout_goodbad.setVisibility(View.VISIBLE);
			countofti.setText(index + "/" + list.size());
			if (ti.getChoicesmap().isEmpty()) {
				web.loadDataWithBaseURL(
						null,
						"<html><header></header><body>"
								+ "<div style=\"font-family:ee\"><P><div style=\"font-size:18px; color:#3191c4; \" >"
								+ ti.getTitle()
								+ "(ID:"
								+ ti.getId()
								+ ")"
								+ "</P></div><div style=\"border:1px solid #e1d4bd;background:#f3e9d9;color:#7f6843;padding:10px 10px 10px 10px; \">"
								+ ti.getContentString()
								+ "</div>"
								+ ti.getAnswer()
								+ "<div style=\"background:#f3e9d9; padding:10px 10px 10px 10px;\">"
								+ ti.getAnalys() + "</div>" + "</body></html>",
						"text/html", "utf-8", null);
			} else {
				web.loadDataWithBaseURL(
						null,
						"<html><header></header><body><div style=\"font-family:ee\"><P><div style=\"font-size:18px; color:#3191c4; \" >"
								+ ti.getTitle()
								+ "(ID:"
								+ ti.getId()
								+ ")"
								+ "</P></div><div style=\"border:1px solid #e1d4bd;background:#f3e9d9;color:#7f6843;padding:10px 10px 10px 10px; \">"
								+ ti.getContentString() + "</p>" + "<p>"
								+ a_answer + "</p>" + "<p>" + b_answer + "</p>"
								+ "<p>" + c_answer + "</p>" + "<p>" + d_answer
								+ "</p>" + "</div>" + ti.getAnswer()
								+ "<div style=\"background:#f3e9d9; padding:10px 10px 10px 10px;\">"
								+ ti.getAnalys() + "</div>" + "</body></html>",
						"text/html", "utf-8", null);
			}

			break;

		case 12:
			proDialog.dismiss();
			String flag = message.obj.toString();
			// A "2" means the good book was asked for while the question sits in the error book.
			// Confirming re-sends with forces 2 to move it.
			if ("2".equals(flag)) {
				HomeworkDetailActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						builder.setMessage("该题已存在于错题本，是否转移到好题本？")
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// 取消
											}
										})
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Started on a plain thread rather than the
												// executor; the result still arrives as a handler
												// message.
												new Thread(
														new AddEorroOrGooodBookhome(
																2, 2)).start();

											}
										}).show();

					}
				});
			} else {
				HomeworkDetailActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						builder.setMessage("该题已存在于好题本，是否转移到错题本？")
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// 取消
											}
										})
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												new Thread(
														new AddEorroOrGooodBookhome(
																1, 2)).start();
											}
										}).show();

					}
				});
			}
			break;

		case 101:
			radioGroup.clearCheck();
			clearradio();
			break;
		case 102:
			if (proDialog.isShowing()) {
				proDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), "提交成功,非常感谢", Toast.LENGTH_SHORT)
					.show();
			break;
		case 103:
			if (proDialog.isShowing()) {
				proDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), "提交失败,请稍后再试", Toast.LENGTH_SHORT)
					.show();
			break;
		case 104:
			Constant.executorService.execute(new Handinhomework());
			break;
		case 106:
			if (proDialog.isShowing()) {
				proDialog.dismiss();
			}
			// The set is closed locally only after the server accepted it. The caller gets result
			// code 1 with the percentage under "fen" and flag 2.
			db.overhomework();
			Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT)
					.show();
			setResult(1, new Intent().putExtra("fen", message.obj.toString()).putExtra("flag", 2));
			finish();
			break;
		case 107:
			if (proDialog.isShowing()) {
				proDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), "提交失败,请重新提交",
					Toast.LENGTH_SHORT).show();
			break;	
		}
		// Returning false still counts as handled here, because the Handler has no handleMessage
		// override of its own to fall back to.
		return false;
	}

	/**
	 * Unchecking fires onCheckedChanged with false for each box, which routes through cando and
	 * removes those letters from answerstring.
	 */
	public void clearradio() {
		aBox.setChecked(false);
		bBox.setChecked(false);
		cBox.setChecked(false);
		dBox.setChecked(false);
	}

	/**
	 * Resets per-question answer state and picks the controls by type. Type 21 gets radio buttons
	 * and OK. Type 22 gets checkboxes and OK. Objective type 99 uses the radio buttons as a letter
	 * keypad with a text field and backspace. Subjective type 99 shows only the look-answer
	 * button. A non-numeric type makes parseInt throw.
	 */
	private void initBottomButton() {
		ansString = "error";
		// counted.add runs first, so the id is recorded even when the score is empty. It returns
		// false for a repeat, which keeps totalscore from doubling.
		if (counted.add(ti.getId()) && !TextUtils.isEmpty(ti.getScore())) {
			totalscore+=Integer.parseInt(ti.getScore());
		}
		answerstring = new StringBuffer();
		workByKeySet(ti.getChoicesmap());
		countofti.setText(index + "/" + list.size());
		gone();
		switch (Integer.parseInt(ti.getType())) {
		case 21:
			radioGroup.setVisibility(View.VISIBLE);
			okanswer.setVisibility(View.VISIBLE);
			break;
		case 22:
			llLayout_duoxuan.setVisibility(View.VISIBLE);
			okanswer.setVisibility(View.VISIBLE);
			break;

		case 99:
			if ("1".equals(ti.getObjective_flag())) {
				radioGroup.setVisibility(View.VISIBLE);
				okanswer.setVisibility(View.VISIBLE);
				llLayout_clear.setVisibility(View.VISIBLE);
				editText.setText("");
			} else if ("0".equals(ti.getObjective_flag())) {
				llLayout_look.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	protected void initData() {
		setaddress();
		builder = new AlertDialog.Builder(this);
		index = 1;
		topicbean = (TopicItemBean) (getIntent().getSerializableExtra("topicbean"));
		tv_subjecTextView.setText(Constant.userprocessname);
		handinable = getIntent().getBooleanExtra("handinable", true);
		handler = new Handler(this);
		handinButton = (Button)findViewById(R.id.bt_handin);
		if(!handinable){handinButton.setVisibility(View.GONE);}
		handinButton.setOnClickListener(this);
		initDatas();
        // setViews calls proDialog.show() and dereferences handler through the first load, so this
        // method has to run before setViews.
        proDialog=ProgressDialog.show(this, "", "请稍等...");
		countofti.setText("0/" + list.size());
	}

	/**
	 * Items get a 1-based id plus the id string from the intent: ids {"x","y"} become (1,"x") and
	 * (2,"y"). A missing extra leaves list empty and count 0.
	 */
	private void initDatas() {
		if(getIntent().getStringArrayExtra("ids")!=null){
		String []ids = getIntent().getStringArrayExtra("ids");
		for(int i=0;i<ids.length;i++){
			HomeworkItem item = new HomeworkItem();
			item.setId(i+1);
			item.setTi_id(ids[i]);
			list.add(item);
		}
		count = list.size();
		}
	}

	/**
	 * Places both floating buttons at the top margin saved under "y" by onTouch. The default is
	 * half the window height, so a 1280 px tall window gives 640.
	 */
	private void setaddress() {
		winwidth = (this.getWindow().getWindowManager().getDefaultDisplay()
				.getWidth());
		winheight = (this.getWindow().getWindowManager().getDefaultDisplay()
				.getHeight());
		int endtop = sharedPreferences.getInt("y", winheight / 2);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) upButton1.getLayoutParams();
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) nextButton1.getLayoutParams();
		params.topMargin = endtop;
		upButton1.setLayoutParams(params);
		params1.topMargin = endtop;
		nextButton1.setLayoutParams(params1);
	}

	// 初始化PopupWindow
	private void initPopuWindow() {
		pwidth = countofti.getWidth();
		View optionsView = this.getLayoutInflater().inflate(R.layout.options,
				null);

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
		optionsAdapter = new OptionsAdapterhome();
		gridView.setAdapter(optionsAdapter);
		selectPopupWindow = new PopupWindow(optionsView, pwidth * 3,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);

		// A background drawable lets the outside-touchable popup close when touched outside.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_answer_A:
			if (isChecked) {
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
			case 21:
				// Type 21 keeps only the latest selection in ansString.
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
			case 99:
				// Type 99 keypad: each tap appends a letter and shows the buffer. clearCheck lets
				// the same button be tapped again, and the re-entry it triggers returns -1, which
				// matches no case.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_count:
			if (list.size() != 0) {
				popupWindwShowing();
			}
			break;
		case R.id.bt_handin:
			// isfinished ends true only if every item is done. With an empty list the loop never
			// runs and the previous value stays.
			for (int i = 0; i < list.size(); i++) {
				isfinished = true;
				if (!list.get(i).isIsdone()) {
					isfinished = false;
					break;
				}
			}
			// The progress dialog stays up behind the confirmation; Cancel and the
			// already-submitted branch dismiss it.
			if (!proDialog.isShowing()) {
				proDialog.show();
			}
	        AlertDialog.Builder builder=new AlertDialog.Builder(this);
	        if(isfinished){
	        	builder.setMessage("你确定要提交吗？");
	        }else{
	        	builder.setMessage("没做完哦！确定要提交吗？");
	        }
			 builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                     //取消
		                	if (proDialog.isShowing()) {
								proDialog.dismiss();
							}
		                 }
		             })
		             .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                 public void onClick(DialogInterface dialog, int which) {
		                      if (!handinable) {
		                    	  if (proDialog.isShowing()) {
									proDialog.dismiss();
		                    	  }
								Toast.makeText(getApplicationContext(), "已提交过,不能再提交了", Toast.LENGTH_SHORT).show();
		                      }else{
		                    	  proDialog.show();
		                    	  // The hand-in goes through message 104, which starts
		                    	  // Handinhomework on the executor.
		                    	  handler.sendEmptyMessage(104);
		                      }
		                  }
		             }).show();
		              

			break;
		case R.id.answer_add_goodbook:
			// Constant.yanzheng "0" blocks book actions with message 9.
			if (Constant.yanzheng.equals("0")) {
				handler.sendEmptyMessage(9);
			} else {
				proDialog.show();
				Constant.executorService
						.execute(new AddEorroOrGooodBookhome(2, 1));
			}
			break;
		case R.id.answer_add_error_book:
			if (Constant.yanzheng.equals("0")) {
				handler.sendEmptyMessage(9);
			} else {
				proDialog.show();
				Constant.executorService
						.execute(new AddEorroOrGooodBookhome(1, 1));
			}

			break;
		case R.id.ti_keguan_ok_button:
            // Subjective questions are marked done without grading and go straight to review
            // rendering.
            list.get(index-1).setIsdone(true);
			gone();
			llLayout_goodbad.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(15);

			break;
		case R.id.bt_okanswer:
			// Type 21 reads ansString; every other type reads the multi-letter answerstring. An
			// empty answer gives a toast and a break, leaving the panels as they are.
			if ("21".equals(ti.getType())) {

				if ("error".equals(ansString)) {
					Toast.makeText(getApplicationContext(), "请答题...", Toast.LENGTH_SHORT).show();
					break;
				} else {
					if (!"error".equals(ansString)) {
						list.get(index-1).setIsdone(true);
						// Grading comes before InsertDatahome is queued, so the worker stores the
						// graded score through ti.getMyscore().
						getanswer(ansString);
						Constant.executorService
								.execute(new InsertDatahome());
					}
				}
			} else {
				if (answerstring.length() == 0) {
					Toast.makeText(getApplicationContext(), "请答题...", Toast.LENGTH_SHORT).show();
					break;
				} else {
					if (answerstring.length() != 0) {
			            list.get(index-1).setIsdone(true);
						getanswer(answerstring.toString());
						Constant.executorService
								.execute(new InsertDatahome());
					}
				}

			}
			// The answer panels are hidden and the book buttons shown, but the page is not
			// re-rendered until message 15 or the next load.
			gone();
			llLayout_goodbad.setVisibility(View.VISIBLE);
			break;
		case R.id.answer_back:
			// Keypad backspace: removes the last letter, so "ABC" becomes "AB".
			if (answerstring.length() != 0) {
				answerstring.delete(answerstring.length() - 1, answerstring.length());
				editText.setText(answerstring.toString());
			}
			break;
		case R.id.answer_up:
			handler.sendEmptyMessage(101);
			addcount = 1;
			isup = false;
			// Index changes before the load starts, because the worker reads index when it runs.
			if (index == 1) {
				Toast.makeText(getApplicationContext(), "已是第一题", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (!proDialog.isShowing()) {
					proDialog.show();
				}
				index -= addcount;
				Constant.executorService.execute(new Getdatafromwebordbhome());
			}

			break;
		case R.id.answer_next:
			handler.sendEmptyMessage(101);
			addcount = 1;
			isup = true;
			if (index == list.size()) {
				// At the last item, only category 1 goes on to load past the end of the list;
				// other categories show a toast.
				if (topicbean.getCateryId() == 1) {
					if (!proDialog.isShowing()) {
						proDialog.show();
					}
					index += addcount;

					Constant.executorService
							.execute(new Getdatafromwebordbhome());
				} else {
					Toast.makeText(getApplicationContext(), "最后一题",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (!proDialog.isShowing()) {
					proDialog.show();
				}
				index += addcount;
				Constant.executorService.execute(new Getdatafromwebordbhome());
			}

			break;
		case R.id.answer_up1:
			// The floating copy of the previous button; the click is dropped when the touch before
			// it was a drag.
			if (!istouch) {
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
					index -= addcount;
					Constant.executorService
							.execute(new Getdatafromwebordbhome());
				}

			}

			break;
		case R.id.answer_next1:
			if (!istouch) {
				handler.sendEmptyMessage(101);
				addcount = 1;
				isup = true;
				if (index == list.size()) {
					if (topicbean.getCateryId() == 1) {
						if (!proDialog.isShowing()) {
							proDialog.show();
						}
						index += addcount;
						Constant.executorService
								.execute(new Getdatafromwebordbhome());
					} else {
						Toast.makeText(getApplicationContext(), "最后一题",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (!proDialog.isShowing()) {
						proDialog.show();
					}
					index += addcount;
					Constant.executorService
							.execute(new Getdatafromwebordbhome());
				}
			}

			break;
		case R.id.bt_full:
			// Toggles between hiding the top bar with the fullscreen window flag and restoring
			// both.
			if (!isfull) {
				setFullScreen();
				isfull = true;

			} else {
				quitFullScreen();
				isfull = false;

			}
			break;
		default:
			break;
		}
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
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		// FLAG_LAYOUT_NO_LIMITS is cleared as well as FLAG_FULLSCREEN when leaving full screen.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// findViews looks up ids in this layout, so the content view is set first.
		setContentView(R.layout.homeworkdetaillayout);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 and 1 are the ones matched in onOptionsItemSelected.
		menu.add(0, 0, 0, "题目报错");
		menu.add(0, 1, 0, "亮度调节");
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			runOnUiThread(new Runnable() {
				public void run() {
					builder.setMessage("你确定要结束吗？")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 取消

										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											HomeworkDetailActivity.this
													.finish();
										}
									}).show();

				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 opens the feedback dialog; item 1 opens the system display settings screen by
		// explicit component.
		switch (item.getItemId()) {
		case 0:
			showedit();
			break;
		case 1:
			Intent mIntent = new Intent("/");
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

	public void popupWindwShowing() {
		initPopuWindow();
		// The popup is rebuilt before each show, so the grid colours reflect the current done
		// flags.
		selectPopupWindow.showAsDropDown(countofti, -130, -10);
	}

	@Override
	protected void setViews() {
		fullButton.setOnClickListener(this);

		countofti.setOnClickListener(this);
		lookanswerButton.setOnClickListener(this);
		addshitButton.setOnClickListener(this);
		addgoodButton.setOnClickListener(this);
		upButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		upButton1.setOnClickListener(this);
		nextButton1.setOnClickListener(this);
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
			web.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			web.setWebViewClient(new WebViewClient() {
				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Network images are allowed again after each page finishes loading.
					web.getSettings().setBlockNetworkImage(false);
				}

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
	 * Feedback dialog for the current question. Trimmed empty text is refused. Otherwise the text
	 * is sent with the question id to the feedback endpoint on a new thread, and the result
	 * arrives as message 102 or 103.
	 */
	private void showedit() {

		View view = View.inflate(HomeworkDetailActivity.this,
				R.layout.edit_advice, null);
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
						public void run() {
							Map<String, String> headers = new HashMap<String, String>();
							headers.put("token", userInfoBean.getToken());
							headers.put("username", userInfoBean.getEmail());
							headers.put("logintype", "1");

							Map<String, String> params = new HashMap<String, String>();
							params.put("ti_id", ti.getId());
							params.put("content", advice);
							params.put("_method", "PUT");
							try {
								HttpClient.sendRequest2(
										getText(R.string.hxurl)
												+ "restAPI2.0/question/feedback",
										params, headers, "PUT", "utf-8");
								handler.sendEmptyMessage(102);
							} catch (Exception e) {
								handler.sendEmptyMessage(103);
								e.printStackTrace();
							}
						};
					}.start();
				} else {
					Toast.makeText(HomeworkDetailActivity.this, "不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		aDialog = new Dialog(HomeworkDetailActivity.this, R.style.dialog);
		aDialog.setContentView(view);
		aDialog.show();
	}

	/**
	 * Only keys "A" to "D" are used, and any other key is ignored. For example, {"A":"3","B":"4"}
	 * gives "A.3", "B.4", "" and "".
	 */
	public void workByKeySet(Map<String, String> map) {
		a_answer = b_answer = c_answer = d_answer = "";
		Iterator<String> it;
		Set<String> keys = map.keySet();
		for (it = keys.iterator(); it.hasNext();) {
			String letter = it.next();
			String text = map.get(letter);

			if ("A".equals(letter)) {
				a_answer = letter + "." + text;
			}
			if ("B".equals(letter)) {
				b_answer = letter + "." + text;
			}
			if ("C".equals(letter)) {
				c_answer = letter + "." + text;
			}
			if ("D".equals(letter)) {
				d_answer = letter + "." + text;
			}
		}
	}
	@Override
	protected void onDestroy() {
		myscore=0;totalscore=0;
		dismiss();
		super.onDestroy();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("触摸了");
			istouch = false;
			starty = (int) event.getRawY();
			oldstary = starty;
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("松开了");
			final int newstarty = (int) event.getRawY();
			if (Math.abs(newstarty - oldstary) > 20) {
				istouch = true;
			}

			int endy = nextButton1.getTop();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("y", endy);
			editor.commit();
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("滑动了");
			int i = (int) event.getRawX();
			int y = (int) event.getRawY();
			// Horizontal edges come from the current layout, so the buttons keep their columns
			// while the shared top and bottom move.
			int l = 0, ll = 0, t = 0, r = 0, rr = 0, b = 0;
			int runy = y - starty;
			if (v.getId() == R.id.answer_up1) {
				l = upButton1.getLeft();
				r = upButton1.getRight();
				t = upButton1.getTop();
				b = upButton1.getBottom();
				ll = nextButton1.getLeft();
				rr = nextButton1.getRight();
			} else {
				ll = nextButton1.getLeft();
				rr = nextButton1.getRight();
				t = nextButton1.getTop();
				b = nextButton1.getBottom();
				l = upButton1.getLeft();
				r = upButton1.getRight();
			}

			t += runy;
			b += runy;

			// A step is applied only while the moved box stays inside the window with a 10 px
			// bottom gap. A rejected step leaves starty unchanged, so the next move is measured
			// from the last accepted position.
			if (l >= 0 && r <= winwidth && t >= 0 && b + 10 <= winheight) {
				upButton1.layout(l, t, r, b);
				nextButton1.layout(ll, t, rr, b);
				starty = (int) event.getRawY();
			}
			break;
		default:
			break;
		}
		return false;
	}
	/**
	 * Loads the question at the index current when it runs. The db copy is decoded and parsed
	 * first, and any exception there falls back to the web. The title is the topic title and name,
	 * and the message is 15 in review mode or 0 otherwise.
	 */
	class Getdatafromwebordbhome implements Runnable {
		@Override
		public void run() {
			try {
				String response = db.select(list.get(index - 1).getTi_id());
				Log.e("tt","db:"+response);
				String st = HxUtil.decodeString(response);
				Ti bean = JsonService.GetTi(st,
						topicbean.getCateryId());
				bean.setTitle(topicbean.getTitle()+ " "+ topicbean.getName());
				// ti is written on this worker thread before the message is posted; the UI thread
				// reads it only in handleMessage.
				ti = bean;
						if (!handinable) {
							handler.sendEmptyMessage(15);
						}else{
							handler.sendEmptyMessage(0);
						}
			} catch (Exception e) {
				e.printStackTrace();
				GetdataFromWeb();
			}
		}
		/**
		 * Fetches the question detail with the current id. The page is shown before caching, and a
		 * failed cache write is only logged. On a request or parse failure, the pending step is
		 * undone: a failed next from 4 to 5 returns index to 4, then message 6.
		 */
		public void GetdataFromWeb() {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("token", userInfoBean.getToken());
			headers.put("username", userInfoBean.getEmail());
			headers.put("logintype", "1");

			Map<String, String> params = new HashMap<String, String>();
			try {
				params.put("id", list.get(index - 1).getTi_id());
				String jsonString = HttpClient.sendRequest2(getText(R.string.hxurl)+ "restAPI2.0/question/detail", params, headers, "GET","utf-8");
				Log.e("tt+++++++++++++++++++",jsonString);
				Ti bean = JsonService.GetTi(jsonString,
						topicbean.getCateryId());
				bean.setTitle(topicbean.getTitle()+ " "+ topicbean.getName());
				ti = bean;
						if (!handinable) {
							handler.sendEmptyMessage(15);
						}else{
							handler.sendEmptyMessage(0);
						}
				try {
					String st = HxUtil.decodeString(jsonString);
					db.insert(ti.getId(), st);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (index != 0) {
					if (isup) {
						index -= addcount;
					} else {
						index += addcount;
					}
				}
				handler.sendEmptyMessage(6);
			}
		
		}
	
	}
	
	/**
	 * One grid cell per list item, labelled with its 1-based id: black once answered, red while
	 * not.
	 */
	class OptionsAdapterhome extends BaseAdapter {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderhome holder;
			if (convertView == null) {
				holder = new ViewHolderhome();
				convertView = LayoutInflater.from(HomeworkDetailActivity.this)
						.inflate(R.layout.option_item, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderhome) convertView.getTag();
			}
			HomeworkItem bean = list.get(position);
			holder.textView.setText("第" + bean.getId() + "题");
			if(bean.isIsdone()){
				holder.textView.setTextColor(Color.BLACK);
			}else{
				holder.textView.setTextColor(Color.RED);
			}
			return convertView;
		}
	}

	class ViewHolderhome {
		TextView textView;
	}
	
	/**
	 * Multi-letter answer for type 22 checkboxes and the type 99 keypad. Resetting replaces the
	 * buffer instead of clearing it, and the UI thread and InsertDatahome both use it.
	 */
	StringBuffer answerstring;
	/**
	 * Stores one history row for the current question, with answerstring taking precedence over
	 * ansString. If both are empty nothing is written. After a write both are reset and message
	 * 101 clears the controls.
	 */
	private class InsertDatahome implements Runnable {

		@Override
		public void run() {
			try {
				if (db != null) {
					if(answerstring.length() != 0){
					db.insertHistoryhomework(answerstring.toString(), list
							.get(index - 1).getTi_id(), topicbean.getId(), ti.getMyscore(), Integer.parseInt(ti.getType()), userInfoBean.getEmail());
					ansString = "error";
					answerstring=new StringBuffer();
					handler.sendEmptyMessage(101);
					}else if(!"error".equals(ansString)){
					db.insertHistoryhomework(ansString, list
							.get(index - 1).getTi_id(), topicbean.getId(), ti.getMyscore(), Integer.parseInt(ti.getType()), userInfoBean.getEmail());
					ansString = "error";
					answerstring=new StringBuffer();
					handler.sendEmptyMessage(101);
					}
					 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	

	/**
	 * Sums the stored scores for this test and user, skipping empty and "null" ones, and posts the
	 * answers as Base64 JSON. my_score is an integer percentage: myscore 30 of totalscore 40 gives
	 * 3000 / 40 = 75, and totalscore 0 gives 0. Success passes the percentage with message 106.
	 */
	private class Handinhomework implements Runnable{

		@Override
		public void run() {
			List<HindinhomeworkBeam> handBeams= db.gethandin(topicbean.getId(), userInfoBean.getEmail());
			myscore = 0;
			for (HindinhomeworkBeam one : handBeams) {
				if(!"null".equals(one.getScore())&&!TextUtils.isEmpty(one.getScore())){
					myscore += Integer.parseInt(one.getScore());
				}
			}
			String handinString= JsonService.gethomeworkJson(handBeams);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("token", userInfoBean.getToken());
			headers.put("username", userInfoBean.getEmail());
			headers.put("logintype", "1");
			Map<String, String> params = new HashMap<String, String>();
			params.put("content", Base64Coder.encodeString(handinString));
			params.put("test_id", topicbean.getId());
			params.put("_method", "PUT");
			String my_score = (totalscore == 0 ? 0 : myscore * 100 / totalscore) + "";
			params.put("my_score", my_score);
			try {
				HttpClient.sendRequest2(getText(R.string.hxurl)+"restAPI2.0/test", params, headers, "POST",
						"utf-8");
				handler.sendMessage(handler.obtainMessage(106, my_score));
			} catch (Exception e) {
				handler.sendEmptyMessage(107);
				e.printStackTrace();
			}
		}
	}

	/**
	 * booksc selects the book (1 error, 2 good), and forces is 1 for a normal add or 2 to move
	 * from the other book. Success updates the application's book list and counters; a move also
	 * decrements the other book's counter.
	 */
	private class AddEorroOrGooodBookhome implements Runnable {

		private int booksc;
		private int forces;

		public AddEorroOrGooodBookhome(int booksc, int forces) {
			this.booksc = booksc;
			this.forces = forces;
		}

		@Override
		public void run() {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("token", userInfoBean.getToken());
			headers.put("username", userInfoBean.getEmail());
			headers.put("logintype", "1");
			Map<String, String> params = new HashMap<String, String>();
			params.put("_method", "PUT");
			params.put("ti_id", ti.getId() + "");
			params.put("bookcode", booksc + "");
			params.put("subjectid", ti.getSubject_id() + "");
			params.put("force", forces + "");
			try {
				String response = HttpClient.sendRequest3(
							getText(R.string.hxurl) + "restAPI2.0/history",
							params, headers, "GET", "utf-8");
				Log.e("tt", "addBook:"+response);
				if (booksc == 1) {
					((HxApplication) getApplication()).addErrorBook(ti.getId()
							+ "");
					((HxApplication) getApplication()).errorbooknum++;
					if (forces == 2)
						((HxApplication) getApplication()).goodbooknum--;
				} else {
					((HxApplication) getApplication()).addGoddBook(ti.getId()
							+ "");
					((HxApplication) getApplication()).goodbooknum++;
					if (forces == 2)
						((HxApplication) getApplication()).errorbooknum--;
				}
					handler.sendEmptyMessage(4);
			} catch (TicoolException e) {
				// The exception message carries a code. "202" means the question is already in
				// that book (11), "403" means it is in the other book (12), and any other code is
				// a network error (6). A null or empty code posts no message.
				String code = e.getMessage();
				if (code != null && !code.equals("")) {
					if (code.equals("202")) {
						Message msg = new Message();
						msg.what = 11;
						msg.obj = booksc;
						handler.sendMessage(msg);
					} else if (code.equals("403")) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = booksc;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(6);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(6);
			}
		}
	}
}

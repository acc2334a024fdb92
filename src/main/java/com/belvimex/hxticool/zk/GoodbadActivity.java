/*
 * Runs a review session over a list of saved questions, either the wrong-question book or the
 * good-question book, showing one question at a time in a WebView with answer controls that depend
 * on its type. Button clicks, radio and checkbox changes and a worker runnable feed numbered
 * messages to handleMessage on the UI thread; message 0 sets up a loaded question and 15 reveals
 * its answer and analysis. currentIndex, questionData, selectedAnswer and answerBuffer are the
 * state shared by these paths. The previous and next buttons can also be dragged up and down
 * together, and their height is kept in preferences.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvimex.hxticool.zk.bean.Ti;
import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/*做选择题模块*/

public class GoodbadActivity extends BaseActivity implements Handler.Callback,
		View.OnTouchListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
	Button fullButton;
	private Button adviceConfirmButton, adviceCancelButton;
	Button answerNextButton, answerUpButton, okAnswerButton,
			okButton, backButton;
	AlertDialog.Builder dialogBuilder;
	Dialog feedbackDialog;
	RadioGroup radioGroup;
	CheckBox cbAnswerA, cbAnswerB, cbAnswerC, cbAnswerD;
	LinearLayout checkBoxLayout, okLayout, backLayout;
	WebView webView;
	EditText adviceEditText, answerEditText;
	RelativeLayout titleLayout;
	TextView titleText;
	Handler handler;
	LinearLayout resultLayout,upDownLayout;

	/**
	 * Only the flags the code reads matter here: fullscreen tracks the full-screen toggle, and
	 * dragged tells the click handler that the last touch on a nav button was a drag.
	 */
	boolean isFirst = true;
	boolean fullscreen = false;
	boolean dragged = false;// 拖动标志
	/**
	 * touchStartY moves along with each ACTION_MOVE so that every step shifts by an increment,
	 * while touchStartRawY stays at the ACTION_DOWN point for the drag test.
	 */
	int touchStartY;
	private int touchStartRawY;
	int initialPage = 1;
	List questionList = new ArrayList();
	/**
	 * Zero-based position in questionList; it is replaced by the intent's "index" in initData.
	 */
	int currentIndex = 1;
	Ti questionData;
	boolean hasError = false;
	/**
	 * Letters answered for type 22 (checkboxes) and type 99 (radio taps), in the order they were
	 * picked; it is recreated empty by message 0.
	 */
	StringBuffer answerBuffer;
	private String subjectName;
	private int screenHeight, screenWidth;
	private int category;
	private int lastPage;
	/**
	 * The value "error" means no single choice has been made yet for a type 21 question.
	 */
	private String selectedAnswer = "error";
	/**
	 * False after previous and true after next, so LoadQuestionRunnable steps back the right way
	 * when a load fails.
	 */
	boolean movedForward = true;

	// 主界面有一个选项菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "题目报错");
		menu.add(0, 1, 0, "亮度调节");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids 0 and 1 match the ids given to menu.add in onCreateOptionsMenu.
		switch (item.getItemId()) {
		case 0:
			View adviceView = View
					.inflate(this, R.layout.edit_advice, null);
			adviceEditText = (EditText) adviceView
					.findViewById(R.id.et_protect_confirm);
			adviceConfirmButton = (Button) adviceView
					.findViewById(R.id.bt_protect_edit_ok);
			adviceCancelButton = (Button) adviceView
					.findViewById(R.id.bt_protect_eidt_cancle);
			adviceCancelButton
					.setOnClickListener(new AdviceCancelClickListener(this));
			adviceConfirmButton.setOnClickListener(new AdviceConfirmClickListener(this));
			feedbackDialog = new Dialog(this, R.style.dialog);
			feedbackDialog.setContentView(adviceView);
			feedbackDialog.show();
			break;

		case 1:
			ToastUtil.showBrightnessDialog(this);
			break;
		}
		return true;
	}

	@Override
	protected final void findViews() {
		fullButton = (Button) findViewById(R.id.bt_full);
		upDownLayout=(LinearLayout)findViewById(R.id.upordown);
		titleLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		titleText = (TextView) findViewById(R.id.tv_subject);
		answerUpButton = (Button) findViewById(R.id.answer_up1);
		answerNextButton = (Button) findViewById(R.id.answer_next1);
		okAnswerButton = (Button) findViewById(R.id.bt_okanswer);
		okButton = (Button) findViewById(R.id.ti_keguan_ok_button);
		backButton = (Button) findViewById(R.id.answer_back);
		resultLayout = (LinearLayout) findViewById(R.id.linearLayout2);
		checkBoxLayout = (LinearLayout) findViewById(R.id.answer_linerlayout_checkBox);
		okLayout = (LinearLayout) findViewById(R.id.ti_keguan_ok_linearlayout);
		backLayout = (LinearLayout) findViewById(R.id.answer_linearlayoutBack);
		cbAnswerA = (CheckBox) findViewById(R.id.cb_answer_A);
		cbAnswerB = (CheckBox) findViewById(R.id.cb_answer_B);
		cbAnswerC = (CheckBox) findViewById(R.id.cb_answer_C);
		cbAnswerD = (CheckBox) findViewById(R.id.cb_answer_D);
		webView = (WebView) findViewById(R.id.wv_webview);
		radioGroup = (RadioGroup) findViewById(R.id.answer_radioGroup);
		answerEditText = (EditText) findViewById(R.id.answer_Mchoice);
	}

	@Override
	protected final void onViewClick(View v) {
		switch (v.getId()) {
		// This button answers questions that have no selectable answer: it hides the controls,
		// reveals the answer (15) and clears the selections (101).
		case R.id.ti_keguan_ok_button:
			resetViews();
			handler.sendEmptyMessage(15);
			handler.sendEmptyMessage(101);
			break;

		case R.id.bt_okanswer:
			// Type 21 is single choice and uses selectedAnswer; every other type uses
			// answerBuffer. Empty input shows a toast and leaves the question on screen.
			if ("21".equals(questionData.getType())) {
				if ("error".equals(selectedAnswer)) {
					ToastUtil.show(context, "请答题...");
					break;
				} else if(!"error".equals(selectedAnswer)) {
					checkAnswer(selectedAnswer);
				}
			} else {
				if (answerBuffer.length() == 0) {
					ToastUtil.show(context, "请答题...");
					break;
				} else if(answerBuffer.length()!=0){
					checkAnswer(answerBuffer.toString());
				}
			}
			// This runs after checkAnswer so the answer has been graded before message 101
			// unchecks the boxes, which also removes their letters from answerBuffer.
			handler.sendEmptyMessage(101);
			resetViews();
			handler.sendEmptyMessage(15);
			break;

		case R.id.answer_back:
			// Drops the last typed letter, for example "ABD" becomes "AB", and mirrors the buffer
			// into the edit text.
			if (answerBuffer.length() != 0) {
				answerBuffer.delete(answerBuffer.length() - 1,
						answerBuffer.length());
				answerEditText.setText(answerBuffer.toString());
			}
			break;
		case R.id.bt_full:
			if (!fullscreen) {
				fullButton.setBackgroundResource(R.drawable.menu_exitfullscreen);
				fullscreen = true;
				titleLayout.setVisibility(View.GONE);
				// Hides the title bar and sets FLAG_FULLSCREEN; the else branch clears that flag
				// again and shows the title.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				fullscreen = true;
			} else {
				fullButton.setBackgroundResource(R.drawable.menu_fullscreen);
				fullscreen = false;
				titleLayout.setVisibility(View.VISIBLE);
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(params);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				fullscreen = false;
			}
			break;
		case R.id.answer_up1:
			// A touch that has just dragged the buttons is not treated as navigation. onTouch
			// returns false, so the click still arrives after ACTION_UP has set dragged.
			if (!dragged) {
				movedForward=false;
				if (currentIndex == 0) {
					ToastUtil.show(context, "已是第一题");
					break;
				}
				currentIndex--;
				load();
				new Thread(new LoadQuestionRunnable(this)).start();
				resultLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.answer_next1:
			if (!dragged) {
				movedForward=true;
				// At the last index, message 99 shows the last-question toast and the index does
				// not change.
				if (currentIndex == questionList.size() - 1) {
					handler.sendEmptyMessage(99);
					break;
				}
					load();
					currentIndex++;
					new Thread(new LoadQuestionRunnable(this)).start();
					resultLayout.setVisibility(View.VISIBLE);
				}
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initData() {
		layoutNavButtons();
		// The list, subject, start index and category all come from the launching intent. A
		// category of 4 means the wrong-question book, and it is also the default when the extra
		// is missing.
		questionList = (List) getIntent().getSerializableExtra("list");
		lastPage = 0;
		subjectName = getIntent().getStringExtra("subjet");
		currentIndex = getIntent().getIntExtra("index", 0);
		category=getIntent().getIntExtra("cateryid", 4);
		dialogBuilder = new AlertDialog.Builder(this);
		titleText.setText(AppConfig.subjectTitle);
		handler = new Handler(this);
	}

	@Override
	protected final void setViews() {
		// Relies on category having already been read in initData.
		if(category==4){
			titleText.setText("错题本");
		}
		else{
			titleText.setText("好题本");
		}
		
		findViewById(R.id.bt_handin).setVisibility(View.GONE);
		findViewById(R.id.answer_up).setVisibility(View.GONE);
		findViewById(R.id.answer_next).setVisibility(View.GONE);
		fullButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		answerUpButton.setOnClickListener(this);
		answerNextButton.setOnClickListener(this);
		answerNextButton.setOnTouchListener(this);
		answerUpButton.setOnTouchListener(this);
		okAnswerButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		cbAnswerA.setOnCheckedChangeListener(this);
		cbAnswerB.setOnCheckedChangeListener(this);
		cbAnswerC.setOnCheckedChangeListener(this);
		cbAnswerD.setOnCheckedChangeListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		try {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.getSettings().setPluginsEnabled(true);
			webView.getSettings().setBlockNetworkImage(false);
			webView.getSettings().setBuiltInZoomControls(true); // 设置支持缩放
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webView.setBackgroundColor(0);
			webView.setBackgroundResource(R.drawable.background);
			webView.setWebViewClient(new PageWebViewClient(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With caching off, every question reloads its HTML rather than showing stale content.
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The first question is fetched off the UI thread by LoadQuestionRunnable.
		load();
		new Thread(new LoadQuestionRunnable(this)).start();
	}

	private void layoutNavButtons() {
		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		// The saved "y" top margin is applied to both nav buttons. With nothing saved they sit at
		// half the screen height, for example 640 on a screen 1280 pixels high.
		int y = preferences.getInt("y", screenHeight / 2);

		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) answerUpButton
				.getLayoutParams();
		RelativeLayout.LayoutParams layoutparams2 = (RelativeLayout.LayoutParams) answerNextButton
				.getLayoutParams();
		layoutparams.topMargin = y;
		answerUpButton.setLayoutParams(layoutparams);
		layoutparams2.topMargin = y;
		answerNextButton.setLayoutParams(layoutparams2);
	}

	/**
	 * 重置界面。(将答题控件隐藏)
	 */
	private void resetViews() {
		okAnswerButton.setVisibility(View.GONE);
		radioGroup.setVisibility(View.GONE);
		checkBoxLayout.setVisibility(View.GONE);
		okLayout.setVisibility(View.GONE);
		backLayout.setVisibility(View.GONE);
		layoutNavButtons();
	}

	/**
	 * 检查回答是否正确
	 * 
	 * @param given
	 *            回答的答案
	 */
	private void checkAnswer(String given) {
		// Types 21 and 22 answers are compared after trimming. Type 22 needs equal length, and
		// every answer letter must appear in given in any order, so "CA" matches "AC". Type 99
		// compares position by position, so "BA" does not match "AB".
		String answer = questionData.getAnswer().trim();
		boolean same = true;
		if ("21".equals(questionData.getType())) {
			same = given.equals(answer);
		}

		else if ("22".equals(questionData.getType())) {

			if (given.length() == answer.length()) {
				for (int i = 0; i < answer.length(); i++)
					if (given.indexOf(answer.charAt(i)) == -1)
						same = false;
			} else {
				same = false;
			}
		} else if ("99".equals(questionData.getType())) {
			// Answer mode "0" means there is nothing to grade, so no result is recorded.
			if ("0".equals(questionData.getObjective_flag()))
				return;
			else {
				if (given.length() == answer.length()) {
					for (int i = 0; i < answer.length(); i++)
						if (answer.charAt(i) != given.charAt(i))
							same = false;
				} else {
					same = false;
				}
			}
		}
		String prefix = "";
		// The result HTML shows the user's answer. The correct flag is set to 1 for a right answer
		// and 0 for a wrong one.
		if (same) {
			prefix = "回答正确！";
			questionData.setResultHtml("<div style=\"color:#ff0000\"><p>"
					+ prefix + "</p><p>您的回答是："
					+ given + "</p></div>");
			questionData.setCorrect(1);
		} else {
			prefix = "回答错误！";
			questionData.setResultHtml("<div  style=\"color:#ff0000\"><p>"
					+ prefix + "</p><p>您的回答是："
					+ given + "</p></div>");
			questionData.setCorrect(0);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			// Message 0 resets the per-question answer state, then shows only the controls for
			// this type. Type 99 in mode 1 uses the radio group plus a backspace row, and mode 0
			// shows only the OK button.
			selectedAnswer = "error";
			answerBuffer = new StringBuffer();
			handler.sendEmptyMessage(101);
			resetViews();
			switch (Integer.parseInt(questionData.getType())) {
			case 21:
				radioGroup.setVisibility(View.VISIBLE);
				okAnswerButton.setVisibility(View.VISIBLE);
				break;
			case 22:
				checkBoxLayout.setVisibility(View.VISIBLE);
				okAnswerButton.setVisibility(View.VISIBLE);
				break;
			case 99:
				if ("1".equals(questionData.getObjective_flag())) {
					radioGroup.setVisibility(View.VISIBLE);
					okAnswerButton.setVisibility(View.VISIBLE);
					backLayout.setVisibility(View.VISIBLE);
					answerEditText.setText("");
				} else if ("0".equals(questionData.getObjective_flag())) {
					okLayout.setVisibility(View.VISIBLE);
				}
				break;
			}
			dismissLoading();
			webView.loadDataWithBaseURL(
					null,
					"<html><header></header><body style= background:#f3f3f3;><div style=\"font-family:ee\"><P><div style=\"font-size:18px;  \" ></P></div>"+ 
					"<div style=\"border:1px solid #bdbdbd;padding:10px 10px 10px 10px; \">"
							+ questionData.getContentString() + "</div></body></html>",
					"text/html", "utf-8", null);
			break;
		// Builds the reveal view: question content, the grade of the answer given, then answer,
		// then analysis, each in its own bordered block. The result and nav area is hidden until
		// next or previous is pressed.
		case 15:
			String content = "<html><header></header><body style= background:#f3f3f3;><div style=\"font-family:ee\"><P><div style=\"font-size:18px;  \" ></P></div>"+ 
					"<div style=\"border:1px solid #bdbdbd;padding:10px 10px 10px 10px; \">"+ 
					questionData.getContentString()+ "</div>"+ 
					questionData.getResultHtml()+
					"<div style=\"border:solid 1px #bdbdbd; background:#ede9f5;padding:10px 10px 10px 10px;\">"
					+ questionData.getAnswer()
					+ "</div>"
					+ "<div style=\"border:solid 1px #bdbdbd; background:#ede9f5;padding:10px 10px 10px 10px;\">"
					+ questionData.getAnalys() + "</div></div></body></html>";
			resultLayout.setVisibility(View.GONE);
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
					null);
			break;
		case 6:
			dismissLoading();
			ToastUtil.show(context, "网络出错");
			break;
		case 99:
			dismissLoading();
			ToastUtil.show(context, "已是最后一题");
			break;
		case 101:
			radioGroup.clearCheck();
			cbAnswerA.setChecked(false);
			cbAnswerB.setChecked(false);
			cbAnswerC.setChecked(false);
			cbAnswerD.setChecked(false);
			break;
		case 102:
			dismissLoading();
			ToastUtil.show(context, "提交成功,非常感谢");
			break;
		case 103:
			dismissLoading();
			ToastUtil.show(context, "提交失败,请稍后再试");
			break;
		// Message 100 moves forward one question and loads it on a new worker thread.
		case 100:
			dismissLoading();
			currentIndex++;
			new Thread(new LoadQuestionRunnable(this)).start();
			break;

		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragged = false;
			touchStartY = (int) event.getRawY();
			touchStartRawY = touchStartY;
			break;
		case MotionEvent.ACTION_UP:
			// A vertical movement of more than 20 pixels between down and up counts as a drag. The
			// button's resulting top is saved for layoutNavButtons.
			if (Math.abs((int) event.getRawY() - touchStartRawY) > 20) {
				dragged = true;
			}
			int y = answerNextButton.getTop();
			SharedPreferences.Editor edit = preferences.edit();
			edit.putInt("y", y);
			edit.commit();
			break;
		case MotionEvent.ACTION_MOVE:
			event.getRawX();
			int moveRawY = (int) event.getRawY();
			int moveY = moveRawY - touchStartY, containerLeft, containerTop, containerRight, containerBottom, lLeft, lRight;
			// 两个按钮一起上下拖动，纵向位置取被拖动的按钮
			if (v.getId() == R.id.answer_up1) {
				containerLeft = answerUpButton.getLeft();
				containerRight = answerUpButton.getRight();
				lLeft = answerNextButton.getLeft();
				lRight = answerNextButton.getRight();
				containerTop = answerUpButton.getTop();
				containerBottom = answerUpButton.getBottom();
			} else {
				lLeft = answerNextButton.getLeft();
				lRight = answerNextButton.getRight();
				containerTop = answerNextButton.getTop();
				containerBottom = answerNextButton.getBottom();
				containerLeft = answerUpButton.getLeft();
				containerRight = answerUpButton.getRight();
			}
			// A move is applied only if the buttons stay within the screen, with 10 pixels kept
			// clear at the bottom. Otherwise touchStartY is left alone, so the next move measures
			// from the last accepted point.
			if (containerLeft >= 0 && containerRight <= screenWidth
					&& containerTop + moveY >= 0 && containerBottom + moveY + 10 <= screenHeight) {
				answerUpButton.layout(containerLeft, containerTop + moveY,
						containerRight, containerBottom + moveY);
				answerNextButton.layout(lLeft, containerTop + moveY, lRight,
						containerBottom + moveY);
				touchStartY = (int) event.getRawY();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (button.getId()) {
		case R.id.cb_answer_A:
			// Letters are appended in the order they are checked, so checking C and then A gives
			// "CA". Unchecking removes that letter wherever it sits.
			if (isChecked) {
				answerBuffer.append("A");
			} else {
				removeAnswerChar("A");
			}
			break;
		case R.id.cb_answer_B:
			if (isChecked) {
				answerBuffer.append("B");
			} else {
				removeAnswerChar("B");
			}
			break;
		case R.id.cb_answer_C:
			if (isChecked) {
				answerBuffer.append("C");
			} else {
				removeAnswerChar("C");
			}
			break;

		case R.id.cb_answer_D:
			if (isChecked) {
				answerBuffer.append("D");
			} else {
				removeAnswerChar("D");
			}
			break;

		}
	}

	private void removeAnswerChar(String string) {
		if (answerBuffer.length() != 0) {
			// Deletes the first occurrence only. Missing letters and an empty buffer are ignored.
			int index = answerBuffer.indexOf(string);
			if (index >= 0)
				answerBuffer.deleteCharAt(index);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Callbacks that arrive before any question has loaded are ignored.
		if (questionData != null)
			switch (Integer.parseInt(questionData.getType())) {
			case 21:
				switch (group.getCheckedRadioButtonId()) {
				case R.id.radioButton1:
					selectedAnswer = "A";
					break;
				case R.id.radioButton2:
					selectedAnswer = "B";
					break;
				case R.id.radioButton3:
					selectedAnswer = "C";
					break;
				case R.id.radioButton4:
					selectedAnswer = "D";
					break;
				default:
					break;
				}
				break;

			// For type 99 each tap appends a letter and then clears the check, so the same option
			// can be picked again. The clearCheck callback reports no selection and falls to
			// default.
			case 99:
				switch (group.getCheckedRadioButtonId()) {
				case R.id.radioButton1:
					answerBuffer.append("A");
					answerEditText.setText(answerBuffer.toString());
					radioGroup.clearCheck();
					break;
				case R.id.radioButton2:
					answerBuffer.append("B");
					answerEditText.setText(answerBuffer.toString());
					radioGroup.clearCheck();
					break;
				case R.id.radioButton3:
					answerBuffer.append("C");
					answerEditText.setText(answerBuffer.toString());
					radioGroup.clearCheck();
					break;
				case R.id.radioButton4:
					answerBuffer.append("D");
					answerEditText.setText(answerBuffer.toString());
					radioGroup.clearCheck();
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs.
		setContentView(R.layout.homeworkdetaillayout);
		setCustomTitleBar(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Clears the WebView's cache and history when the activity is destroyed.
			webView.clearCache(true);
			webView.clearHistory();
		}
		super.onDestroy();
	}
}

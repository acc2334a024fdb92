/*
 * Screen for writing a question or a comment with up to three attached photos and an emoji grid.
 * initViews passes the text input to ToastUtil.restoreDraft and reloads saved photo paths into
 * three slots; photoPaths, files and photoViews share the slot index, and AppConfig.photoCount
 * counts the filled slots. Activity results with RESULT_OK go to a PhotoTask thread. The face
 * toggle's tag records whether the emoji grid is showing, and toggleFacePanel, hideFacePanel and
 * showKeyboard switch between the grid and the soft keyboard. uploadImages sends each filled slot
 * to uploadUrl, which onCreate builds from a string resource.
 */
package com.belvimex.hxticool.zk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvimex.hxticool.zk.adapter.FaceAdapter;
import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.BitmapUtil;
import com.belvimex.hxticool.zk.tools.StringUtils;
import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.tools.UploadUtil;

import java.io.File;

public class BangBangPub extends BaseActivity {
	/**
	 * The intent's "id" extra as text, or "2" when the extra is absent.
	 */
	String extraId;
	View[] photoViews;
	ImageView faceToggle;
	private ImageView photoButton;
	/**
	 * files, photoPaths and photoViews are indexed by slot 0 to 2; a null path means an empty
	 * slot.
	 */
	File[] files;
	String[] photoPaths;
	private TextView titleText;
	private ImageView backButton;
	/**
	 * Passed to ToastUtil.showOptionsDialog along with the dialog titles.
	 */
	String[] photoTitles;
	private ImageView photoView1;
	private ImageView photoView3;
	private ImageView photoView2;
	private Button submitButton;
	/**
	 * Static, so the layout of the most recently created screen is reachable without an instance.
	 */
	public static LinearLayout messageLayout;
	EditText contentInput;
	/**
	 * Storage keys for the saved path of each of the three slots, read in initViews.
	 */
	String[] tempImageNames;
	private LinearLayout clearWordsLayout;
	TextView wordCountText;
	/**
	 * Key passed to ToastUtil.restoreDraft for the text input.
	 */
	String tempPrefix = "temp_Question";
	String uploadUrl;
	String captureUri;
	/**
	 * 0 or 1 titles the screen as a question; any other value titles it as a comment.
	 */
	int mode;
	InputMethodManager inputMethodManager;
	/**
	 * Set in onCreate and cleared in onDestroy, so a finished screen is no longer referenced here.
	 */
	public static Context appContext;
	private GridView faceGrid;
	FaceAdapter faceAdapter;
	FrameLayout formLayout;

	// 创建hanlder更新UI界面
	final Handler uiHandler = new PubUploadHandler(this);

	/**
	 * Allocates the three slot arrays. The listener fields at the end of the class are created by
	 * their initializers before this body runs, so they already exist when initViews attaches
	 * them.
	 */
	public BangBangPub() {
		this.files = new File[3];
		this.photoTitles = new String[3];
		this.photoPaths = new String[3];
		tempImageNames = new String[] { "temp_Question_image", "temp_Question_image2",
		"temp_Question_image3" };
		mode = 0;
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		// Cancelled results are ignored; others are processed on a PhotoTask thread that reports
		// back through the callback.
		if (resultCode == RESULT_OK) {
			PhotoResultCallback callback = new PhotoResultCallback(this);
			new PhotoTask(this, requestCode, data, callback).start();
		}
	}

	/**
	 * Restores the face icon and clears the tag; a null tag is the grid-hidden state that
	 * toggleFacePanel checks.
	 */
	final void hideFacePanel() {
		faceToggle.setImageResource(R.drawable.widget_bar_face);
		faceToggle.setTag(null);
		faceGrid.setVisibility(View.GONE);
	}

	// 依次上传已选择的图片
	static void uploadImages(BangBangPub pub) {
		// Goes through the slots in order and skips empty ones; each file is sent to uploadUrl
		// with a name taken from its path.
		for (int i = 0; i < pub.photoPaths.length; i++) {
			String path = pub.photoPaths[i];
			if (path != null) {
				UploadUtil.uploadFile(path, UploadUtil.getFileName(path), pub.uploadUrl);
			}
		}
	}

	// 切换回键盘输入
	static void showKeyboard(BangBangPub pub) {
		// Setting the tag first makes toggleFacePanel take its else branch, so this always shows
		// the keyboard and hides the grid.
		pub.faceToggle.setTag(Integer.valueOf(1));
		pub.toggleFacePanel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.bangbang_pub);
		setWindowFlag(true);
		// The URL ends with an empty filename parameter; uploadImages passes the file name to the
		// upload call separately.
		this.uploadUrl = getString(R.string.hxurl) + "restAPI3.0/user_question?action=pic_upload&_method=POST" + "&filename=";
		// appContext, mode and extraId are set before super.onCreate, so they are ready when the
		// base class runs.
		appContext = this;
		this.inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		mode = getIntent().getIntExtra("mode", 0);
		this.extraId = getIntent().getIntExtra("id", 2) + "";
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		appContext = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back with the emoji grid open only closes the grid and consumes the key; otherwise
			// the screen finishes.
			if (this.faceGrid.getVisibility() != View.VISIBLE) {
				finish();
				return super.onKeyDown(keyCode, event);
			} else {
				hideFacePanel();
				return true;
			}
		}
		// Every key other than Back goes on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen always closes an emoji grid that was left open.
		if (this.faceGrid.getVisibility() == View.VISIBLE) {
			hideFacePanel();
		}
	}

	final void toggleFacePanel() {
		// A null tag means the grid is hidden, so the keyboard is hidden and the grid shown. A set
		// tag brings the keyboard back and hides the grid.
		if (faceToggle.getTag() == null) {
			inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(),0);// 隐藏键盘
			faceToggle.setImageResource(R.drawable.widget_bar_keyboard);
			faceToggle.setTag(Integer.valueOf(1));
			faceGrid.setVisibility(View.VISIBLE);
		} else {
		    inputMethodManager.showSoftInput(contentInput, 0);
			hideFacePanel();
		}
	}

	@Override
	protected final void initViews() {
		titleText = (TextView) findViewById(R.id.title);
		formLayout = (FrameLayout) findViewById(R.id.question_pub_form);
		backButton = (ImageView) findViewById(R.id.back_id);
		messageLayout = (LinearLayout) findViewById(R.id.question_pub_message);
		photoView1 = (ImageView) findViewById(R.id.question_pub_image);
		photoView2 = (ImageView) findViewById(R.id.question_pub_image2);
		photoView3 = (ImageView) findViewById(R.id.question_pub_image3);
		submitButton = (Button) findViewById(R.id.fabu_id);
		contentInput = (EditText) findViewById(R.id.question_pub_content);
		faceToggle = (ImageView) findViewById(R.id.question_pub_footbar_face);
		photoButton = (ImageView) findViewById(R.id.question_pub_footbar_photo);
		clearWordsLayout = (LinearLayout) findViewById(R.id.question_pub_clearwords);
		wordCountText = (TextView) findViewById(R.id.question_pub_numberwords);
		faceToggle.setImageResource(R.drawable.widget_bar_face);
		backButton.setOnClickListener(new BackClickListener(this));
		submitButton.setOnClickListener(submitClickListener);
		photoView1.setOnLongClickListener(photoLongClickListener);
		photoView2.setOnLongClickListener(photoLongClickListener);
		photoView3.setOnLongClickListener(photoLongClickListener);
		photoView1.setOnClickListener(previewClickListener);
		photoView2.setOnClickListener(previewClickListener);
		photoView3.setOnClickListener(previewClickListener);
		faceToggle.setOnClickListener(faceClickListener);
		photoButton.setOnClickListener(photoClickListener);
		clearWordsLayout.setOnClickListener(clearClickListener);
		photoViews = new View[] { photoView1, photoView2, photoView3 };
		contentInput.addTextChangedListener(new WordCountWatcher(this));
		contentInput.setOnClickListener(new EditClickListener(this));
		// Caps the text at 200 characters; longer typed or pasted input is cut.
		InputFilter[] filters = { new InputFilter.LengthFilter(200)};
		this.contentInput.setFilters(filters);
		ToastUtil.restoreDraft(this, this.contentInput, this.tempPrefix);
		// Reset before counting the restored photos, so the count covers only this screen's slots.
		AppConfig.photoCount = 0;
		int i = 0;
		// Visits slots 0 to 2; after the last one it sets up the emoji grid and returns, so
		// faceGrid is only assigned once the photos are restored.
		while (true) {
			if (i >= 3) {
				this.faceAdapter = new FaceAdapter(this);
				this.faceGrid = ((GridView) findViewById(R.id.question_pub_faces));
				this.faceGrid.setAdapter(this.faceAdapter);
				this.faceGrid.setOnItemClickListener(new FaceItemClickListener(this));
				return;
			}
			String preferencePath = ((HxApplication) getApplication())
					.readPref(this.tempImageNames[i]);
			// A slot is filled only when a path was stored and its bitmap loads. For example,
			// stored paths in slots 0 and 2 that both load give photoCount 2 with slot 1 left
			// empty.
			if (!StringUtils.isEmpty(preferencePath)) {
				Bitmap resPhotoBitmap = BitmapUtil.loadBitmap(preferencePath);
				if (resPhotoBitmap != null) {
					this.photoPaths[i] = preferencePath;
					this.files[i] = new File(preferencePath);
					((ImageView) this.photoViews[i]).setImageBitmap(resPhotoBitmap);
					((ImageView) this.photoViews[i]).setVisibility(View.VISIBLE);
					AppConfig.photoCount += 1;
				}
			}
			i++;
		}
	}

	@Override
	protected final void initListeners() {
	
	}

	@Override
	protected final void handleClick(View v) {
		
	}

	@Override
	protected final void initData() {
		// Modes 0 and 1 both count as a question.
		if ((mode == 0) || (mode == 1)) {
			titleText.setText("发布问题");
		} else {
			titleText.setText("发布评论");
		}
	}

	private android.view.View.OnClickListener faceClickListener = new FaceClickListener(this);

	public final void showPhotoDialog(CharSequence[] titles) {
		// Shows the source dialog while the count is below the limit; a count of 3 or 100 shows
		// the limit toast instead.
		if (AppConfig.photoCount != 3 && AppConfig.photoCount != 100) {
			ToastUtil.showOptionsDialog(this, titles, photoTitles);
		} else {
			ToastUtil.showToast(context, "最多只能上传3张图片");
		}

	}

	private android.view.View.OnClickListener photoClickListener = new PhotoClickListener(this);

	private android.view.View.OnClickListener clearClickListener = new ClearClickListener(this);

	private android.view.View.OnLongClickListener photoLongClickListener = new PhotoLongClickListener(this);

	private android.view.View.OnClickListener previewClickListener = new PreviewClickListener(this);

	private android.view.View.OnClickListener submitClickListener = new SubmitClickListener(this);
}

/*
 * Edits a note or homework entry: up to 500 characters of text, an emoji panel and up to three
 * pictures, with the mode extra (4 or 5) choosing the title and the upload URL. initViews restores
 * the text draft and any saved picture paths into three slots. Index i of imageViews, uploadPaths,
 * imageFiles and tempNoteImageKeys all refer to the same slot. startPublish hides the form and
 * starts an upload thread. uploadPictures posts each filled slot as multipart data, gathers the
 * returned addresses in picUrls and only then starts the submit thread. questionPubMessage is
 * static so the static startPublish can reach it, and context is set in onCreate and cleared in
 * onDestroy.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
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
import com.belvimex.hxticool.zk.db.DbHelper;
import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.AuthUtil;
import com.belvimex.hxticool.zk.tools.BitmapUtil;
import com.belvimex.hxticool.zk.tools.StringUtils;
import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.tools.UploadUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 名称：DohomeworkActivity
 * 功能：写手记和作业
 */
public class DohomeworkActivity extends BaseActivity {
	
	public static LinearLayout questionPubMessage;
	public static Context context;

	TextView numberWords;//10/500的字数的提示
	GridView faceGrid;//最底下的表情UI
	FaceAdapter faceAdapter;//表情UI的adapter
	ImageView faceButton;//表情按钮
	
	private ImageView photoButton,imageView1,imageView2,imageView3;//选择图片的按钮
	private LinearLayout clearWordsLayout;//清空输入框和数字，“取消”
	private File cameraFile1, cameraFile2, cameraFile3;//得到照片的文件
	private String photoPath1, photoPath2, photoPath3,uploadPath1, uploadPath2,uploadPath3;//照片的path的字符串
	View[] imageViews;//放照片的三个控件	
	InputMethodManager inputManager;//控制键盘的消失出现的
	AlertDialog.Builder dialogBuilder;
	String uploadUrl;
	String questionId;
	String examId;
	String subjectId;
	String dbType;
	private TextView titleView;
	String contentString;
	FrameLayout pubFormLayout;
	private ImageView backButton;
	EditText contentEdit;
	private Button publishButton;
	/**
	 * Each array takes the fields' values when the instance is built, and those values are all
	 * null. Later writes go to the array slots and leave those fields unchanged.
	 */
	File[] imageFiles = { cameraFile1, cameraFile2, cameraFile3 };	
	String[] cameraPaths = { photoPath1, photoPath2, photoPath3 };	
	String[] uploadPaths = { uploadPath1, uploadPath2,uploadPath3 };
	int mode=0;//在哪个界面，手记，作业
	/**
	 * Preference keys for the text draft and for the three saved picture paths, one key per slot.
	 */
	String tempQuestionKey = "temp_Question", tempNoteImageKeys[] = { "temp_NOtes_image", "temp_NOtes_image2",
			"temp_NOtes_image3" };

	/**
	 * Raised once per parsed picture response in uploadPictures, before the "null" check.
	 */
	int uploadedCount = 0;
	/**
	 * Holds comma-terminated picture addresses from the server, e.g. "a.jpg,b.jpg," after two
	 * uploads. It is cleared at the start of each uploadPictures run.
	 */
	StringBuffer picUrls = new StringBuffer();

	final Handler uploadHandler = new UploadResultHandler(this);

	private View.OnClickListener faceClickListener = new FaceButtonClickListener(this);

	private View.OnClickListener photoClickListener = new PhotoButtonClickListener(this);

	private View.OnClickListener clearClickListener = new ClearWordsClickListener(this);

	private View.OnLongClickListener imageLongClickListener = new ImageLongClickListener(this);

	private View.OnClickListener imageClickListener = new PubImageClickListener(this);

	private View.OnClickListener publishClickListener = new PublishClickListener(this);

	/**
	 * 显示发送中的提示并隐藏输入区，按类型启动上传线程
	 */
	static void startPublish(DohomeworkActivity activity, int type) {
		questionPubMessage.setVisibility(View.VISIBLE);
		activity.pubFormLayout.setVisibility(View.GONE);
		// Type 0 starts UploadThread and type 1 starts FileUploadThread. Any other type leaves the
		// form hidden with nothing started.
		switch (type) {
		case 0:
			new UploadThread(activity).start();
			break;
		case 1:
			new FileUploadThread(activity).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Clearing the tag is what marks the panel as closed for toggleFacePanel.
	 */
	final void hideFacePanel() {
		faceButton.setImageResource(R.drawable.paint_pen);
		faceButton.setTag(null);
		faceGrid.setVisibility(View.GONE);
	}

	/**
	 * 逐张以 multipart 方式上传图片，返回的图片地址拼接到 picUrls 中
	 */
	static void uploadPictures(DohomeworkActivity activity) {
		try {
			// Reset so a second publish does not keep addresses from an earlier attempt.
			activity.picUrls.setLength(0);
			for (int i = 0; i < activity.uploadPaths.length; i++) {
				String path = activity.uploadPaths[i];
				// Empty slots are skipped, so only chosen pictures produce a request.
				if (path != null) {
					String fileName = UploadUtil.getFileName(path);
					String url = activity.uploadUrl + fileName;
					Log.i("tag", "看文件名1-----" + fileName);
					Log.i("tag", "看文件名2-----" + path);
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("token", AppConfig.userInfo.getToken());
					params.put("username", AppConfig.userInfo.getUserName());
					params.put("logintype", "1");
					// The parameters become a JSON object, with logintype stored as the number 1
					// rather than a string. AuthUtil.encode of that JSON is sent in the "Digest"
					// Authorization header.
					JSONObject json = new JSONObject();
					if (!params.isEmpty()) {
						for (Map.Entry<String, Object> entry : params.entrySet()) {
							if (entry.getKey().equals("logintype")) {
								json.put(entry.getKey(), Integer.parseInt((String) entry.getValue()));
								continue;
							}
							json.put(entry.getKey(), entry.getValue());
						}
					}
					String digest = AuthUtil.encode(json.toString());
					String response = null;
					try {
						HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
						// Chunked streaming with 1048576-byte chunks lets the body be sent without
						// a known length.
						connection.setChunkedStreamingMode(1048576);
						connection.setDoInput(true);
						connection.setDoOutput(true);
						connection.setUseCaches(false);
						connection.setRequestMethod("POST");
						connection.setRequestProperty("Connection", "Keep-Alive");
						connection.setRequestProperty("Charset", "UTF-8");
						// The boundary "******" here must match the delimiter lines written into
						// the body below.
						connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "******");
						connection.setRequestProperty("Authorization", "Digest " + digest);
						connection.setConnectTimeout(5000);
						DataOutputStream out = new DataOutputStream(connection.getOutputStream());
						out.writeBytes("--" + "******" + "\r\n");
						// The file name in the part header is the text after the last "/", e.g.
						// "/sdcard/x/p1.jpg" gives "p1.jpg".
						out.writeBytes("Content-Disposition: form-data;Content-Type: image/jpeg;name=\"mypic\"; filename=\""
								+ path.substring(path.lastIndexOf("/") + 1) + "\"\r\n");
						out.writeBytes("\r\n");
						FileInputStream fileIn = new FileInputStream(path);
						// An 8388608-byte buffer is allocated for every picture.
						byte[] buffer = new byte[8388608];
						while (true) {
							// The file is copied until read returns -1. Then the part's closing
							// CRLF and the final "--******--" boundary are written and flushed
							// before the response code and body are read.
							int read = fileIn.read(buffer);
							if (read == -1) {
								fileIn.close();
								out.writeBytes("\r\n");
								out.writeBytes("--" + "******" + "--" + "\r\n");
								out.flush();
								int responseCode = connection.getResponseCode();
								InputStream inputStream = connection.getInputStream();
								InputStreamReader reader = new InputStreamReader(inputStream, "utf-8");
								// Only the first line of the body is read, so the JSON parsed
								// below has to be on that line.
								response = new BufferedReader(reader).readLine();
								System.out.println(String.valueOf(response) + responseCode);
								out.close();
								inputStream.close();
								break;
							}
							out.write(buffer, 0, read);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A missing "pic" key, or a value equal to the string "null", throws. The
					// outer catch rethrows it, so no submit thread starts, and earlier addresses
					// stay in picUrls.
					String pic = new JSONObject(response).getString("pic");
					activity.uploadedCount++;
					if ("null".equals(pic)) {
						throw new Exception();
					}
					activity.picUrls.append(pic + ",");
				}
			}
			// Reached only after every filled slot was uploaded without a throw.
			new Thread(new SubmitRunnable(activity)).start();
		} catch (Throwable thrown) {
			// Passes any throwable on unchanged, checked ones included, without a throws clause on
			// this method.
			throw rethrow(thrown);
		}
	}

	static void toggleFacePanel(DohomeworkActivity activity) {
		// A null tag means the panel is closed. Opening it hides the soft keyboard, shows the
		// keyboard icon and tags the button with 1. Otherwise the keyboard is shown again and the
		// panel is hidden.
		if (activity.faceButton.getTag() == null) {
			activity.inputManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
			activity.faceButton.setImageResource(R.drawable.widget_bar_keyboard);
			activity.faceButton.setTag(Integer.valueOf(1));
			activity.faceGrid.setVisibility(View.VISIBLE);
		} else {
			activity.inputManager.showSoftInput(activity.contentEdit, 0);
			activity.hideFacePanel();
		}
	}

	/**
	 * Uploads each filled slot through UploadUtil.uploadFile, with the same URL and file-name rule
	 * as uploadPictures. No results are collected here.
	 */
	static void uploadPictureFiles(DohomeworkActivity activity) {
		for (int i = 0; i < activity.uploadPaths.length; i++) {
			String path = activity.uploadPaths[i];
			if (path != null) {
				UploadUtil.uploadFile(path, UploadUtil.getFileName(path), activity.uploadUrl);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled. The image work runs on a background thread that
		// reports through the listener.
		if (resultCode == RESULT_OK) {
			ImageResultListener listener = new ImageResultListener(this);
			new ImageResultThread(this, requestCode, data, listener).start();
		}
	}


	@Override
	protected final void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		pubFormLayout = (FrameLayout) findViewById(R.id.question_pub_form);
		backButton=(ImageView) findViewById(R.id.back_id);
		questionPubMessage = (LinearLayout) findViewById(R.id.question_pub_message);

		//选择图片放的区域
		imageView1 = (ImageView) findViewById(R.id.question_pub_image);
		imageView2 = (ImageView) findViewById(R.id.question_pub_image2);
		imageView3= (ImageView) findViewById(R.id.question_pub_image3);
		
		//提交按钮
		publishButton = (Button) findViewById(R.id.fabu_id);
		
		//内容
		contentEdit = (EditText) findViewById(R.id.question_pub_content);
		//表情
		faceButton = (ImageView) findViewById(R.id.question_pub_footbar_face);
		//图片
		photoButton = (ImageView) findViewById(R.id.question_pub_footbar_photo);
		//清空取消输入
		clearWordsLayout = (LinearLayout) findViewById(R.id.question_pub_clearwords);
		//还能再输入多少个字
		numberWords = (TextView) findViewById(R.id.question_pub_numberwords);
		
		//几个点击事件
		backButton.setOnClickListener(new BackClickListener(this));
		
		publishButton.setOnClickListener(publishClickListener);
		imageView1.setOnLongClickListener(imageLongClickListener);
		imageView2.setOnLongClickListener(imageLongClickListener);
		imageView3.setOnLongClickListener(imageLongClickListener);
		imageView1.setOnClickListener(imageClickListener);
		imageView2.setOnClickListener(imageClickListener);
		imageView3.setOnClickListener(imageClickListener);
		faceButton.setOnClickListener(faceClickListener);
		photoButton.setOnClickListener(photoClickListener);
		clearWordsLayout.setOnClickListener(clearClickListener);

		imageViews = new View[] { imageView1, imageView2, imageView3 };

		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		contentEdit.setOnClickListener(new ContentClickListener(this));

		InputFilter[] filters = { new InputFilter.LengthFilter(500) };
		contentEdit.setFilters(filters);
		
		ToastUtil.restoreDraft(this, contentEdit, tempQuestionKey);
		// The picture count restarts at 0 and rises only for restored paths whose bitmap loads. A
		// saved path that no longer decodes leaves its slot empty and uncounted.
		AppConfig.pictureCount = 0;
		for (int index = 0; index < 3; index++) {
			String picPath = ((HxApplication) getApplication()).readPref(tempNoteImageKeys[index]);
			
			if (!StringUtils.isEmpty(picPath)) {
				
				Bitmap bitmap=BitmapUtil.loadBitmap(picPath);
				
				if (bitmap != null) {
					uploadPaths[index] = picPath;
					imageFiles[index] = new File(picPath);
					((ImageView) imageViews[index]).setImageBitmap(bitmap);
					((ImageView) imageViews[index])
							.setVisibility(ImageView.VISIBLE);
					AppConfig.pictureCount++;
				}
			}
		}

		faceAdapter = new FaceAdapter(this);
		faceGrid = (GridView) findViewById(R.id.question_pub_faces);
		faceGrid.setAdapter(faceAdapter);
		faceGrid.setOnItemClickListener(new FaceItemClickListener(this));
	}

	@Override
	protected final void onViewClick(View v) {
	}

	public final void showPhotoChoices(CharSequence[] titles) {
		// A pictureCount of 3 means all three slots are taken; picking is also refused when it
		// equals 100.
		if(AppConfig.pictureCount==3||AppConfig.pictureCount==100){
			ToastUtil.showToast(appContext,"最多只能上传3张图片");
			return;
		}
		ToastUtil.showPictureChooser(this,titles, cameraPaths);
	}

	@Override
	protected final void initData() {
		dbHelper=new DbHelper(appContext);
		// Only modes 4 and 5 set the title and uploadUrl; any other mode leaves uploadUrl null.
		// Each URL ends in "filename=" so that uploadPictures can append the file name.
		if(mode==4){
			titleView.setText("随手记");
			// 笔记库
			uploadUrl=getString(R.string.hxurl) + "restAPI3.0/notes_exercise?action=pic_upload&_method=POST&filename=";
		}else if(mode==5){
			titleView.setText("作业");
			// 作业库
			uploadUrl=getString(R.string.hxurl) + "student/hx_20@13_paid_pic/action.php?filename=";
		}
	}
	
	@Override
	protected final void initEvents() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dohomework);
		setFullScreen(true);
		context = this;
		dialogBuilder = new AlertDialog.Builder(this);
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		// Extras are read before super.onCreate, so mode already holds its value if initData runs
		// during that call.
		questionId=getIntent().getStringExtra("ti_id");
		examId=getIntent().getStringExtra("exam_id");
		mode=getIntent().getIntExtra("mode", 0);
		subjectId=getIntent().getStringExtra("subject_id");
		dbType=getIntent().getStringExtra("dbtype");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		context = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji panel and consumes the key. Only with the panel closed
		// does it finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			if (faceGrid.getVisibility() == View.VISIBLE) {
				hideFacePanel();
				return true;
			} else {
				finish();
				return super.onKeyDown(keyCode, event);
			}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The emoji panel is closed on every return to the screen.
		if (faceGrid.getVisibility() == View.VISIBLE) {
			hideFacePanel();
		}
	}

	// 不声明也能抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}

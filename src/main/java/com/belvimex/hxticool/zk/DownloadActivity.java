/*
 * The start button's label text doubles as its state. A start or restart label turns into the
 * pause label, a pause label turns back into the start label, and any other label shows a result
 * toast and closes the screen. Each start or pause click sets paused and resumeRequested and
 * launches a new DownloadRunnable. The cancel button and the back key set exitRequested. The
 * fields are package-visible so the runnable and DownloadHandler, both built with this activity,
 * can reach them.
 */
package com.belvimex.hxticool.zk;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvimex.hxticool.zk.model.DownloadBean;
import com.belvimex.hxticool.zk.tools.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Shows a download's details and drives it with one start/pause button and a cancel button. The
 * work itself runs in DownloadRunnable.
 */
public class DownloadActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to true by the cancel button and the back key; nothing here resets it to false.
	 */
	public boolean exitRequested = false;

	ProgressBar progressBar;
	Button startButton;
	private Button endButton;
	private TextView title;
	private TextView company;
	private TextView size;
	private TextView version;
	TextView processText;
	boolean downloading = true;
	boolean paused = false;
	DownloadBean downloadBean;
	String filePath;

	/**
	 * Joins all lines of the file with their line breaks dropped. A missing file yields an empty
	 * string, and any other read error returns whatever was read so far.
	 */
	private String readFileText(File file) {
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			reader = new BufferedReader(new FileReader(file));
			String text = null;
			while ((text = reader.readLine()) != null) {
				sb.append(text);
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				paused = false;
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	Handler handler = new DownloadHandler(this);
	boolean resumeRequested = false;
	int progress = 0;

	@Override
	protected final void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		startButton = (Button) findViewById(R.id.bt_startdown);
		endButton = (Button) findViewById(R.id.bt_enddown);
		title = (TextView) findViewById(R.id.title);
		company = (TextView) findViewById(R.id.company);
		size = (TextView) findViewById(R.id.size);
		version = (TextView) findViewById(R.id.version);
		processText = (TextView) findViewById(R.id.tv_process);
	}

	@Override
	protected final void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.bt_startdown:
			// The label text decides the action, so changing these strings, or the strings set
			// below, changes the button's behaviour.
			if ("开始下载".equals(startButton.getText().toString())
					|| "重新下载".equals(startButton.getText().toString())) {
				startButton.setText("暂停");
				paused = false;
				resumeRequested = false;
			} else if ("暂停".equals(startButton.getText().toString())) {
				startButton.setText("开始下载");
				// Pausing also starts a new runnable, with both paused and resumeRequested set to
				// true.
				paused = true;
				resumeRequested = true;
			} else {
				paused = false;
				ToastUtil.showDownloadResult(this, downloadBean.getQuestionList(),
						downloadBean.getName(), 1,
						0);
				finish();
				break;
			}
			// A new thread starts on every start or pause click; none is reused.
			new DownloadRunnable(this).start();
			break;
		case R.id.bt_enddown:
			// As with the back key, a running download stops at its next question and the screen
			// closes.
			exitRequested = true;
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected final void initData() {
		// If the extra is missing, downloadBean is null and the next line throws.
		downloadBean = (DownloadBean) getIntent().getSerializableExtra(
				"downbean");
		filePath = downloadBean.getFilePath();
	}

	@Override
	protected final void bindListeners() {
		startButton.setOnClickListener(this);
		endButton.setOnClickListener(this);
		title.setText("名称:" + downloadBean.getName() + "");
		company.setText("数量:一共" + downloadBean.getQuestionList().size() + "题！");
		size.setText("大小:" + downloadBean.getSize());
		version.setText("版本:" + downloadBean.getVersion());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.maindown);
		setWindowFlag(true);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 处理手机返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This only raises the flag; super.onKeyDown still handles the key, which by default
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitRequested = true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

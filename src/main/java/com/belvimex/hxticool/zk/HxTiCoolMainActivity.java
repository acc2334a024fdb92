/*
 * Shows the six section buttons, search, the user's nickname, and the error and good book counts.
 * initData queues a background task that fetches both counts from the history list endpoint and
 * posts them to the handler. The handler stores them on the application object and refreshes the
 * labels. onResume also redraws from the stored values, so until the fetch returns the labels show
 * whatever the application already held.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面：六个栏目、搜索、昵称，以及错题本和好题本的题数
 */
public class HxTiCoolMainActivity extends BaseActivity {
	private TextView nick, cuotinum, haotinum;
	private View zhuanti, zhenti, homework, cuoti, haoti, more, search;

	/*
	 * 1：取得错题本(arg1)和好题本(arg2)的题数
	 */
	private Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				((HxApplication) getApplication()).errorbooknum = msg.arg1;
				((HxApplication) getApplication()).goodbooknum = msg.arg2;
				showbooknum();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ticool_mainlayout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		nick = (TextView) findViewById(R.id.main_nick);
		cuotinum = (TextView) findViewById(R.id.main_cuotinum);
		haotinum = (TextView) findViewById(R.id.main_haotinum);
		zhuanti = findViewById(R.id.main_zhuanti);
		zhenti = findViewById(R.id.main_zhenti);
		homework = findViewById(R.id.main_homework);
		cuoti = findViewById(R.id.main_cuoti);
		haoti = findViewById(R.id.main_haoti);
		more = findViewById(R.id.main_more);
		search = findViewById(R.id.ib_search);
	}

	@Override
	protected void initData() {
		Constant.executorService.execute(new GetBookNum());
	}

	@Override
	protected void setViews() {
		String nickname = userInfoBean.getNick();
		// Falls back to the email when the nickname is null or empty, since TextUtils.isEmpty
		// covers both cases.
		nick.setText(TextUtils.isEmpty(nickname) ? userInfoBean.getEmail() : nickname);
		zhuanti.setOnClickListener(this);
		zhenti.setOnClickListener(this);
		homework.setOnClickListener(this);
		cuoti.setOnClickListener(this);
		haoti.setOnClickListener(this);
		more.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the application's stored counts on every return, without a new request.
		showbooknum();
	}

	private void showbooknum() {
		cuotinum.setText(String.valueOf(((HxApplication) getApplication()).errorbooknum));
		haotinum.setText(String.valueOf(((HxApplication) getApplication()).goodbooknum));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each section button records its section name through section() before building the
		// intent; search skips that step, and any other id starts nothing.
		switch (v.getId()) {
		case R.id.main_zhuanti:
			intent = section(1, ZhentiActivity.class);
			break;
		case R.id.main_zhenti:
			// Past papers open the shared filter screen with category 2; the book screens get 4 or
			// 5, the same ids the count request uses.
			intent = section(2, ZhenAndExmaSelectActivity.class).putExtra("cateryid", 2);
			break;
		case R.id.main_homework:
			intent = section(3, HomeworkActivity.class);
			break;
		case R.id.main_cuoti:
			intent = section(4, BookActivity.class).putExtra("cateryid", 4);
			break;
		case R.id.main_haoti:
			intent = section(5, BookActivity.class).putExtra("cateryid", 5);
			break;
		case R.id.main_more:
			intent = section(6, MoreActivity.class);
			break;
		case R.id.ib_search:
			intent = new Intent(this, SearchActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}

	/**
	 * 记下栏目名（做题界面用作标题），返回打开该栏目的Intent
	 */
	private Intent section(int sectionIndex, Class<?> cls) {
		// Constant.userprocess is looked up by the section number, 1 to 6, that onClick passes.
		Constant.userprocessname = Constant.userprocess.get(sectionIndex);
		return new Intent(this, cls);
	}

	/**
	 * 错题本和好题本的题数，取法同BookActivity的第一页
	 */
	private class GetBookNum implements Runnable {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			// This is the same token, username and logintype set that LoadListRunnable passes in
			// this argument position as headers.
			map.put("token", userInfoBean.getToken());
			map.put("username", userInfoBean.getEmail());
			map.put("logintype", "1");
			try {
				// Both counts are fetched one after the other on this thread; if either request
				// fails, no message is sent and the labels keep their old values.
				han.sendMessage(han.obtainMessage(1, count(map, 4), count(map, 5)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// cateryid 4：错题本，history_type 1；5：好题本，history_type 2
		private int count(Map<String, String> map, int cateryid) throws Exception {
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("history_type", cateryid == 4 ? "1" : "2");
			String st = HttpClient.sendRequest2(getText(R.string.hxurl)
					+ "restAPI2.0/history/list/0,100", map2, map, "GET", "utf-8");
			// The count is the size of the parsed list, not a total field from the server.
			return JsonService.GetBookData(st, cateryid).size();
		}
	}
}

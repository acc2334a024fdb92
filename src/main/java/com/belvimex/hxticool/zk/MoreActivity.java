/*
 * Shows the app's "more" menu as a list whose row positions pick an action: logout, a version
 * check, a page in MoreItemActivity, or another activity. A Weibo follow with on-demand
 * authorization is another of these actions. The version check and the APK download run on worker
 * threads and report back through the Handler han by message code, which shows the dialogs and
 * toasts. A download's file name is kept on HxApplication so that the install step can find the
 * file.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.bean.UserInfoBean;
import com.belvimex.hxticool.zk.service.DownloadNotificationService;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends BaseActivity {

	/**
	 * Version-check result: CheckVersion replaces it, and the dialog's confirm button reads its
	 * "url" entry to start the download.
	 */
	Map<String, String> map = new HashMap<String, String>();

	/**
	 * Row labels, index-matched with IMAGES; the click handler relies on these positions.
	 */
	public static final String[] TEST_STRINGS = {

	"检查更新", "使用帮助", "联系我们", "关于我们", "官方网站", "用户注销", "意见反馈", "微博绑定",
			"关注题酷官方微博", "修改密码"

	};
	public static final int[] IMAGES = { R.drawable.checkupdate,
			R.drawable.help, R.drawable.contact, R.drawable.aboutus,
			R.drawable.myweb, R.drawable.logout,
			R.drawable.feedback,R.drawable.weibologo,R.drawable.weibologo,R.drawable.resetpw

	 };

	private ListView listView;
	private TextView title;

	/**
	 * Which preference keys are removed depends on the login flag: 0 clears the account login
	 * keys, 1 clears the Weibo keys, and any other value removes none. The session is then
	 * replaced with an empty UserInfoBean, shared with the application, before returning to login
	 * selection.
	 */
	public void exit() {
		int code = userInfoBean.getLoginFalg();
		if (code == 0) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove("token");
			editor.remove("email");
			editor.remove("user_id");
			editor.remove("isremeber");
			editor.remove("autologin"); 
			editor.commit();
		} else if (code == 1) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove("user_id");
			editor.remove("weibotoken");
			editor.remove("xinlang_nick");
			editor.remove("xinlang_uid");
			editor.remove("xinlang_username");
			editor.commit();
		}
		userInfoBean=null;
		userInfoBean=((HxApplication) getApplication()).userInfoBean=new UserInfoBean();
		Intent intent = new Intent(this, LoginSelectActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void findViews() {
		listView = (ListView) findViewById(R.id.zhenti_listview2);

		title = (TextView) findViewById(R.id.zhenti_titles);
	}

	/**
	 * External storage root, set in initData; downloads go to path + "/ticool".
	 */
	String path;
	private ProgressDialog proDialog;

	@Override
	protected void initData() {

		path = Environment.getExternalStorageDirectory().getAbsolutePath();
		// 创建一个ProgressDialog
		proDialog = new ProgressDialog(MoreActivity.this);
		proDialog.setTitle("");
		proDialog.setMessage("正在检查是否有新版本...");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.zhentilaout);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setViews() {
		listView.setCacheColorHint(0);
		title.setText("更多");
		listView.setAdapter(new MoreAdapter());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 5 is logout behind a confirm dialog, 0 is the version check, and 6, 7,
				// 9 and 8 open feedback, the Weibo binding, password reset and the follow action.
				// The rest (1 to 4) open MoreItemActivity with the position as "itemid".
				if (position == 5) {
					new AlertDialog.Builder(MoreActivity.this)
							.setMessage("你确定要注销吗？")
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
											exit();
										}
									}).show();

				} else if (position == 0) {
					proDialog.show();
					new Thread(new CheckVersion()).start();

				} else if (position == 6) {
					Intent intent = new Intent(MoreActivity.this,
							FeedBackActivity.class);
					startActivity(intent);
				} else if (position == 7) {
					Intent intent = new Intent(MoreActivity.this,
							PersionInfoActivity.class);
					startActivity(intent);
				} else if (position == 9) {
					Intent intent = new Intent(MoreActivity.this,
							ResetPwActivity.class);
					startActivity(intent);
				} else if (position == 8) {
					creatFriendShips();
				}

				else {

					Intent intent = new Intent(MoreActivity.this,
							MoreItemActivity.class);
					intent.putExtra("itemid", position);
					startActivity(intent);
				}
			}
		});
		// When started with "isdown", the download begins right away and the screen closes. The
		// worker thread keeps running after finish().
		if (getIntent().getBooleanExtra("isdown", false)) {
			Toast.makeText(MoreActivity.this.getApplicationContext(),
					"开始下载更新", Toast.LENGTH_LONG).show();
			new Thread(new HiappDownLoad(getIntent().getStringExtra("urlString"))).start();
			finish();
		}
	}

	/**
	 * Created on the main thread, so it runs the worker threads' results there. Codes: 1 newer
	 * version, 2 same version, 3 download done, 4 network error, 12 Weibo authorized, 100
	 * downloading, 101 follow succeeded, 102 follow error.
	 */
	private Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			proDialog.dismiss();
			switch (msg.what) {
			case 1:
				// The map holds "version", "description" and "url", as parsed by
				// JsonService.GetVerson.
				@SuppressWarnings("unchecked")
				final Map<String, String> st = (Map<String, String>) msg.obj;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MoreActivity.this);
					builder.setMessage(
							"你的当前版本为:" + versionName + ",最新版本为:"+st.get("version")+",\n是否下载最新版本？\n更新内容：\n"
									+ st.get("description"))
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
											// Constant.isdowning stops a second download from
											// starting while one runs.
											if (!Constant.isdowning) {
												Toast.makeText(
														MoreActivity.this
																.getApplicationContext(),
														"开始下载更新",
														Toast.LENGTH_LONG)
														.show();

												new Thread(
														new HiappDownLoad(
																map.get("url")))
														.start();
											}
											else {
												Toast.makeText(
														MoreActivity.this
																.getApplicationContext(),
														"正在下载...",
														Toast.LENGTH_LONG)
														.show();
											}
										}
									}).show();
				} else {
					Toast.makeText(
							MoreActivity.this.getApplicationContext(),
							"请检查sdcard是否存在。", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				@SuppressWarnings("unchecked")
				final Map<String, String> st2 = (Map<String, String>) msg.obj;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MoreActivity.this);
				builder.setMessage(
						"您的已经是最新版本,当前版本为：V" + versionName + "\n更新内容：\n"
								+ st2.get("description"))
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).show();
				break;
			case 3:
				// Hands the downloaded APK to the system installer, using the file name that the
				// HiappDownLoad constructor saved.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + path + "/ticool/"
						+ ((HxApplication) getApplication()).filenamestringString),
						"application/vnd.android.package-archive");
				startActivity(intent);
				break;
			case 4:
				Toast.makeText(MoreActivity.this.getApplicationContext(),
						"连接网络出错", Toast.LENGTH_LONG).show();
				break;
			case 12:
				creatFriendShips();
				break;
			case 100:
				Toast.makeText(getApplicationContext(), "正在下载...", Toast.LENGTH_LONG)
						.show();
				break;
			case 101:
				Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_LONG)
				.show();
				break;
			case 102:
				Toast.makeText(getApplicationContext(), "已经关注", Toast.LENGTH_LONG)
				.show();
				break;
			}

		}
	};

	class MoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With login flag 1 the count drops by one, so the last row ("修改密码", position 9) is
			// not shown.
			return userInfoBean.getLoginFalg() == 1 ? TEST_STRINGS.length - 1
					: TEST_STRINGS.length;

		}

		@Override
		public String getItem(int position) {

			return TEST_STRINGS[position];

		}

		@Override
		public long getItemId(int position) {

			return position;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored as the row's tag when a recycled view is passed in, so
			// findViewById runs only for new rows.
			ItemViews content = new ItemViews();
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.zhentisujectitemlayout, null);
				content.name = (TextView) convertView
						.findViewById(R.id.zhentisujectitem_label);
				content.image = (ImageView) convertView
						.findViewById(R.id.zhentisujectitem_image);
				convertView.setTag(content);
			} else {

				content = (ItemViews) convertView.getTag();
			}

			content.name.setText(TEST_STRINGS[position]);
			content.image.setImageResource(IMAGES[position]);

			return convertView;
		}

		private class ItemViews {

			TextView name;
			ImageView image;

		}
	}

	/**
	 * Installed version, set on the CheckVersion thread and shown in the handler's dialogs.
	 */
	private String versionName;

	/**
	 * Fetches the server version for this grade. It sends 1 if the version string differs from the
	 * installed one in any way, for example "1.3" against "1.2", and 2 if it is identical. Any
	 * exception becomes message 4.
	 */
	private class CheckVersion implements Runnable {

		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("grade_id", getString(R.string.gradeid));
			try {
				String st = HttpClient
						.sendRequest2(getText(R.string.hxurl) + "restAPI2.0/ticool/version", params,
								null, "GET", "utf-8");

				map = JsonService.GetVerson(st);

				versionName = getApplication().getPackageManager()
						.getPackageInfo("com.belvimex.hxticool.zk",
								0).versionName;
				map.get("version").replaceAll("\\.", "");
				if (!map.get("version").equals(versionName)) {

					Message msg = new Message();
					msg.obj = map;
					msg.what = 1;
					han.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = map;
					msg.what = 2;
					han.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				han.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Downloads the APK from the given URL into path/ticool and reports progress through
	 * DownloadNotificationService.
	 */
	public class HiappDownLoad implements Runnable {
		private String downloadUrl = "";

		/**
		 * Keeps the text after the last '/' as the file name, for example ".../files/ticool.apk"
		 * gives "ticool.apk". The notification service is started here, before run() waits for it.
		 */
		public HiappDownLoad(String urlString) {
			((HxApplication) getApplication()).filenamestringString = urlString
					.substring(urlString.lastIndexOf("/") + 1,
							urlString.length());
			downloadUrl = urlString;
			startService(new Intent(getApplicationContext(),DownloadNotificationService.class));
		}

		@Override
		public void run() {
			try {
				// 等下载通知服务启动：startService是异步的
				while (((HxApplication) getApplication()).mDownloadNotificationService == null) {
					Thread.sleep(100);
				}
				// Reset for each download so that the first computed percentage (0) is always
				// sent.
				lastsize = -1;
				URL url = new URL(downloadUrl);

				// 根据URL打开连接
				URLConnection connection = url.openConnection();

				InputStream in = connection.getInputStream();

				File dir = new File(path + "/ticool");
				// 判断指定文件夹是否存在，不存在则创建
				if (!dir.exists()) {
					dir.mkdirs();
				} else {
					if (!dir.isDirectory()) {
						dir.mkdir();
					}
				}

				// 获取请求得到的数据内容长度
				int contentLength = connection.getContentLength();

				// 创建文件输出流对象
				FileOutputStream out = new FileOutputStream(path + "/ticool/"
						+ ((HxApplication) getApplication()).filenamestringString);
				int size = 0;
				int len = 0;
				byte[] buf = new byte[1024];

				// 循环读取从网络上获取的数据流
				while ((len = in.read(buf)) != -1) {

					// 将新数据流中的数据（从第0位到第(len-1)位）写入文件中
					out.write(buf, 0, len);
					size += len;
					// 每下载10%更新一次通知栏进度
					int percent = size * 100 / contentLength / 10 * 10;
					if((percent % 10) == 0&&lastsize!=percent){
						lastsize=percent;
						((HxApplication) getApplication()).
						mDownloadNotificationService.sendNotifation(percent);
					}
					

				}
				
				out.flush();
				out.close();
				in.close();
				// Sent only after the stream is fully written and closed, so the installer sees
				// the complete file.
				han.sendEmptyMessage(3);
			} catch (Exception e) {
				e.printStackTrace();

				han.sendEmptyMessage(4);
			}
		}
	}
	/**
	 * Last progress value sent to the notification, shared between download runs.
	 */
	int lastsize=-1;

	
    /**
     * Follows a fixed Weibo account. Without an access token it opens the auth dialog instead,
     * whose success sends message 12, and that calls this method again, now with the token.
     */
    private void creatFriendShips(){
    	
    	String uid="3225619330";
    	 WeiboParameters bundle = new WeiboParameters();
        
        if (!TextUtils.isEmpty(uid)) {
            bundle.add("uid", uid);
        }
        	
        if(userInfoBean.getAccessToken()==null){
    		Weibo weibo= new Weibo();
    		weibo.setupConsumerConfig("YOUR_WEIBO_APP_KEY", "http://www.sina.com");
    		weibo.startAuthDialog(this, new AuthDialogListener());
    	}else{
    		 bundle.add("access_token",userInfoBean.getAccessToken());
    		 AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner();
    		 weiboRunner.request("https://api.weibo.com/2/friendships/create.json", bundle, "POST",new RequestListener() {
				
				@Override
				public void onIOException(IOException e) {
					
				}
				
				@Override
				public void onError(WeiboException e) {
					// Any API error, including an account already followed, is reported as "已经关注".
					// IO errors show nothing.
					han.sendEmptyMessage(102);
					
				}
				
				@Override
				public void onComplete(String response) {
					han.sendEmptyMessage(101);
					
				}
			});
    	}
    }
    /**
     * On success it stores the token on the session and clears the WebView cookies before retrying
     * the follow through the handler.
     */
    class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			
			String access_token = values.getString("access_token");
			userInfoBean.setAccessToken(access_token);
			CookieSyncManager.createInstance(getApplicationContext());
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().removeAllCookie();
			han.sendEmptyMessage(12);
		}

		@Override
		public void onError(WeiboDialogError e) {
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
		}
	}
}

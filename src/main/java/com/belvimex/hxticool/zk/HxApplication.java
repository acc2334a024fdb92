/*
 * Holds state shared across the whole app: the current user's info, several lists of ids and file
 * names, a login-type marker and a download service reference. It also keeps two lists of question
 * ids, answered correctly and answered wrongly. Adding an id to one list removes it from the other
 * and adds it only if it is not already there. The remove methods drop matching ids from a single
 * list.
 */
package com.belvimex.hxticool.zk;

import android.os.Environment;

import com.belvimex.hxticool.zk.bean.UserInfoBean;
import com.belvimex.hxticool.zk.service.DownloadNotificationService;

import java.io.File;
import java.util.ArrayList;

public class HxApplication extends com.belvimex.hxticool.zk.tools.BaseApplication {

	public UserInfoBean userInfoBean;

	public ArrayList<String> AllId;
	public ArrayList<String> filename;
	public ArrayList<String> imagefile;
	public ArrayList<String> goodbook;// 正确试题id
	public ArrayList<String> errorbook;// 错误试题id
	public int goodbooknum = 0;// 正确数量
	public int errorbooknum = 0;// 错误试题数量
	/**
	 * "0" is the default; the constants below give the int codes for normal and Weibo login.
	 */
	public String yanzheng = "0";//判断是新浪微博登陆还是正常登陆

	public final static int NORMAL_LOGIN = 0;
	public final static int XWEIBO_LOGIN = 1;
	
	public String filenamestringString;

	public String starttime;

	public DownloadNotificationService mDownloadNotificationService;

	@Override
	public void onCreate() {
		// All lists are created here, so they exist before any activity uses them.
		super.onCreate();
		userInfoBean = new UserInfoBean();
		this.AllId = new ArrayList<String>();
		this.filename = new ArrayList<String>();
		imagefile = new ArrayList<String>();
		goodbook = new ArrayList<String>();
		errorbook = new ArrayList<String>();
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		new File(path + "/english.png");
	}

	/**
	 * Moves an id into the correct-answer list: it is first deleted from errorbook, then appended
	 * to goodbook only if goodbook does not already contain it.
	 */
	public void addGoddBook(String id) {
		for (int i = 0; i < errorbook.size(); i++) {
			if (errorbook.get(i).equals(id)) {
				errorbook.remove(i);
			}
		}
		boolean ishave = false;
		for (int i = 0; i < goodbook.size(); i++) {
			if (goodbook.get(i).equals(id)) {
				ishave = true;
				break;
			}
		}
		if (!ishave)
			goodbook.add(id);
	}

	/**
	 * Mirror of addGoddBook: deletes the id from goodbook, then appends it to errorbook only if it
	 * is not already there.
	 */
	public void addErrorBook(String id) {
		for (int i = 0; i < goodbook.size(); i++) {
			if (goodbook.get(i).equals(id)) {
				goodbook.remove(i);
			}
		}
		boolean ishave = false;
		for (int i = 0; i < errorbook.size(); i++) {
			if (errorbook.get(i).equals(id)) {
				ishave = true;
				break;
			}
		}
		if (!ishave)
			errorbook.add(id);
	}

	/**
	 * Deletes matching ids from goodbook only; errorbook is untouched.
	 */
	public void removegoodbook(String id) {
		for (int i = 0; i < goodbook.size(); i++) {
			if (goodbook.get(i).equals(id)) {
				goodbook.remove(i);
			}
		}
	}

	/**
	 * Deletes matching ids from errorbook only; goodbook is untouched.
	 */
	public void removeerrorbook(String id) {
		for (int i = 0; i < errorbook.size(); i++) {
			if (errorbook.get(i).equals(id)) {
				errorbook.remove(i);
			}
		}
	}
}

package com.belvimex.hxticool.zk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.belvimex.hxticool.zk.model.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps settings in the "ticool" preferences, and the state the other version's screens share.
 */
public class AppConfig {
	public static final String DEFAULT_SAVE_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/ticool/";
	public static int defaultLoopTime = Constant.defaulttime;
	public static int launchState;
	/** Answer counters of the session, shown in the home screen's summary. */
	public static int correctCount, choiceCount, nonChoiceCount;
	/** Width shared by the banner indicator cells: the screen width. */
	public static int gridWidth;
	/** Pictures chosen for a post (BangBangPub) and for a note (DohomeworkActivity). */
	public static int photoCount, pictureCount;
	public static String subjectTitle;
	/* Home grid items, and three lists read by position with the entry chosen from each. */
	public static String[] questionIds = {};
	public static List itemList = new ArrayList();
	public static String selectedItem;
	public static List linkList = new ArrayList();
	public static String currentLink;
	public static List optionList = new ArrayList();
	public static String selectedOption;
	/** The signed-in user, under the three names the screens use. */
	public static CategoryBean userInfo, currentUser, currentCategory;
	private SharedPreferences preferences;

	private AppConfig(Context context) {
		preferences = context.getSharedPreferences("ticool", Context.MODE_PRIVATE);
	}

	public static AppConfig getInstance(Context context) {
		return new AppConfig(context);
	}

	public static void init(Context context) {
		gridWidth = context.getResources().getDisplayMetrics().widthPixels;
		userInfo = currentUser = currentCategory = new CategoryBean(
				((com.belvimex.hxticool.zk.HxApplication) context.getApplicationContext()).userInfoBean);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void remove(String... keys) {
		SharedPreferences.Editor editor = preferences.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}
}

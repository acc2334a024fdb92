package com.belvimex.hxticool.zk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.belvimex.hxticool.zk.model.CategoryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps settings in the "ticool" preferences, and the state the other version's screens share.
 */
public class AppConfig {
	public static final String DEFAULT_SAVE_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/ticool/";
	public static int defaultLoopTime = Constant.defaulttime;
	public static int launchState;
	/** Width shared by the banner indicator cells: the screen width. */
	public static int gridWidth;
	/** Pictures chosen for a post (BangBangPub) and for a note (DohomeworkActivity). */
	public static int photoCount, pictureCount;
	public static String subjectTitle;
	/* Home grid items, and three lists read by position with the entry chosen from each. */
	/* The home grid's entries, one for each of its eight icons and named after it (home_zhuanti,
	 * home_linian, home_tongbu, home_vip, then home_yingyong four times); optionList holds the
	 * same entries. */
	public static String[] questionIds = { "专题", "历年", "同步", "VIP", "应用", "应用", "应用", "应用" };
	/* itemList and linkList are read only at index 9, the local question set, and linkList at 6;
	 * their other entries are not in the code. */
	public static List itemList = new ArrayList(Arrays.asList("", "", "", "", "", "", "", "", "", "本地题酷"));
	public static String selectedItem;
	public static List linkList = new ArrayList(itemList);
	public static String currentLink;
	public static List optionList = new ArrayList(Arrays.asList(questionIds));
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

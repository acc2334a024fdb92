package com.belvimex.hxticool.zk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * Keeps settings in the "ticool" preferences.
 */
public class AppConfig {
	public static final String DEFAULT_SAVE_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/ticool/";
	private SharedPreferences preferences;

	private AppConfig(Context context) {
		preferences = context.getSharedPreferences("ticool", Context.MODE_PRIVATE);
	}

	public static AppConfig getInstance(Context context) {
		return new AppConfig(context);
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

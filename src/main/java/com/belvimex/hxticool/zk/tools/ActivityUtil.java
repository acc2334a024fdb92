package com.belvimex.hxticool.zk.tools;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the screen of the home entry chosen in AppConfig.selectedOption. The screens are named by
 * class name, as in ToastUtil.
 */
public class ActivityUtil {

	/*
	 * 专题: topic practice by subject; 历年: the past papers' filter (its cateryid defaults to 2,
	 * 历年真题); VIP: the purchase screen. Nothing in the code names the screens of 同步 and 应用.
	 */
	public static void startSelected(Activity activity) {
		String name = "专题".equals(AppConfig.selectedOption) ? "ZhentiActivity"
				: "历年".equals(AppConfig.selectedOption) ? "ZhenAndExmaSelectActivity"
				: "VIP".equals(AppConfig.selectedOption) ? "ZhifuActivity" : null;
		if (name != null)
			activity.startActivity(new Intent().setClassName(activity, "com.belvimex.hxticool.zk." + name));
	}
}

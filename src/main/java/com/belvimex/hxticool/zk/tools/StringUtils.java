package com.belvimex.hxticool.zk.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * The day of a "yyyy-MM-dd HH:mm:ss" time, e.g. "2013-05-02 08:30:00" gives "2013-05-02". Any
	 * other text is returned as it is.
	 */
	public static String formatDate(String date) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return new SimpleDateFormat("yyyy-MM-dd").format(format.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}

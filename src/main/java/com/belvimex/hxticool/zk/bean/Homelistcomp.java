/*
 * Orders HomeworkBean objects by creation time, earliest first, by parsing each time as
 * "yyyy-MM-dd HH:mm:ss" on every comparison.
 */
package com.belvimex.hxticool.zk.bean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class Homelistcomp implements Comparator<HomeworkBean> {

	@Override
	public int compare(HomeworkBean lhs, HomeworkBean rhs) {

		// A new SimpleDateFormat is built on each call, so no instance is shared across threads,
		// since SimpleDateFormat is not thread-safe.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date1, date2;
		// A null creation time is treated as 2000-01-01 00:00:00, so it sorts before any later
		// parsed time.
		if (lhs.getCareat_time() == null) {
			date1 = "2000-01-01 00:00:00";
		} else {
			date1 = lhs.getCareat_time();
		}
		if (rhs.getCareat_time() == null) {
			date2 = "2000-01-01 00:00:00";
		} else {
			date2 = rhs.getCareat_time();
		}
		// Both sides start as the same current-time Date. A side whose text fails to parse keeps
		// that value, so an unparsable lhs sorts after an rhs parsed as 2020. If both fail to
		// parse, they compare equal.
		Date date_1 = new Date(), date_2 = date_1;
		try {
			date_1 = format.parse(date1);
		} catch (ParseException e) {

		}
		try {
			date_2 = format.parse(date2);
		} catch (ParseException e) {

		}
		// Date.compareTo is negative when lhs is earlier, which gives ascending order.
		return date_1.compareTo(date_2);
	}
	 

}

package com.belvimex.hxticool.zk.bean;

import java.util.Comparator;

/**
 * Orders NotificationBean by creation time, earliest first.
 */
public class NotifycationCom implements Comparator<NotificationBean> {

	@Override
	public int compare(NotificationBean lhs, NotificationBean rhs) {
		// Returns only -1, 0 or 1; for times 5 and 9 it gives -1, so the earlier one sorts first.
		return lhs.getCareat_time() < rhs.getCareat_time() ? -1
				: (lhs.getCareat_time() == rhs.getCareat_time() ? 0 : 1);
	}
}

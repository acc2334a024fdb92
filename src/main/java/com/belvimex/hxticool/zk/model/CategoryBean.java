package com.belvimex.hxticool.zk.model;

import com.belvimex.hxticool.zk.bean.UserInfoBean;

/**
 * The signed-in user as the other version's screens see it: a view of the login bean that
 * HxApplication shares with every screen.
 */
public class CategoryBean {
	private UserInfoBean userInfoBean;

	public CategoryBean(UserInfoBean userInfoBean) {
		this.userInfoBean = userInfoBean;
	}

	public String getToken() {
		return userInfoBean.getToken();
	}

	/** The login name, which is the e-mail address. */
	public String getUserName() {
		return userInfoBean.getEmail();
	}

	/** The login answer's user_type ("" before a login). */
	public String getUserType() {
		return userInfoBean.getUserType();
	}
}

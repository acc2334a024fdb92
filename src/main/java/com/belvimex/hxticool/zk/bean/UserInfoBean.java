/*
 * Holds the signed-in user's login data: token, e-mail, password, nickname, user id, access token,
 * an int login flag and the user type. userType is the only field given a default; the other
 * strings stay null until set.
 */
package com.belvimex.hxticool.zk.bean;

public class UserInfoBean {
	private String token;
	private String email;
	/**
	 * Has no getter, so the password is stored through setPw but cannot be read back through this
	 * class.
	 */
	private String pw;
	private String nick;
	private String userid;
	private String accessToken;
	private int loginFalg;
	/** From the login answer: "1" for a user who may publish the daily guess. */
	private String userType = "";

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPw(String pw) {
		this.pw = pw;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getLoginFalg() {
		return loginFalg;
	}

	public void setLoginFalg(int loginFalg) {
		this.loginFalg = loginFalg;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}

package com.belvimex.hxticool.zk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A community question or answer as the server lists it.
 */
public class Note implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String content;
	private String userName;
	private String avatar;
	private String date;
	private String commentCount;
	private List<String> images;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** The avatar's file name; "portrait.gif" is the default one. */
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	/** The picture URLs (up to 3), or null. */
	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}

package com.belvimex.hxticool.zk.bean;

/**
 * The choices a question list is filtered by.
 */
public class QuestionFilter {
	private int category;
	private int difficulty;
	private int type;
	private String keyword;

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}

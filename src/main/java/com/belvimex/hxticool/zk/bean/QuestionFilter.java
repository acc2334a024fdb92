package com.belvimex.hxticool.zk.bean;

/**
 * The choices a question list is filtered by.
 */
public class QuestionFilter {
	private int category;
	private int difficulty;
	private int type;
	private String keyword;
	/** Place in the subject list 语文…政治, which is the subject id less one. */
	private int subject;

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getType() {
		return type;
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

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}
}

/*
 * Holds one question: content, title, answer, analysis, scores, counts, flags and choice texts.
 * Most values are strings, counts and flags included. answer and resultHtml start as "" rather
 * than null, and choicesmap starts as an empty map that callers fill through the reference its
 * getter returns.
 */
package com.belvimex.hxticool.zk.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Ti {
	/**
	 * Public and uninitialised, so these three lists read null until a caller assigns them
	 * directly; they have no accessors.
	 */
	public ArrayList<String> filename, picture, qiz_type;
	private String id;
	private String difficulty;
	private String score;
	private String objective_flag;
	private String test_name;
	private String objective_answer;
	private String option_count;
	private String group_count;
	private String subject_id;
	private String analys;
	private String type;
	private String contentString;
	/**
	 * Starts as "", so an unanswered question gives an empty string rather than null.
	 */
	private String answer = "";
	private String title;
	private String myscore;
	private int cateryid;
	private int correct;
	/**
	 * Also starts as "", so code that reads it before anything is set gets an empty string.
	 */
	private String resultHtml = "";
	/**
	 * The getter returns this map itself, not a copy, so callers add and read choices directly on
	 * the instance; keys and values are both strings.
	 */
	private Map<String, String> choicesmap = new HashMap<String, String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getObjective_flag() {
		return objective_flag;
	}

	public void setObjective_flag(String objective_flag) {
		this.objective_flag = objective_flag;
	}

	public String getTest_name() {
		return test_name;
	}

	public void setTest_name(String test_name) {
		this.test_name = test_name;
	}

	public void setObjective_answer(String objective_answer) {
		this.objective_answer = objective_answer;
	}

	public void setOption_count(String option_count) {
		this.option_count = option_count;
	}

	public void setGroup_count(String group_count) {
		this.group_count = group_count;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getAnalys() {
		return analys;
	}

	public void setAnalys(String analys) {
		this.analys = analys;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContentString() {
		return contentString;
	}

	public void setContentString(String contentString) {
		this.contentString = contentString;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMyscore() {
		return myscore;
	}

	public void setMyscore(String myscore) {
		this.myscore = myscore;
	}

	public void setCateryid(int cateryid) {
		this.cateryid = cateryid;
	}

	public int getCorrect() {
		return correct;
	}

	public void setCorrect(int correct) {
		this.correct = correct;
	}

	public String getResultHtml() {
		return resultHtml;
	}

	public void setResultHtml(String resultHtml) {
		this.resultHtml = resultHtml;
	}

	public Map<String, String> getChoicesmap() {
		return choicesmap;
	}
}

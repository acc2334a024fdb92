/*
 * Describes one homework: its ids, name, creation and log times, the user's score, a comment text,
 * an int flag and the array of its question ids. All values are stored as given, and getCount
 * derives the number of questions from the id array instead of storing it.
 */
package com.belvimex.hxticool.zk.bean;

public class HomeworkBean {
	private String test_id;
	private String realname;
	private String exercise_id;
	private String name;
	private String class_id;
	private String subject_id;
	private String careat_time;
	private String log_time;
	private String my_score;
	private String piyuString;
	private int flag;
	/**
	 * Held by reference: setTi_id stores the caller's array and getTi_id returns that same array,
	 * so a change made through either one shows in getCount.
	 */
	private String[] ti_id;

	public String getTest_id() {
		return test_id;
	}

	public void setTest_id(String test_id) {
		this.test_id = test_id;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setExercise_id(String exercise_id) {
		this.exercise_id = exercise_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getCareat_time() {
		return careat_time;
	}

	public void setCareat_time(String careat_time) {
		this.careat_time = careat_time;
	}

	public String getLog_time() {
		return log_time;
	}

	public void setLog_time(String log_time) {
		this.log_time = log_time;
	}

	public void setMy_score(String my_score) {
		this.my_score = my_score;
	}

	public String getPiyuString() {
		return piyuString;
	}

	public void setPiyuString(String piyuString) {
		this.piyuString = piyuString;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String[] getTi_id() {
		return ti_id;
	}

	public void setTi_id(String[] ti_id) {
		this.ti_id = ti_id;
	}

	/**
	 * The number of questions: the length of ti_id, 0 when there is none.
	 */
	public int getCount() {
		// For example, {"12","15","20"} gives 3, and an empty array gives 0 just as null does.
		return ti_id == null ? 0 : ti_id.length;
	}
}

/*
 * Holds one answered question of a homework: the question id, the given answer and its score as
 * strings, plus an int obj.
 */
package com.belvimex.hxticool.zk.bean;

public class HindinhomeworkBeam {
	private String ti_id;
	private String answer;
	private String score;
	private int obj;

	public String getTi_id() {
		return ti_id;
	}

	public void setTi_id(String ti_id) {
		this.ti_id = ti_id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getObj() {
		return obj;
	}

	public void setObj(int obj) {
		this.obj = obj;
	}
}

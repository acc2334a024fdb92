/*
 * One question in a homework list: a numeric id, the question id as a string, and whether it has
 * been done.
 */
package com.belvimex.hxticool.zk.bean;

public class HomeworkItem {
	private int id;
	private String ti_id;
	private boolean isdone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTi_id() {
		return ti_id;
	}

	public void setTi_id(String ti_id) {
		this.ti_id = ti_id;
	}

	public boolean isIsdone() {
		return isdone;
	}

	public void setIsdone(boolean isdone) {
		this.isdone = isdone;
	}
}

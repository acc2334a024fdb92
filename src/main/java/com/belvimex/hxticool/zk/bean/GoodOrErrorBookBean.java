/*
 * Record of one saved question entry: row id, subject id, question id, content, add time, a flag
 * and a category id. Only the two ids are ints; the rest are plain strings with no format checks.
 * It implements Serializable, so it can be put in an Intent extra or a Bundle.
 */
package com.belvimex.hxticool.zk.bean;

import java.io.Serializable;

public class GoodOrErrorBookBean implements Serializable{

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * field changes. Without it, the JVM derives one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	int id;
	String subject_id;
	String ti_id;
	String content;
	/**
	 * add_time is kept as text exactly as set, and no date format is enforced here.
	 */
	String add_time;
	String flag;
	int cateryid;
	
	public String getAdd_time() {
		return add_time;
	}
	public int getCateryid() {
		return cateryid;
	}
	public String getContent() {
		return content;
	}
	public String getFlag() {
		return flag;
	}
	public int getId() {
		return id;
	}
	public String getSubject_id() {
		return subject_id;
	}
	public String getTi_id() {
		return ti_id;
	}
	/**
	 * The parameter is named adtime but is stored into add_time.
	 */
	public void setAdd_time(String adtime) {
		this.add_time = adtime;
	}
	public void setCateryid(int cateryid) {
		this.cateryid = cateryid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}
	public void setTi_id(String ti_id) {
		this.ti_id = ti_id;
	}
	
	
}

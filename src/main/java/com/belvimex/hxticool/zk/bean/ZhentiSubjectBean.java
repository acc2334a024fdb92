/*
 * One subject entry: a record id, the subject id, the subject name and an int imageid. id has only
 * a setter.
 */
package com.belvimex.hxticool.zk.bean;

public class ZhentiSubjectBean {
	private int id;
	private int subjectId;
	private int imageid;
	private String subjectname;

	public void setId(int id) {
		this.id = id;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getImageid() {
		return imageid;
	}

	public void setImageid(int imageid) {
		this.imageid = imageid;
	}

	public String getSubjectname() {
		return subjectname;
	}

	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}
}

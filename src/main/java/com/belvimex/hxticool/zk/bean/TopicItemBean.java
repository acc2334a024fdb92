/*
 * A topic record with ids, names, subject, knowledge text, type, difficulty, title and an index.
 * It implements Serializable, so Java serialization can write it, for example into an Android
 * Bundle.
 */
package com.belvimex.hxticool.zk.bean;

import java.io.Serializable;

public class TopicItemBean implements Serializable {
	/**
	 * Kept fixed so that serialized copies still load after compatible field changes; an
	 * incompatible change to the fields needs a new value.
	 */
	private static final long serialVersionUID = 1L;
	private int cateryId;
	/**
	 * id is a String while cateryId and subjectId are ints, so id must be compared with equals,
	 * not ==.
	 */
	private String id;
	private String name;
	private int subjectId;
	private String knowledge;
	private String subjectname;
	private int ti_typeId;
	private int difficulty;
	private String title;
	private int tipicindex;

	public int getCateryId() {
		return cateryId;
	}

	public void setCateryId(int cateryId) {
		this.cateryId = cateryId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getKnowledge() {
		return knowledge;
	}

	public void setKnowledge(String knowledge) {
		this.knowledge = knowledge;
	}

	public String getSubjectname() {
		return subjectname;
	}

	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}

	public int getTi_typeId() {
		return ti_typeId;
	}

	public void setTi_typeId(int ti_typeId) {
		this.ti_typeId = ti_typeId;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTipicindex(int tipicindex) {
		this.tipicindex = tipicindex;
	}
}

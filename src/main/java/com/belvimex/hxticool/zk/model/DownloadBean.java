package com.belvimex.hxticool.zk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A downloadable question package: its name, size, version, the address of its file, and its
 * questions (GoodOrErrorBookBean, one per question id).
 */
public class DownloadBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String size;
	private String version;
	private String filePath;
	private List questionList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public List getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List questionList) {
		this.questionList = questionList;
	}
}

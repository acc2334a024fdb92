/*
 * Records one attempt at a question: the ids in nameid and tiid, the start and end times, the
 * answer and correct, all kept as strings. Only correct has a getter and no setter.
 */
package com.belvimex.hxticool.zk.bean;

public class HistoryBean {
	private String nameid;
	private String tiid;
	private String starttime;
	private String endtime;
	private String answer;
	private String correct;

	public String getNameid() {
		return nameid;
	}

	public void setNameid(String nameid) {
		this.nameid = nameid;
	}

	public String getTiid() {
		return tiid;
	}

	public void setTiid(String tiid) {
		this.tiid = tiid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getCorrect() {
		return correct;
	}
}

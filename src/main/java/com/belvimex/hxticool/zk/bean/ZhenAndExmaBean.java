/*
 * Holds one result set of question items along with counts, cateryid, sc and func values, filled
 * through setters. toString prints all fields, including the whole item list.
 */
package com.belvimex.hxticool.zk.bean;

import java.util.ArrayList;

public class ZhenAndExmaBean {

	private int counts;
	private int cateryid;
	private int sc;
	private String func;
	/**
	 * tibean stays null until setTibean is called. The getter returns the same list object, so
	 * callers that modify it change this bean's contents.
	 */
	private ArrayList<TopicItemBean> tibean;
	
	public int getCounts() {
		return counts;
	}
	/**
	 * The tibean part uses ArrayList.toString, which calls toString on each TopicItemBean, so the
	 * output grows with the number of items.
	 */
	@Override
	public String toString() {
		return "ZhenAndExmaBean [counts=" + counts + ", cateryid=" + cateryid
				+ ", sc=" + sc + ", func=" + func + ", tibean=" + tibean + "]";
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public int getCateryid() {
		return cateryid;
	}
	public void setCateryid(int cateryid) {
		this.cateryid = cateryid;
	}
	public int getSc() {
		return sc;
	}
	public void setSc(int sc) {
		this.sc = sc;
	}
	public String getFunc() {
		return func;
	}
	public void setFunc(String func) {
		this.func = func;
	}
	public ArrayList<TopicItemBean> getTibean() {
		return tibean;
	}
	public void setTibean(ArrayList<TopicItemBean> tibean) {
		this.tibean = tibean;
	}
	
}

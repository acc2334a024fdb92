package com.belvimex.hxticool.zk.bean;

import java.io.Serializable;

/**
 * Notification payload that can be read from and written to a '+'-separated string.
 */
public class NotificationBean implements Serializable{

	private static final long serialVersionUID = 6620959006403060732L;
	private int progaram;
	private int n_style;
	private String n_bubble;//气泡内容
	private String title;//标题
	private String content;//内容
	private int linkid;
	/**
	 * Never read here; getSendcontent builds its value anew on each call.
	 */
	private String sendcontent = "";
	private String urlString = "";
	long careat_time;
	
	public long getCareat_time() {
		return careat_time;
	}

	public void setCareat_time(long careat_time) {
		this.careat_time = careat_time;
	}

	public NotificationBean() {
		
	}
	
	/**
	 * Expects at least six '+'-separated fields: style, bubble, title, content, linkid, url. Fewer
	 * fields throw ArrayIndexOutOfBoundsException and a non-numeric style or linkid throws
	 * NumberFormatException. A '+' inside any text field shifts all later fields. progaram and
	 * careat_time are not read.
	 */
	public NotificationBean(String rawString){
		// The '+' is escaped because split takes a regular expression.
		String[] fileds = rawString.split("\\+", -1);
		this.n_style = Integer.parseInt(fileds[0]);
		this.n_bubble = fileds[1];
		this.title = fileds[2];
		this.content = fileds[3];
		this.linkid = Integer.parseInt(fileds[4]);
		this.urlString = fileds[5];
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the linkid
	 */
	public int getLinkid() {
		return linkid;
	}

	/**
	 * @return the n_bubble
	 */
	public String getN_bubble() {
		return n_bubble;
	}

	/**
	 * @return the urlString
	 */
	public String getUrlString() {
		return urlString;
	}

	/**
	 * @param urlString the urlString to set
	 */
	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	/**
	 * @return the n_style
	 */
	public int getN_style() {
		return n_style;
	}

	/**
	 * @return the progaram
	 */
	public int getProgaram() {
		return progaram;
	}

	/**
	 * @return the sendcontent
	 */
	public String getSendcontent() {
		// Writes the same six fields in the order the string constructor reads them, e.g.
		// 1+hi+T+C+5+u; null text fields appear as "null".
		return new StringBuilder().append(n_style).append("+").append(n_bubble)
				.append("+").append(title).append("+").append(content)
				.append("+").append(linkid).append("+").append(urlString)
				.toString();
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param linkid the linkid to set
	 */
	public void setLinkid(int linkid) {
		this.linkid = linkid;
	}

	/**
	 * @param n_bubble the n_bubble to set
	 */
	public void setN_bubble(String n_bubble) {
		this.n_bubble = n_bubble;
	}

	/**
	 * @param n_style the n_style to set
	 */
	public void setN_style(int n_style) {
		this.n_style = n_style;
	}

	/**
	 * @param progaram the progaram to set
	 */
	public void setProgaram(int progaram) {
		this.progaram = progaram;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "NotificationBean [progaram=" + progaram + ", n_style="
				+ n_style + ", n_bubble=" + n_bubble + ", title=" + title
				+ ", content=" + content + ", linkid=" + linkid
				+ ", sendcontent=" + sendcontent + ", urlString=" + urlString
				+ "]";
	}
}

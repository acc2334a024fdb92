package com.belvimex.hxticool.zk.bean;

/**
 * One banner of the home screen: picture URL, position, promotion text and question category
 * ("-1": none).
 */
public class BannerItem {
	private String imageUrl;
	private String index;
	private String detail;
	private String category;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}

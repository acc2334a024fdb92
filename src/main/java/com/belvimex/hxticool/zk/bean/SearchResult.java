package com.belvimex.hxticool.zk.bean;

import java.util.List;

/**
 * One page of papers found by a search.
 */
public class SearchResult {
	private List list;

	public SearchResult(List list) {
		this.list = list;
	}

	public List getList() {
		return list;
	}
}

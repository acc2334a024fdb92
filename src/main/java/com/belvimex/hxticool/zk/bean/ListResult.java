package com.belvimex.hxticool.zk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a community list, read under either name the screens use.
 */
public class ListResult {
	/** CollectItems; raw, as the screens cast it to their own item type. */
	private List list = new ArrayList();

	public List getList() {
		return list;
	}

	public List getItems() {
		return list;
	}
}

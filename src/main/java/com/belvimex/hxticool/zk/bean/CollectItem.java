package com.belvimex.hxticool.zk.bean;

/**
 * The item of every community list: the screens that list questions name it Note, the ones that
 * pass it on (to QuestionDetail) name it CollectItem.
 */
public class CollectItem extends Note {
	private static final long serialVersionUID = 1L;
}

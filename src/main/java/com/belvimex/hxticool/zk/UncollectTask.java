package com.belvimex.hxticool.zk;

/**
 * Takes the question shown in QuestionDetail out of my collection.
 */
public class UncollectTask extends CollectTask {
	public UncollectTask(QuestionDetail detail) {
		super(detail, "uncollect");
	}
}

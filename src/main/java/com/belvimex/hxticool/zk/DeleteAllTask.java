package com.belvimex.hxticool.zk;

/**
 * Deletes my whole collection or all my questions (DeleteSelectedTask with "all").
 */
public class DeleteAllTask extends DeleteSelectedTask {
	public DeleteAllTask(BangBangCollectActivity host) {
		super(host);
		all = true;
	}

	public DeleteAllTask(BangBangMyActivity host) {
		super(host);
		all = true;
	}
}

package com.belvimex.hxticool.zk.listener;

/**
 * Told which page a paged layout (widget.MyScrollLayout) has come to rest on.
 */
public interface ScrollListener {
	void selectPage(int page);
}

package com.belvimex.hxticool.zk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belvimex.hxticool.zk.listener.ScrollListener;

/**
 * The home screen's pages of icons side by side: the same pager as MyScrollLayout, under the
 * names the home screen uses.
 */
public class ScrollLayout extends MyScrollLayout {

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScreenChangeListener(ScrollListener listener) {
		setScrollListener(listener);
	}

	/** Shows the page at once, without the swipe animation. */
	public void setToScreen(int screen) {
		scrollTo(screen * getWidth(), 0);
	}
}

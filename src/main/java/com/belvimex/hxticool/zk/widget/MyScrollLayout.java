/*
 * Places its children in a row and scrolls its own content instead of moving the children. A drag
 * scrolls by the finger's movement. On release, the page nearest the middle is chosen, or the next
 * one over after a fast fling, and a Scroller animates to it while computeScroll applies each
 * frame. currentPage also restores the page after a resize.
 */
package com.belvimex.hxticool.zk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.belvimex.hxticool.zk.listener.ScrollListener;

/**
 * Lays its children side by side, one screen wide each; a swipe moves to the next or previous
 * one and the listener is told the page it settles on.
 */
public class MyScrollLayout extends ViewGroup {
	private static final int FLING_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastX;
	private int currentPage;
	private ScrollListener scrollListener;

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child gets the parent's own specs, so with an exact width every child is one
		// layout-width wide, which the page arithmetic below relies on.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// After a size change the offset is worked out again from currentPage; for example, page 2
		// at width 480 gives a scrollX of 960.
		if (changed)
			scrollTo(currentPage * getWidth(), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			lastX = event.getX();
		// Takes the gesture from the children only once a move is more than 10 px sideways from
		// the down point, so taps still reach them; lastX is shared with onTouchEvent.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - event.getX()), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// Rounds to the nearest page: at width 480 and scrollX 700 this gives (700 + 240) /
			// 480 = 1. The max guards against a zero width before layout.
			int page = (getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1);
			// Velocity is in px per second and is positive when the finger moves right, which
			// means going back a page. For example, on page 1 at scrollX 500 the rounding keeps
			// page 1, and a speed of 800 turns it into page 0.
			if (velocity > FLING_VELOCITY && page >= currentPage)
				page = currentPage - 1;
			else if (velocity < -FLING_VELOCITY && page <= currentPage)
				page = currentPage + 1;
			snapToPage(page);
			// The tracker is released at the end of each gesture, and the next event obtains a new
			// one.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	private void snapToPage(int page) {
		// Clamps to the first and last page; with no children, min gives -1 and max then gives 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = page * getWidth() - getScrollX();
		// The animation lasts one ms per pixel, so 480 px take 480 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		// currentPage and the listener are updated when the animation starts, even when the page
		// is unchanged.
		currentPage = page;
		invalidate();
		if (scrollListener != null)
			scrollListener.selectPage(page);
	}

	@Override
	public void computeScroll() {
		// Called while drawing: each frame moves to the scroller's position and asks for another
		// draw until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}

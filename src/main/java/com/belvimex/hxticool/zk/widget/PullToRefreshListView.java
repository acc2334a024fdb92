/*
 * Adds a text row as the list's first item and hides it with a negative top padding equal to its
 * own height. Touches drive a small state machine. Pulling down from the top shows the header by
 * half the finger's distance, and releasing past the full height starts a refresh. The header then
 * stays shown and the pull logic is skipped until onRefreshComplete.
 */
package com.belvimex.hxticool.zk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose first row is a header the user pulls down: let go past the header's height and
 * the refresh listener runs; onRefreshComplete hides the header again.
 */
public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int IDLE = 0, PULLING = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;
	private TextView header;
	private int headerHeight;
	private int state = IDLE;
	private float startY = -1;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(0xFF616161);
		int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		header.setPadding(0, padding, 0, padding);
		header.setText("下拉刷新");
		header.measure(0, 0);
		// measure(0, 0) gives the natural height, both paddings included. The top padding then
		// shrinks by that height; for example, padding 30 and height 100 leave -70, which hides
		// the header.
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, padding - headerHeight, 0, padding);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** Hides the header after a refresh. */
	public void onRefreshComplete() {
		state = IDLE;
		showHeader(0);
	}

	private void showHeader(int pulled) {
		header.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
		// The bottom padding keeps its original value, so pulled 0 hides the header and pulled
		// equal to headerHeight shows all of it.
		header.setPadding(0, header.getPaddingBottom() - headerHeight + pulled, 0, header.getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull counts only while the list's first row, the header, is at the top; -1
				// means no start point yet.
				startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// If the list reaches its top partway through a drag, the pull is measured from
				// that point.
				if (startY < 0 && getFirstVisiblePosition() == 0)
					startY = event.getY();
				// Takes half the finger's distance: 250 px below the start gives 125, which is
				// past a header of 100, so letting go would refresh.
				int pulled = startY < 0 ? 0 : (int) (event.getY() - startY) / 2;
				if (pulled > 0) {
					state = pulled > headerHeight ? RELEASE_TO_REFRESH : PULLING;
					showHeader(pulled);
				} else if (state != IDLE) {
					onRefreshComplete();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// A refresh starts only when a listener is set; any other release hides the header
				// again.
				if (state == RELEASE_TO_REFRESH && onRefreshListener != null) {
					state = REFRESHING;
					showHeader(headerHeight);
					onRefreshListener.onRefresh();
				} else if (state != IDLE) {
					onRefreshComplete();
				}
				break;
			}
		}
		// Every event still goes to the list, so it keeps scrolling during a pull.
		return super.onTouchEvent(event);
	}
}

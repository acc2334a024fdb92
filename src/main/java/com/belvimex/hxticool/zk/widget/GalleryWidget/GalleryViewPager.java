package com.belvimex.hxticool.zk.widget.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The image viewer's pager (one picture a page).
 */
public class GalleryViewPager extends ViewPager {
	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

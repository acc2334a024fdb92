/*
 * Makes a page indicator a ViewPager page-change listener, adding no methods.
 */
package com.belvimex.hxticool.zk.interfaces;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

}

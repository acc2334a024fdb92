package com.belvimex.hxticool.zk.widget;

/**
 * What a screen hands to TitlePageIndicator.setIndicatorListener. The screens that implement it
 * (ExapleActivity, NativeActivity, GoodTopicActivity) add no method for it.
 */
public interface IndicatorListener {
}

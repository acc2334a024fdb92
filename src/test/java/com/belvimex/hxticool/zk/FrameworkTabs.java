package com.belvimex.hxticool.zk;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own tab host run under Robolectric (robolectric.properties names these shadows):
 * Robolectric's stand-ins for TabActivity, TabHost and TabSpec keep a tab host of their own apart
 * from the layout and never start a tab's activity, so MainActivity's tabs would show nothing.
 * These shadows implement nothing, so the framework's code runs.
 */
public class FrameworkTabs {

	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}

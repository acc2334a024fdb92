package com.belvimex.hxticool.zk.paint;

import android.preference.PreferenceActivity;

/**
 * The drawing screen's settings (the default preferences PaintActivity listens to). It has no
 * setting of its own yet, and the drawing screen's menu shows no item that opens it.
 */
public class SettingsActivity extends PreferenceActivity {
}

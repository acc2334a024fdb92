// Stand-in for the Umeng analytics SDK (com.umeng.a.a), which cannot be had here.
// The app calls it from onCreate/onPause/onResume to report usage; here nothing is recorded,
// so every method does nothing.
package com.umeng.a;

import android.content.Context;

public class a {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}
}

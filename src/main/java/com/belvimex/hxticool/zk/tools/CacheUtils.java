package com.belvimex.hxticool.zk.tools;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The pictures ImageLoader has decoded, kept in memory by URL and size.
 */
public class CacheUtils {
	static final Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/** Drops the decoded pictures; a list about to load afresh calls it. */
	public static void clear() {
		bitmaps.clear();
	}

	public static void reset() {
		clear();
	}
}

package com.belvimex.hxticool.zk.tools;

import java.io.File;

/**
 * The folder of downloaded pictures (ImageLoader's file cache).
 */
public class FileUtils {
	static final String CACHE_DIR = AppConfig.DEFAULT_SAVE_PATH + "cache/";

	public static void deleteCacheFile(String name) {
		new File(CACHE_DIR, name).delete();
	}
}

package com.belvimex.hxticool.zk.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shows pictures from URLs: downloaded once into a cache file (getLocalPath), decoded in the
 * background one at a time, kept in memory (CacheUtils); the default picture stands in when one can't be had.
 * An empty URL shows the loading picture given.
 */
public class ImageLoader {
	private static final int THUMBNAIL_SIDE = 200;
	/** One picture at a time. */
	private static final Executor worker = Executors.newSingleThreadExecutor();
	private Bitmap defaultBitmap;
	/** The picture each view is waiting for, so that a view reused for another one ignores the old. */
	private Map<ImageView, String> waiting = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}

	/** The cache file of the URL's picture. */
	public static String getLocalPath(String url) {
		return FileUtils.CACHE_DIR + Integer.toHexString(url.hashCode()) + "_" + UploadUtil.getFileName(url);
	}

	/**
	 * The cache file of the URL's picture, downloaded first when needed; null when that fails. A
	 * picture on the phone (a path) is its own file.
	 */
	public static String download(String url) {
		if (url.startsWith("/"))
			return new File(url).exists() ? url : null;
		File file = new File(getLocalPath(url));
		if (file.exists())
			return file.getPath();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			file.getParentFile().mkdirs();
			File part = new File(file.getPath() + ".part");
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			out.close();
			in.close();
			return part.renameTo(file) ? file.getPath() : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void loadImage(String url, ImageView view, Bitmap loading) {
		load(url, view, loading, 0);
	}

	public void loadThumbnail(String url, ImageView view, Bitmap loading) {
		load(url, view, loading, THUMBNAIL_SIDE);
	}

	private void load(final String url, final ImageView view, Bitmap loading, final int side) {
		final String key = side + ":" + url;
		Bitmap cached = StringUtils.isEmpty(url) ? loading : CacheUtils.bitmaps.get(key);
		waiting.put(view, key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageBitmap(loading);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				String path = download(url);
				Bitmap bitmap = path == null ? null
						: side == 0 ? BitmapUtil.loadBitmap(path) : BitmapUtil.loadBitmap(path, side);
				if (bitmap != null)
					CacheUtils.bitmaps.put(key, bitmap);
				final Bitmap shown = bitmap != null ? bitmap : defaultBitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(waiting.get(view)))
							view.setImageBitmap(shown);
					}
				});
			}
		});
	}
}

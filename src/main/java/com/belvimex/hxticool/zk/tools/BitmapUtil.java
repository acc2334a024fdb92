package com.belvimex.hxticool.zk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Decodes pictures at a size fit for the screen.
 */
public class BitmapUtil {
	private static final int MAX_SIDE = 800;

	/** The picture file, at most 800 pixels on its longer side; null when it is no picture. */
	public static Bitmap loadBitmap(String path) {
		return loadBitmap(path, MAX_SIDE);
	}

	public static Bitmap loadBitmap(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, maxSide);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Copies the picture at the Uri (the gallery's, or a file) into a new JPEG in dir, at most 800
	 * pixels on its longer side, and returns its path; null when it can't be read.
	 */
	public static String savePicture(Context context, Uri source, String dir) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(source);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options, MAX_SIDE);
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(source);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null)
				return null;
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static int sampleSize(BitmapFactory.Options options, int maxSide) {
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide)
			sample *= 2;
		return sample;
	}
}

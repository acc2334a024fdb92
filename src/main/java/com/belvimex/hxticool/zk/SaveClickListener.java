/*
 * Copies the shown picture off the UI thread: the image is downloaded to a local file, that file
 * is copied in 8 KB blocks under its address's file name, and the outcome is toasted back on the
 * UI thread.
 */
package com.belvimex.hxticool.zk;

import android.view.View;

import com.belvimex.hxticool.zk.tools.ImageLoader;
import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.tools.UploadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the picture the image viewer shows into the app's picture folder.
 */
public class SaveClickListener implements View.OnClickListener {
	private ImageDialog dialog;

	public SaveClickListener(ImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// pageCount serves as the index of the page shown in imageUrls.
		final String url = (String) dialog.imageUrls.get(dialog.pageCount);
		new Thread() {
			@Override
			public void run() {
				File saved = null;
				try {
					String cached = ImageLoader.download(url);
					// A null download leaves saved null, so the failure toast shows.
					if (cached != null) {
						saved = new File(((HxApplication) dialog.getApplication()).getImagePath(), UploadUtil.getFileName(url));
						saved.getParentFile().mkdirs();
						InputStream in = new FileInputStream(cached);
						OutputStream out = new FileOutputStream(saved);
						byte[] buffer = new byte[8192];
						int read;
						while ((read = in.read(buffer)) != -1)
							out.write(buffer, 0, read);
						out.close();
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any read or write error also counts as a failure, even after the file was
					// created.
					saved = null;
				}
				final File file = saved;
				dialog.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(dialog, file != null ? "图片已保存到" + file.getPath() : "保存失败");
					}
				});
			}
		}.start();
	}
}

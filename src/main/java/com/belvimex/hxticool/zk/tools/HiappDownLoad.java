/*
 * Runnable that downloads a file from a fixed URL into the app's private files directory as
 * himarket.apk, replacing any earlier copy. Any error is printed and the task ends.
 */
package com.belvimex.hxticool.zk.tools;

import com.belvimex.hxticool.zk.LoginSelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HiappDownLoad implements Runnable {
	LoginSelectActivity activity ;
	
	public HiappDownLoad(LoginSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			String path = activity.getFilesDir()
					.getAbsolutePath() + "/himarket.apk";
			URL mURL = new URL("http://sc.hiapk.com/Download.aspx?aid=51&sc=1");
			URLConnection mUrlConnection = mURL.openConnection();
			InputStream mInputStream = mUrlConnection.getInputStream();

			FileOutputStream mFileOutputStream = new FileOutputStream(
					new File(path));
			// Copies in 5 KB chunks, writing only the len bytes that each read returned.
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = mInputStream.read(b)) != -1) {
				mFileOutputStream.write(b, 0, len);
			}
			mFileOutputStream.flush();
			mFileOutputStream.close();
			mInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

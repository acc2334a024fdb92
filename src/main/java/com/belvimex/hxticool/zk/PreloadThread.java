/*
 * Sends one GET for this grade's latest version and copies the returned URL and version into
 * mulimage.versionInfo. It then signals VERSION_CHECKED, which MulimageHandler waits for together
 * with the animation's end before it offers an update.
 */
package com.belvimex.hxticool.zk;

import com.belvimex.hxticool.zk.bean.ApkInfo;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the app's latest version (left unknown when that fails), then tells the
 * guide screen's handler.
 */
public class PreloadThread extends Thread {
	private Mulimage mulimage;

	public PreloadThread(Mulimage mulimage) {
		this.mulimage = mulimage;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("grade_id", mulimage.getString(R.string.gradeid));
		try {
			ApkInfo apkInfo = JsonService.getinfo(HttpClient.sendRequest2(mulimage.getString(R.string.hxurl)
					+ "restAPI2.0/ticool/version", params, null, "GET", "utf-8"));
			mulimage.versionInfo.setApkUrl(apkInfo.getApkurl());
			mulimage.versionInfo.setVersion(apkInfo.getVersionString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent outside the try, so a failed check still lets the guide screen go on.
		mulimage.handler.sendEmptyMessage(MulimageHandler.VERSION_CHECKED);
	}
}

package com.belvimex.hxticool.zk;

import android.view.View;

import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.tools.UploadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Publishes the post: its pictures are uploaded first, then the text goes out with their file
 * names (mode 0 a question, 1 a daily guess, 2 and up an answer to the question "id"). An empty
 * text is refused.
 */
public class SubmitClickListener implements View.OnClickListener {
	private BangBangPub pub;

	public SubmitClickListener(BangBangPub pub) {
		this.pub = pub;
	}

	@Override
	public void onClick(View v) {
		final String content = pub.contentInput.getText().toString();
		if (content.trim().length() == 0) {
			ToastUtil.showToast(pub, "请输入内容");
			return;
		}
		pub.inputMethodManager.hideSoftInputFromWindow(pub.contentInput.getWindowToken(), 0);
		BangBangPub.messageLayout.setVisibility(View.VISIBLE);
		pub.formLayout.setVisibility(View.GONE);
		new Thread() {
			@Override
			public void run() {
				BangBangPub.uploadImages(pub);
				StringBuilder pics = new StringBuilder();
				for (String path : pub.photoPaths) {
					if (path != null)
						pics.append(pics.length() > 0 ? "," : "").append(UploadUtil.getFileName(path));
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "publish");
				params.put("mode", String.valueOf(pub.mode));
				params.put("id", pub.extraId);
				params.put("content", content);
				params.put("pics", pics.toString());
				int published = 0;
				try {
					LoadThread.request(pub, params, "POST");
					published = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				pub.uiHandler.sendEmptyMessage(published);
			}
		}.start();
	}
}

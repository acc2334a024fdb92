package com.belvimex.hxticool.zk;

import android.view.View;

import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;
import com.belvimex.hxticool.zk.tools.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes the checked entries (all of them start checked after 全部刪除) from the book, as
 * BookActivity does (restAPI2.0/history, _method DELETE, ti_id "a;b;c"), and leaves select mode.
 * The answer goes to the screen's handler: 2 deleted, 3 failed.
 */
class DeleteYesClickListener implements View.OnClickListener {
	private ExapleActivity activity;

	DeleteYesClickListener(ExapleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		StringBuilder ids = new StringBuilder();
		for (Object item : activity.selectedItemsList) {
			ids.append(ids.length() > 0 ? ";" : "").append(((GoodOrErrorBookBean) item).getTi_id());
		}
		activity.deleteMode = 0;
		activity.deleteLayout.setVisibility(View.GONE);
		activity.examAdapter.setSelectMode(false, false);
		activity.examAdapter.notifyDataSetChanged();
		if (ids.length() == 0)
			return;
		final String tiIds = ids.toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("token", activity.userInfo.getToken());
				headers.put("username", activity.userInfo.getUserName());
				headers.put("logintype", "1");
				Map<String, String> params = new HashMap<String, String>();
				params.put("ti_id", tiIds);
				params.put("_method", "DELETE");
				try {
					HttpClient.sendRequest2(activity.getText(R.string.hxurl) + "restAPI2.0/history", params,
							headers, "GET", "utf-8");
					activity.handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					activity.handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}
}

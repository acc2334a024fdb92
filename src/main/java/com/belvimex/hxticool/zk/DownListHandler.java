package com.belvimex.hxticool.zk;

import android.os.Handler;
import android.os.Message;

import com.belvimex.hxticool.zk.tools.ToastUtil;

import java.util.List;

/**
 * 0: a page of packages, added to the list (an empty later page steps pageIndex back, so that
 * the next scroll to the end asks for it again); 1: the page could not be had.
 */
class DownListHandler extends Handler {
	private DownListActivity activity;

	DownListHandler(DownListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog();
		if (msg.what == 1) {
			ToastUtil.showToast(activity, "请检查网络连接");
			return;
		}
		List page = (List) msg.obj;
		if (page.size() == 0 && activity.pageIndex == 0) {
			ToastUtil.showToast(activity, "暂无数据");
		} else if (page.size() == 0) {
			activity.pageIndex--;
			ToastUtil.showToast(activity, "已无数据");
		}
		activity.items.addAll(page);
		activity.listAdapter.notifyDataSetChanged();
	}
}

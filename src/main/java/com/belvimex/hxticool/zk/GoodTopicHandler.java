package com.belvimex.hxticool.zk;

import android.os.Handler;
import android.os.Message;

import com.belvimex.hxticool.zk.adapter.ExamAdapter;
import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.widget.SubFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 0: the book of page arg1 was loaded (shown if that page is still the current one); 1: it could
 * not be.
 */
class GoodTopicHandler extends Handler {
	private GoodTopicActivity activity;

	GoodTopicHandler(GoodTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && msg.arg1 == activity.pageNumber)
			SubFragment.showList(activity.pager, new ExamAdapter(activity, (List) msg.obj, new ArrayList()));
		else if (msg.what == 1)
			ToastUtil.showToast(activity, "请检查网络连接");
	}
}

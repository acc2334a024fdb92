package com.belvimex.hxticool.zk;

import android.os.Handler;
import android.os.Message;

import com.belvimex.hxticool.zk.adapter.ExamAdapter;
import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.widget.SubFragment;

import java.util.List;

/**
 * 0: the book of page arg1 was loaded (shown if that page is still the current one); 1: it could
 * not be; 2: entries were deleted (the page is loaded again); 3: the delete failed.
 */
class ExapleHandler extends Handler {
	private ExapleActivity activity;

	ExapleHandler(ExapleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissLoadingDialog();
			if (msg.arg1 != activity.pageNumber)
				break;
			activity.topicList.clear();
			activity.topicList.addAll((List) msg.obj);
			activity.examAdapter = new ExamAdapter(activity, activity.topicList, activity.selectedItemsList);
			SubFragment.showList(activity.pager, activity.examAdapter);
			break;
		case 1:
			activity.dismissLoadingDialog();
			ToastUtil.showToast(activity, "请检查网络连接");
			break;
		case 2:
			ToastUtil.showToast(activity, "删除成功");
			activity.showLoadingDialog();
			activity.loadData();
			break;
		case 3:
			ToastUtil.showToast(activity, "删除失败");
			break;
		}
	}
}

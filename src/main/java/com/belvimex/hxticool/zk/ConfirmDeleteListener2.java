package com.belvimex.hxticool.zk;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.ToastUtil;

/**
 * Deletes the checked questions (all of them start checked after 全部刪除) from the phone's
 * question store, leaves delete mode and loads the page again.
 */
class ConfirmDeleteListener2 implements View.OnClickListener {
	private NativeActivity activity;

	ConfirmDeleteListener2(NativeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			SQLiteDatabase database = SQLiteDatabase.openDatabase(Constant.FILE_PATH_ti, null,
					SQLiteDatabase.OPEN_READWRITE);
			for (Object item : activity.wrongList) {
				database.delete("Ti", "ti_id=?", new String[] { ((GoodOrErrorBookBean) item).getTi_id() });
			}
			database.close();
			ToastUtil.showToast(activity, "删除成功");
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(activity, "删除失败");
		}
		activity.operationMode = 0;
		activity.deleteLayout.setVisibility(View.GONE);
		activity.listAdapter.setDeleteMode(false, false);
		new LoadPagesTask(activity, (byte) 0).execute(activity.currentPage + 1 + "");
	}
}

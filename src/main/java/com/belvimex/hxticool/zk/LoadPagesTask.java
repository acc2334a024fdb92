package com.belvimex.hxticool.zk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.belvimex.hxticool.zk.bean.GoodOrErrorBookBean;
import com.belvimex.hxticool.zk.bean.Ti;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.ArrayList;

/**
 * Loads the questions kept on the phone (the question store of DBManager, which downloaded
 * packages and viewed questions fill) of one subject, the one-based pager page given to
 * execute, into the screen's dataList, then calls sendData. No store yet means no questions.
 */
class LoadPagesTask extends AsyncTask<String, Void, ArrayList> {
	private NativeActivity activity;

	/** The second argument is not used. */
	LoadPagesTask(NativeActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		NativeActivity.showLoadingDialog(activity);
	}

	@Override
	protected ArrayList doInBackground(String... subject) {
		ArrayList list = new ArrayList();
		try {
			SQLiteDatabase database = SQLiteDatabase.openDatabase(Constant.FILE_PATH_ti, null,
					SQLiteDatabase.OPEN_READONLY);
			Cursor cursor = database.query("Ti", new String[] { "ti_id", "content", "countdate" }, null, null,
					null, null, "_id");
			while (cursor.moveToNext()) {
				Ti ti = JsonService.GetTi(HxUtil.decodeString(cursor.getString(1)), 4);
				if (subject[0].equals(ti.getSubject_id())) {
					GoodOrErrorBookBean bean = new GoodOrErrorBookBean();
					bean.setTi_id(cursor.getString(0));
					bean.setSubject_id(ti.getSubject_id());
					bean.setContent(ti.getContentString().replaceAll("(?i)</P>", "\n")
							.replaceAll("(?i)<IMG.+?>", "[图]").replaceAll("<.+?>", "").replaceAll("&nbsp;", ""));
					bean.setAdd_time(cursor.getString(2));
					list.add(bean);
				}
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList list) {
		activity.dataList.clear();
		activity.dataList.addAll(list);
		if (activity.listAdapter != null)
			activity.listAdapter.notifyDataSetChanged();
		activity.sendData();
	}
}

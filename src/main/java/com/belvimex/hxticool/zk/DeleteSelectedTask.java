package com.belvimex.hxticool.zk;

import android.app.Activity;
import android.view.View;

import com.belvimex.hxticool.zk.adapter.CollectAdapter;
import com.belvimex.hxticool.zk.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes the ticked rows of my collection (list type 11: the questions are uncollected) or of my
 * questions (type 10: the questions and their answers go) on the server; then the screen leaves
 * edit mode and reloads its list (action 4). A failure keeps the selection.
 */
public class DeleteSelectedTask implements Runnable {
	private Activity host;
	private String type;
	private String ids;
	private Runnable done;
	/** Deletes every row of the list, loaded or not (DeleteAllTask). */
	protected boolean all;

	public DeleteSelectedTask(final BangBangCollectActivity host) {
		this(host, "11", BangBangCollectActivity.getSelectedIds(), () -> {
			host.editMode = false;
			host.deleteLayout.setVisibility(View.GONE);
			host.adapter.setEditMode(false);
			host.startLoad(host.loadType, 0, host.loadHandler, 4);
		});
	}

	public DeleteSelectedTask(final BangBangMyActivity host) {
		this(host, "10", BangBangMyActivity.getSelectedIds(), () -> {
			BangBangMyActivity.resetEditMode(host);
			host.deleteLayout.setVisibility(View.GONE);
			host.adapter.setEditMode(false);
			host.startLoad(host.loadType, 0, host.refreshHandler, 4);
		});
	}

	private DeleteSelectedTask(Activity host, String type, String ids, Runnable done) {
		this.host = host;
		this.type = type;
		this.ids = ids;
		this.done = done;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "delete");
		params.put("type", type);
		params.put(all ? "all" : "ids", all ? "1" : ids);
		boolean deleted = false;
		try {
			LoadThread.request(host, params, "POST");
			deleted = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean ok = deleted;
		host.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					CollectAdapter.selectedItems.clear();
					done.run();
				}
				ToastUtil.showToast(host, ok ? "删除成功" : "删除失败");
			}
		});
	}
}

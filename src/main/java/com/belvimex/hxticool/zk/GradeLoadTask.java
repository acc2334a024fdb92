/*
 * Sends the pay/items request off the UI thread with the grade as its only parameter and turns
 * each JSON entry into an OrderItem. Back on the UI thread it hides the progress, appends the
 * items to the activity's list, and fills the grid with one icon-and-text cell per item.
 */
package com.belvimex.hxticool.zk;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.belvimex.hxticool.zk.pay.OrderItem;
import com.belvimex.hxticool.zk.tools.HttpUtil;
import com.belvimex.hxticool.zk.tools.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the services on sale for a grade (pay/items) into the screen's grid.
 */
class GradeLoadTask extends AsyncTask<String, Void, ArrayList> {
	private ZhifuActivity activity;

	/** The second argument is not used. */
	GradeLoadTask(ZhifuActivity activity, byte unused) {
		this.activity = activity;
	}

	/** null when the list could not be had. */
	@Override
	protected ArrayList doInBackground(String... grade) {
		try {
			HashMap params = new HashMap();
			params.put("grade", grade[0]);
			// Any failure, whether from the network or a missing JSON key, lands in the catch, so
			// the task returns either the full list or null.
			JSONArray array = new JSONObject(HttpUtil.request(activity.getText(R.string.hxurl) + "pay/items",
					params, null, "GET", "utf-8")).getJSONArray("items");
			ArrayList list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				OrderItem item = new OrderItem();
				item.serviceId = array.getJSONObject(i).getInt("service_id");
				item.subject = array.getJSONObject(i).getString("subject");
				item.body = array.getJSONObject(i).getString("body");
				// The price is stored with its display prefix already attached.
				item.price = "一口价:" + array.getJSONObject(i).getString("price");
				list.add(item);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList list) {
		activity.dismissProgress();
		if (list == null) {
			ToastUtil.showToast(activity, "请检查网络连接");
			return;
		}
		// Items are appended, not replaced, so a second run adds to the earlier ones.
		activity.items.addAll(list);
		List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			OrderItem item = (OrderItem) list.get(i);
			Map<String, Object> cell = new HashMap<String, Object>();
			// activity.icons must hold at least as many entries as the server returns items.
			cell.put("icon", activity.icons[i]);
			cell.put("text", item.subject + "\n" + item.body + "\n" + item.price);
			cells.add(cell);
		}
		activity.gridView.setAdapter(new SimpleAdapter(activity, cells, R.layout.zhentisujectitemlayout,
				new String[] { "icon", "text" },
				new int[] { R.id.zhentisujectitem_image, R.id.zhentisujectitem_label }));
	}
}

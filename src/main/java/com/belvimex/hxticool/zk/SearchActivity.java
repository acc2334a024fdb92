/*
 * Runs the search screen: a text field, two buttons that open ZhenAndExmaListActivity with
 * category 2 or 3, a grid of hot terms from resources and a grid of past searches. Past searches
 * live in historySet and are saved in preferences as one string joined by "、", which initData
 * splits back into the set. Both grids use MysearchAdapter, and each adapter reads the activity's
 * current list or set on every call. Tapping a grid item only copies its text into the field. A
 * search is started only from the buttons.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.tools.Constant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private EditText editText;
	private Button zhentiButton;
	private Button mingjuanButton;
	private GridView hotGridView;
	private ArrayList<String> hotstrings_list;
	private Button clearButton;
	private GridView historyGridView;
	private Handler myhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(SearchActivity.this, "搜索条件不能为空", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	private MysearchAdapter hotStringsadapter;
	private MysearchAdapter historyStringsadapter;
	/**
	 * A HashSet, so repeated searches are kept once and the grid order follows hash iteration, not
	 * the order they were entered.
	 */
	private Set<String> historySet = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.searchactivity);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		editText = (EditText) findViewById(R.id.et_search);
		zhentiButton = (Button) findViewById(R.id.zhentisearch);
		mingjuanButton = (Button) findViewById(R.id.mingjuansearch);
		hotGridView = (GridView) findViewById(R.id.hot_search_grid);
		clearButton = (Button) findViewById(R.id.bt_clear);
		historyGridView = (GridView) findViewById(R.id.history_search_grid);

	}

	@Override
	protected void initData() {

		// 獲取歷史記錄
		String historyString = sharedPreferences.getString("searchstring", "");
		if (!TextUtils.isEmpty(historyString)) {
			String[] split = historyString.split("、");
			for (int i = 0; i < split.length; i++) {
				historySet.add(split[i]);
			}
		}

		String[] hot_string = context.getResources().getStringArray(
				R.array.hot_search_array);
		hotstrings_list = new ArrayList<String>();
		for (int i = 0; i < hot_string.length; i++) {
			hotstrings_list.add(hot_string[i]);
		}

		// Type 1 is the history adapter and type 0 the hot-terms adapter. The number selects the
		// data source in every adapter method.
		historyStringsadapter = new MysearchAdapter(1);
		hotStringsadapter = new MysearchAdapter(0);
	}

	@Override
	protected void setViews() {
		historyGridView.setAdapter(historyStringsadapter);
		hotGridView.setAdapter(hotStringsadapter);
		zhentiButton.setOnClickListener(this);
		mingjuanButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		hotGridView.setOnItemClickListener(this);
		historyGridView.setOnItemClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhentisearch:
			searchbytype(2);

			break;

		case R.id.mingjuansearch:
			searchbytype(3);
			break;
		case R.id.bt_clear:
			// Replacing the set object is enough to clear the grid, because the adapter reads
			// SearchActivity.this.historySet each time rather than keeping its own reference.
			historySet = null;
			historySet = new HashSet<String>();
			historyStringsadapter.notifyDataSetChanged();
			sharedPreferences.edit().putString("searchstring", "").commit();
			break;

		default:
			break;
		}
	}

	private void searchbytype(int type) {
		String textString = editText.getText().toString().trim();
		if (!TextUtils.isEmpty(textString)) {
			// The set is emptied once it holds more than 50 entries, then the new term is added. A
			// set of 51 becomes 1 entry.
			if (historySet.size() > 50) {
				historySet = null;
				historySet = new HashSet<String>();
			}
			historySet.add(textString);
			historyStringsadapter.notifyDataSetChanged();
			Iterator<String> iterator = historySet.iterator();
			// Each entry is followed by "、", and substring drops the trailing one. For example,
			// {"a","b"} gives "a、b、", saved as "a、b". The set is never empty here because a term
			// was just added.
			StringBuffer joined = new StringBuffer();
			while (iterator.hasNext()) {
				joined.append(iterator.next() + "、");
			}
			sharedPreferences
					.edit()
					.putString("searchstring",
							joined.toString().substring(0, joined.toString().length()-1)).commit();
			sendintent(textString,type);
		} else {
			myhandler.sendEmptyMessage(0);
		}
	}

	private void sendintent(String textString,int type) {
		Intent intent = new Intent(getApplication(),
				ZhenAndExmaListActivity.class);
		intent.putExtra("cateryid", type);
		// Missing year, subject_id or area fall back to "0", 0 and "0". subject_id must parse as
		// an int, or Integer.parseInt throws.
		Map<String, String> parmaStrings = Constant.getendparam(textString);
		if (parmaStrings.containsKey("year")) {
			intent.putExtra("years", parmaStrings.get("year"));
		} else {
			intent.putExtra("years", "0");
		}
		if (parmaStrings.containsKey("subject_id")) {
			intent.putExtra("subject",
					Integer.parseInt(parmaStrings.get("subject_id")));
		} else {
			intent.putExtra("subject", 0);
		}
		if (parmaStrings.containsKey("area")) {
			intent.putExtra("area", parmaStrings.get("area"));
		} else {
			intent.putExtra("area", "0");
		}
		startActivity(intent);
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (parent.getId()) {
		case R.id.hot_search_grid:
			editText.setText(this.hotstrings_list.get(position));
			break;
		case R.id.history_search_grid:
			// The position indexes historySet.toArray(), the same order getView used to draw the
			// grid, so the tapped cell and the copied text match while the set is unchanged.
			editText.setText(this.historySet.toArray()[position].toString());
			break;
		}
	};

	class MysearchAdapter extends BaseAdapter {
		/**
		 * 
		 * 0:热门搜索 1:历史记录
		 */
		private int typeinter;

		public MysearchAdapter(int type) {
			typeinter = type;
		}

		@Override
		public int getCount() {
			int size = 0;
			switch (typeinter) {
			case 0:
				size = hotstrings_list.size();
				break;
			case 1:
				size = historySet.size();
				break;

			}

			return size;
		}

		@Override
		public Object getItem(int position) {

			// Starts as 0, which is returned as-is for any type other than 0 or 1.
			Object object = 0;
			switch (typeinter) {
			case 0:
				object = hotstrings_list.get(position);
				break;

			case 1:

				object = historySet.toArray()[position];
				break;
			}

			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused and only their title text is replaced.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.search_grid_item,
						null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.title);
			if (typeinter == 0) {
				tv.setText(SearchActivity.this.hotstrings_list.get(position));
			} else {
				tv.setText(SearchActivity.this.historySet
						.toArray()[position].toString());
			}

			return convertView;
		}
	}
}

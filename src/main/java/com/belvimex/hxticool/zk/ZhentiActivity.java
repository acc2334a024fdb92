/*
 * Shows a fixed list of nine subjects with icons. Tapping a row opens TopicActivity with cateryid
 * 1 and that row's subject id. initData fills the shared list field, and the inner adapter and
 * click listener both read it by position, so the list must be built before setViews attaches the
 * adapter.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.hxticool.zk.bean.ZhentiSubjectBean;

import java.util.ArrayList;

public class ZhentiActivity extends BaseActivity {
	private ListView listView;
	private ArrayList<ZhentiSubjectBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.zhentilaout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		listView = (ListView) findViewById(R.id.zhenti_listview2);
	}

	@Override
	protected void initData() {
		// Each entry's id equals its list position (0 to 8), and its subjectId is id plus one, so
		// the third row, 英语, has id 2 and subjectId 3.
		list = new ArrayList<ZhentiSubjectBean>();
		ZhentiSubjectBean subjectBean1 = new ZhentiSubjectBean();
		subjectBean1.setId(0);
		subjectBean1.setSubjectId(1);
		subjectBean1.setImageid(R.drawable.yuwen);
		subjectBean1.setSubjectname("语文");
		list.add(subjectBean1);
		ZhentiSubjectBean zhentiSubjectBean2 = new ZhentiSubjectBean();
		zhentiSubjectBean2.setId(1);
		zhentiSubjectBean2.setSubjectId(2);
		zhentiSubjectBean2.setImageid(R.drawable.shuxue);
		zhentiSubjectBean2.setSubjectname("数学");
		list.add(zhentiSubjectBean2);
		ZhentiSubjectBean zhentiSubjectBean3 = new ZhentiSubjectBean();
		zhentiSubjectBean3.setId(2);
		zhentiSubjectBean3.setSubjectId(3);
		zhentiSubjectBean3.setImageid(R.drawable.english);
		zhentiSubjectBean3.setSubjectname("英语");
		list.add(zhentiSubjectBean3);
		ZhentiSubjectBean zhentiSubjectBean4 = new ZhentiSubjectBean();
		zhentiSubjectBean4.setId(3);
		zhentiSubjectBean4.setSubjectId(4);
		zhentiSubjectBean4.setImageid(R.drawable.wuli);
		zhentiSubjectBean4.setSubjectname("物理");
		list.add(zhentiSubjectBean4);
		ZhentiSubjectBean zhentiSubjectBean5 = new ZhentiSubjectBean();
		zhentiSubjectBean5.setId(4);
		zhentiSubjectBean5.setSubjectId(5);
		zhentiSubjectBean5.setImageid(R.drawable.huaxue);
		zhentiSubjectBean5.setSubjectname("化学");
		list.add(zhentiSubjectBean5);
		ZhentiSubjectBean zhentiSubjectBean6 = new ZhentiSubjectBean();
		zhentiSubjectBean6.setId(5);
		zhentiSubjectBean6.setSubjectId(6);
		zhentiSubjectBean6.setImageid(R.drawable.shengwu);
		zhentiSubjectBean6.setSubjectname("生物");
		list.add(zhentiSubjectBean6);
		ZhentiSubjectBean zhentiSubjectBean7 = new ZhentiSubjectBean();
		zhentiSubjectBean7.setId(6);
		zhentiSubjectBean7.setSubjectId(7);
		zhentiSubjectBean7.setImageid(R.drawable.dili);
		zhentiSubjectBean7.setSubjectname("地理");
		list.add(zhentiSubjectBean7);
		ZhentiSubjectBean zhentiSubjectBean8 = new ZhentiSubjectBean();
		zhentiSubjectBean8.setId(7);
		zhentiSubjectBean8.setSubjectId(8);
		zhentiSubjectBean8.setImageid(R.drawable.lishi);
		zhentiSubjectBean8.setSubjectname("历史");
		list.add(zhentiSubjectBean8);
		ZhentiSubjectBean zhentiSubjectBean9 = new ZhentiSubjectBean();
		zhentiSubjectBean9.setId(8);
		zhentiSubjectBean9.setSubjectId(9);
		zhentiSubjectBean9.setImageid(R.drawable.zhengzhi);
		zhentiSubjectBean9.setSubjectname("政治");
		list.add(zhentiSubjectBean9);
	}

	@Override
	protected void setViews() {
		// A cache color hint of 0 (transparent) stops the list from drawing a solid background
		// behind rows while it scrolls.
		listView.setCacheColorHint(0);
		listView.setAdapter(new ZhentiSubjectItemAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ZhentiActivity.this,
						TopicActivity.class);
				// cateryid is fixed at 1 here and does not come from this activity's own intent.
				intent.putExtra("cateryid", 1);
				// The position indexes list directly. This holds because the adapter serves list
				// in the same order and the ListView has no header rows.
				intent.putExtra("subjectid", list.get(position).getSubjectId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Serves rows from the outer list field. getCount throws NullPointerException if the adapter
	 * is queried before initData has assigned list.
	 */
	class ZhentiSubjectItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, because entries have no separate stable key
			// here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on every call, but it is only kept when a new row is
			// inflated. Reused rows replace it with the holder stored in their tag.
			ContetView content = new ContetView();
			if (convertView == null) {
				// Inflating with a null parent means the row's root layout parameters from XML are
				// not applied against the ListView.
				convertView = View.inflate(context,
						R.layout.zhentisujectitemlayout, null);
				content.name = (TextView) convertView
						.findViewById(R.id.zhentisujectitem_label);
				content.image = (ImageView) convertView
						.findViewById(R.id.zhentisujectitem_image);
				// The holder is stored in the row's tag so reused rows skip the findViewById
				// lookups.
				convertView.setTag(content);
			} else {
				content = (ContetView) convertView.getTag();
			}
			content.name.setText(list.get(position).getSubjectname());
			content.image.setImageResource(list.get(position).getImageid());
			return convertView;
		}

		/**
		 * Holds one row's label and icon views between reuses of the same row.
		 */
		private class ContetView {
			TextView name;
			ImageView image;
		}
	}
}

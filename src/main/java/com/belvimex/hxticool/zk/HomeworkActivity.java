/*
 * Loads the signed-in user's homework and tests from the server on a worker thread and lists them
 * with their count, subject, time and marking state. The worker hands its outcome to the
 * main-thread handler, which either attaches the adapter or reports that nothing was found.
 * Tapping a row turns its HomeworkBean into a TopicItemBean and shows a confirmation dialog.
 * Confirming opens HomeworkDetailActivity for a result, and onActivityResult writes the returned
 * score and flag back into the row remembered in the static address field.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.bean.HomeworkBean;
import com.belvimex.hxticool.zk.bean.TopicItemBean;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.JsonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 类转入作业和考试，有提交成绩的作业不能再做
 */
public class HomeworkActivity extends BaseActivity
{
	ListView listView;
	/**
	 * The row last tapped; the dialog's confirm handler reads it, so it must be set before the
	 * dialog is shown.
	 */
	private HomeworkBean homework;
	TopicItemBean topicItemBean;
	/**
	 * Replaced wholesale by the worker thread; the adapter only reads it after message 101
	 * attaches it.
	 */
	List<HomeworkBean> tBeans = new ArrayList<HomeworkBean>();

	MyAdapter myAdapter;
	private AlertDialog.Builder builder;
	AlertDialog alertDialog;
	// 当前点击的作业在列表中的位置
	public static int address = 0;

	ProgressDialog progressDialog;
	/**
	 * True when opened with the "not" extra; credentials then come from shared preferences instead
	 * of userInfoBean.
	 */
	boolean isnotify=false;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.homeworklayout);
		isnotify=getIntent().getBooleanExtra("not", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews()
	{
		listView = (ListView)findViewById(R.id.lv_homework);
	}

	@Override
	protected void onActivityResult ( int requestCode , int resultCode ,
			Intent data )
	{
		// 修改
		if (resultCode == 1) {
			tBeans.get(address).setMy_score(data.getStringExtra("fen"));
			tBeans.get(address).setFlag(data.getIntExtra("flag", 0));
			myAdapter.notifyDataSetChanged();
			// Scrolls back to the updated row so the changed status is visible.
			listView.setSelection(address);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initData()
	{
		initbuidler();
		myAdapter = new MyAdapter();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在获取数据...");
		// With no network, no request is made and the list stays empty.
		if(!netisavilable())
		Toast.makeText(getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
		else
		{
			progressDialog.show();
			new Thread()
			{
				@Override
				public void run()
				{
					Map<String, String> map = new HashMap<String, String>();
					if (isnotify) {
						// Missing preference values fall back to the string "-1".
						map.put("username", sharedPreferences.getString("email", "-1"));
						map.put("token", sharedPreferences.getString("token", "-1"));
					} else {
					map.put("token", userInfoBean.getToken());
					map.put("username", userInfoBean.getEmail());
					}
					map.put("logintype", "1");
					String response;
					try
					{
						response = HttpClient.sendRequest2(getText(R.string.hxurl)+ "restAPI2.0/test/list/all", null,
								map, "GET", "utf-8");
						// Any item count, including zero, is decided here; a request or parse
						// exception also sends 100, so failures show the same "no homework" toast
						// as an empty list.
						tBeans = JsonService.getYhomework(response);
						if (tBeans.size() == 0) {
							handler.sendEmptyMessage(100);
						} else {
							handler.sendEmptyMessage(101);
						}
					} catch (Exception e)
					{
						handler.sendEmptyMessage(100);
						e.printStackTrace();
					}

				}
			}.start();
		}
	}

	private void initbuidler()
	{
		builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(HomeworkActivity.this, HomeworkDetailActivity.class);
				// 传递需要的bean
				intent.putExtra("topicbean", topicItemBean);

				intent.putExtra("ids", homework.getTi_id());
				// The "handinable" extra is only ever set to false, and only when log_time is not
				// the literal text "null" or the flag is not 1. For example, flag 2 sends false,
				// while flag 1 with log_time "null" sends no extra.
				if (!"null".equals(homework.getLog_time()))
					intent.putExtra("handinable", false);
				if (homework.getFlag() != 1)
					intent.putExtra("handinable", false);
				// Request code 0; the result is matched by result code only.
				startActivityForResult(intent, 0);
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		// 取消
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				alertDialog.dismiss();
			}
		});

	}

	@Override
	protected void setViews()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Stored so onActivityResult updates this row after the detail screen returns.
				address = position;
				homework = tBeans.get(position);
				topicItemBean = new TopicItemBean();
				topicItemBean.setCateryId(3);
				topicItemBean.setId(homework.getTest_id());
				topicItemBean.setKnowledge(null);
				topicItemBean.setName(homework.getName());
				// Integer.parseInt throws NumberFormatException if subject_id is not numeric text.
				topicItemBean.setSubjectId(Integer
						.parseInt(homework.getSubject_id()));
				// The same subject_id string, used as a key, gives the display name.
				topicItemBean.setSubjectname(Constant.SUBJECTID_SUBJECTNAME
						.get(homework.getSubject_id()));
				topicItemBean.setTi_typeId(0);
				topicItemBean.setTipicindex(0);
				topicItemBean.setTitle("");
				// A fresh builder each tap keeps a neutral "评语" button added for an earlier item
				// from carrying over to this one.
				initbuidler();
				// The comment button is offered only for marked (flag 3) papers whose comment text
				// is not the literal "null".
				if (homework.getFlag() == 3 && !"null".equals(homework.getPiyuString())) {
					builder.setNeutralButton("评语", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showedit();
						}
					});
				}
				alertDialog = builder.create();
				if (homework.getFlag() == 3 && !"null".equals(homework.getPiyuString())) {
					// A flag-3 paper without a comment takes the flag-2 message; any flag other than
					// 1, 2 or 3 gets none, and the dialog then shows only its buttons.
					alertDialog.setMessage("本卷您已提交，共" + homework.getCount() + "题,是否查看？");
				} else if (homework.getFlag() == 2 || homework.getFlag() == 3) {
					alertDialog.setMessage("本卷您已提交，共" + homework.getCount() + "题,是否查看？");
				} else if (homework.getFlag() == 1)
					alertDialog.setMessage("本卷共有" + homework.getCount() + "题,是否开始做题？");
				alertDialog.show();
			}

		});
	}

	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// Counts the list the adapter was attached with; initData replaces tBeans only before
			// the adapter is set.
			return tBeans.size();
		}

		@Override
		public Object getItem(int position)
		{
			return tBeans.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			View view;
			// Rows are recycled: a new view is inflated only when none is passed in, and its
			// looked-up TextViews are kept in the tag.
			if (convertView == null)
			{
				view = View.inflate(HomeworkActivity.this,
						R.layout.homeworkitem, null);
				holder = new ViewHolder();

				holder.textView_count = (TextView)view
						.findViewById(R.id.tv_count_hwitem);
				holder.textView_finish = (TextView)view
						.findViewById(R.id.tv_finish_hwitem);
				holder.textView_subject = (TextView)view
						.findViewById(R.id.tv_subject_hwitem);
				holder.textView_time = (TextView)view
						.findViewById(R.id.tv_time_hwitem);
				holder.textView_title = (TextView)view
						.findViewById(R.id.tv_Testname_hwitem);
				view.setTag(holder);
			} else
			{
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			HomeworkBean hBean = tBeans.get(position);
			holder.textView_count.setText("题目数量:" + hBean.getCount());
			// 已批
			if (hBean.getFlag() == 3) {
				holder.textView_finish.setText("已批");
				holder.textView_finish.setTextColor(Color.argb(255, 0, 128, 0));
			}
			// 未批
			else if (hBean.getFlag() == 2) {
				holder.textView_finish.setTextColor(Color.BLACK);
				holder.textView_finish.setText("未批");
			}
			// 未做
			else {
				holder.textView_finish.setText("未提交");
				holder.textView_finish.setTextColor(Color.RED);
			}
			holder.textView_subject.setText("科目:"
					+ Constant.SUBJECTID_SUBJECTNAME.get(hBean.getSubject_id()));
			holder.textView_time.setText("时间:" + hBean.getCareat_time());
			holder.textView_title.setText(hBean.getName());

			return view;
		}

	}

	static class ViewHolder
	{
		TextView textView_title;
		TextView textView_subject;
		TextView textView_time;
		TextView textView_count;
		TextView textView_finish;

	}

	/**
	 * Created during activity construction, so messages from the worker thread are handled on the
	 * main thread where views may be touched.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 100:
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "没有作业", Toast.LENGTH_SHORT)
						.show();
				break;
			case 101:
				// Success path: the list only gets its adapter here, after tBeans holds the server
				// data.
				listView.setAdapter(myAdapter);
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	private TextView Text_detail;
	private Button button_cancel;
	private Dialog aDialog;

	/**
	 * Shows the marker's comment for the selected homework in a custom-styled dialog whose exit
	 * button closes it.
	 */
	private void showedit() {
		String comment = homework.getPiyuString();
		View view = View.inflate(this, R.layout.edit_piyu, null);
		Text_detail = (TextView) view.findViewById(R.id.detail);
		Text_detail.setText(comment);
		button_cancel = (Button) view.findViewById(R.id.bt_exit);
		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aDialog.dismiss();
			}
		});
		aDialog = new Dialog(this, R.style.myDialog);
		aDialog.setContentView(view);
		aDialog.show();
	}
}

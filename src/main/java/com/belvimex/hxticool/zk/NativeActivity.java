/*
 * Shows a paged set of fragments with a title indicator and lets the user switch the list into
 * batch or delete-all mode from the options menu. onCreate reads the night flag from the "ticool"
 * preferences to show or hide an overlay, wires the pager, indicator and buttons, then starts
 * LoadPagesTask for page currentPage + 1. sendData hands dataList to the handler as message 5, and
 * the loading dialog is created lazily and dropped on dismissal.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.hxticool.zk.adapter.EditAdapter;
import com.belvimex.hxticool.zk.adapter.SubFragmentAdapter;
import com.belvimex.hxticool.zk.model.CategoryBean;
import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.widget.IndicatorListener;
import com.belvimex.hxticool.zk.widget.LoadingDialog;
import com.belvimex.hxticool.zk.widget.SubFragment;
import com.belvimex.hxticool.zk.widget.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NativeActivity extends FragmentActivity implements AdapterView.OnItemClickListener, IndicatorListener
{
	EditAdapter listAdapter;
	ViewPager viewPager;
	SubFragment subFragment;
	
	private TitlePageIndicator pageIndicator;
	private SubFragmentAdapter pagerAdapter;
	ImageButton backButton;
	TextView titleView;
	private android.app.AlertDialog.Builder dialogBuilder;
	
	//传递过来的数据
	protected CategoryBean quizType;
	/**
	 * Both lists start empty in onCreate; dataList's size gates sendData and both delete menu
	 * actions.
	 */
	ArrayList wrongList;
	ArrayList dataList;
	LinearLayout deleteLayout;
	
	/**
	 * Null whenever no dialog is live; showLoadingDialog builds one on demand and
	 * dismissLoadingDialog resets it to null.
	 */
	LoadingDialog loadingDialog = null;

	int currentPage = 0;
	private RelativeLayout nightLayout;
	private boolean isNight;
	
	List items = new ArrayList<>();
	/**
	 * Stays 0 until a menu choice: 1 after the first item (batch delete), 2 after the second
	 * (delete all).
	 */
	int operationMode = 0;
	private Button yesButton;
	private Button noButton;
	/**
	 * Receives message 5 carrying dataList from sendData.
	 */
	Handler handler = new NativeHandler(this);
	
	/**
	 * Does nothing when no dialog exists, and nulls the field so the next show builds a fresh
	 * dialog.
	 */
	final void dismissLoadingDialog()
	{
    	if (loadingDialog != null)
    	{ 
			loadingDialog.dismiss();
			loadingDialog =null;
    	}
	}
	
	/**
	 * Reuses a live dialog, otherwise creates one and sets empty text through the static
	 * LoadingDialog.setLoadingText before showing it.
	 */
	static void showLoadingDialog(NativeActivity activity)
	{
		if (activity.loadingDialog == null)
		{
			activity.loadingDialog = LoadingDialog.createDialog(activity);
			LoadingDialog.setLoadingText("");
		}
		activity.loadingDialog.show();
	}
	
	public final void sendData()
	{
		// On an empty list the loading dialog is closed and a toast shown instead, so sendData
		// only sends message 5 with a non-empty list.
		if (dataList.size() == 0)
		{
			dismissLoadingDialog();
			Toast.makeText(this, "没有数据！", Toast.LENGTH_SHORT).show();
			return;
		}
		Message localMessage = new Message();
		localMessage.what = 5;
		localMessage.obj = dataList;
		handler.sendMessage(localMessage);
		
	}
	//	==========================================初始化===============================================
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nativeactivity);
		nightLayout = (RelativeLayout) findViewById(R.id.n);  
		
		// Mode 0 is private; "isnight" defaults to false, so the overlay stays hidden until the
		// flag is stored as true.
		SharedPreferences preferences = getSharedPreferences("ticool", MODE_PRIVATE);
		isNight = preferences.getBoolean("isnight", false);
		if (isNight) {
			nightLayout.setVisibility(View.VISIBLE);
		}else {
			nightLayout.setVisibility(View.GONE);
		}
		
		viewPager = (ViewPager)findViewById(R.id.pager);
		pageIndicator = (TitlePageIndicator)findViewById(R.id.indicator);
		backButton = (ImageButton) findViewById(R.id.home_back);
		titleView = (TextView) findViewById(R.id.textView1);
		deleteLayout = (LinearLayout)findViewById(R.id.delet_layout);
		yesButton = (Button) findViewById(R.id.myes_id);
		noButton = (Button) findViewById(R.id.mno_id);
		// quizType is whatever AppConfig.currentCategory holds at creation time.
		quizType = AppConfig.currentCategory;
		pagerAdapter = new SubFragmentAdapter(getSupportFragmentManager());
		dialogBuilder = new AlertDialog.Builder(this);
		dataList = new ArrayList<>();
		wrongList = new ArrayList<>();
		yesButton.setOnClickListener(new ConfirmDeleteListener2(this));
		noButton.setOnClickListener(new CancelDeleteListener2(this));
		backButton.setOnClickListener(new BackClickListener2(this));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// Arithmetic runs before concatenation: with currentPage 0 this is 0 + 1 = 1, then "1", so
		// the task always receives a one-based page number as a string.
		new LoadPagesTask(this, (byte) 0).execute(currentPage + 1 + "");
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setIndicatorListener(this);
		// Page changes are observed through the indicator's listener rather than on the pager
		// itself.
		pageIndicator.setOnPageChangeListener(new NativePageChangeListener(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Ids 0 and 1 are assigned in order and must match the cases in onOptionsItemSelected.
		int i = 0;
		menu.add(Menu.NONE, i++, Menu.NONE, "批量刪除");
		menu.add(Menu.NONE, i++, Menu.NONE, "全部刪除");
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy()
	{
		dismissLoadingDialog();
		dataList.clear();
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		switch (menuItem.getItemId())
		{
		case 0:
			if (dataList.size() == 0)
			{
				ToastUtil.showToast(this, "没有数据");
				break;
			}
			operationMode = 1;
			deleteLayout.setVisibility(View.VISIBLE);
			// Batch delete passes false as the second flag, delete-all passes true; both force a
			// redraw afterwards.
			listAdapter.setDeleteMode(true,false);
			listAdapter.notifyDataSetChanged();
			break;
		case 1:
			if (dataList.size() == 0)
			{
				ToastUtil.showToast(this, "没有数据");
				break;
			}
			operationMode = 2;
			deleteLayout.setVisibility(View.VISIBLE);
			listAdapter.setDeleteMode(true,true);
			listAdapter.notifyDataSetChanged();
			break;
		}
		
		return super.onOptionsItemSelected(menuItem);
	}
	
	
}

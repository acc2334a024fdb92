/*
 * Offline home screen: a three-entry grid opens local questions or one of two question books, the
 * back button opens an exit dialog, and the up button opens an account/password dialog. The layout
 * is set before super.onCreate, so the base class can already find these views when its initViews,
 * initData and bindListeners overrides run. The exit dialog builder is prepared once in initData
 * and reused on every back click.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.ToastUtil;

public class OffLineMainActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	Button backButton;
	Button upButton;
	
	GridView gridView;
	OffLineAdapter gridAdapter;

	String[] menuItems = { "本地题酷", "好题本", "错题本" };
	protected AlertDialog inputDialog;
	AlertDialog.Builder exitDialogBuilder;
	
	EditText accountInput;
	EditText passwordInput;
	String subject;
	String title;
	private Button okButton;
	private Button cancelButton;
	//handler======================================================hander=================
	Handler handler = new OffLineHandler(this);
	
	@Override
	protected final void initViews()
	{
		backButton = (Button) findViewById(R.id.home_back);
		upButton = (Button)findViewById(R.id.home_up);
		gridView = (GridView) findViewById(R.id.gridView1);
		// The adapter receives both the activity and appContext from BaseActivity.
		gridAdapter = new OffLineAdapter(this,appContext);
	}

	@Override
	protected final void handleClick(View view)
	{
		// Only home_back and home_up do anything; other ids return at once.
		switch (view.getId())
		{
		default:
			return;
		case R.id.home_back:
			// A new dialog is created from the builder prepared in initData on each click, so
			// initData must have run before the first back click.
			exitDialogBuilder.create().show();
			break;
		case R.id.home_up:
			{
				// The input view is inflated fresh each time and the fields reassigned, so
				// accountInput, passwordInput and inputDialog always refer to the most recently
				// opened dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View inputView = View.inflate(this, R.layout.edit_up, null);
				accountInput = (EditText) inputView
						.findViewById(R.id.et_zhanghao);
				passwordInput = (EditText) inputView.findViewById(R.id.et_mima);
				okButton = (Button) inputView
						.findViewById(R.id.bt_ok);
				cancelButton = (Button) inputView
						.findViewById(R.id.bt_cancle);
				cancelButton
						.setOnClickListener(new CancelInputListener(this));
				okButton.setOnClickListener(
						new OkInputListener(this));
				builder.setView(inputView);
				inputDialog = builder.create();
				inputDialog.show();
				break;
			}
		}
	}
	@Override
	protected final void initData()
	{
		exitDialogBuilder = new AlertDialog.Builder(this);
		exitDialogBuilder.setIcon(R.drawable.ic_launcher);
		exitDialogBuilder.setTitle("退出提示");
		// The exit, return-to-login and cancel buttons each get a listener holding this activity.
		exitDialogBuilder.setPositiveButton("退出", new ExitListener(this));
		exitDialogBuilder.setNeutralButton("返回登录", new BackToLoginListener(this));
		exitDialogBuilder.setNegativeButton("取消", new CancelExitListener(this));
	}
	
	@Override
	protected final void bindListeners()
	{
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(gridAdapter);
		// Both buttons use the activity itself as click listener; handleClick tells them apart by
		// view id.
		backButton.setOnClickListener(this);
		upButton.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.offlinemainactivity);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		switch (position)
		{	
		case 0:
			// Position 0 stores entry 9, the tenth item of AppConfig.itemList, as the selected
			// item before opening local questions, so that list needs at least ten entries.
			AppConfig.selectedItem = (String) AppConfig.itemList.get(9);
			ToastUtil.openLocalQuestions(this);
			break;
		case 1:
			// Positions 1 and 2 share one call and differ only in the code passed: 5 for position
			// 1, 4 for position 2.
			ToastUtil.openQuestionBook(this, 5);
			break;
		case 2:
			ToastUtil.openQuestionBook(this, 4);
			break;
		}
	}
}

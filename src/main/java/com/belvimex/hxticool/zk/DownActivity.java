package com.belvimex.hxticool.zk;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvimex.hxticool.zk.adapter.OptionAdapter;
import com.belvimex.hxticool.zk.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page screen of option grids with tabs and a sliding cursor under the tab titles.
 */
public class DownActivity extends BaseActivity {
	static final String[] subjectNames = { "语文", "数学", "英语", "物理", "化学",
			"生物", "地理", "历史", "政治" };

	ImageView cursorView;

	float density;

	ViewPager viewPager;

	private List pageViews;

	private View mainPageView;

	private View secondPageView;

	OptionAdapter mainAdapter;

	OptionAdapter secondAdapter;

	MyGridView gridMain02;

	private MyGridView gridMain03;

	MyGridView gridSecond02;

	MyGridView gridSecond03;

	TextView tabTextView1;

	TextView tabTextView2;

	int pageWidth;

	int currentTab = 1;

	String currentYear = "2013";

	OptionAdapter yearAdapter;

	Button mainOkButton;

	Button secondOkButton;

	private ImageButton backButton;

	private String selectedYear = "";

	LinearLayout yearLayout;

	private TextView shaixuanTitle;

	private Button filterButton;

	String[] yearNames = { "2013年", "2012年", "2011年", "2010年", "2009年", "2008年" };

	OptionAdapter thirdAdapter;

	int columnWidth;

	int scrollOffset = 0;

	int currentPage = 0;


	private Handler handler = new DownActivityHandler(this);

	@Override
	protected final void initViews() {
		filterButton = (Button) findViewById(R.id.down_shaixuan);
		// 顶部返回按键
		backButton = (ImageButton) findViewById(R.id.offline_back);
		viewPager = (ViewPager) findViewById(R.id.vPager);

		// 获取选项
		LayoutInflater inflater = getLayoutInflater();
		// Both pages inflate the same layout, so ids such as GridView02 exist twice and must be
		// looked up on each page's own root, not on the activity.
		mainPageView = inflater.inflate(R.layout.down_item_view, null);
		secondPageView = inflater.inflate(R.layout.down_item_view, null);

		shaixuanTitle = (TextView) findViewById(R.id.shaixuan_title);
		gridMain02 = (MyGridView) mainPageView.findViewById(R.id.GridView02);
		gridSecond02 = (MyGridView) secondPageView.findViewById(R.id.GridView02);
		gridMain03 = (MyGridView) mainPageView.findViewById(R.id.GridView03);
		gridSecond03 = (MyGridView) secondPageView.findViewById(R.id.GridView03);
		tabTextView1 = (TextView) findViewById(R.id.text1);
		tabTextView2 = (TextView) findViewById(R.id.text2);
		mainOkButton = (Button) mainPageView.findViewById(R.id.zhenexma_ok);// 确定按钮
		secondOkButton = (Button) secondPageView.findViewById(R.id.zhenexma_ok);
		yearLayout = (LinearLayout) mainPageView.findViewById(R.id.choice_year);// 年份布局要隐藏的

		cursorView = (ImageView) findViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// This third of the screen width is the cursor's width and its step per page. For example,
		// a 1080 px wide screen gives 360 px.
		pageWidth = dm.widthPixels / 3;
		density = dm.density;
		// The grid column width is 100 dp in pixels. At density 2.0 that is 200 px.
		columnWidth = (int) (100 * density);

		// 设置Title跟随页卡滑动时下面的横线
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				dm.widthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		cursorView.setLayoutParams(lp);
		// An offset of zero puts the cursor at the left edge. The page listener steps by
		// scrollOffset * 2 + pageWidth, so changing the offset also changes that step.
		scrollOffset = 0;
		Matrix matrix = new Matrix();
		matrix.postTranslate(scrollOffset, 0);
		cursorView.setImageMatrix(matrix);
	}

	@Override
	protected final void bindListeners() {
		mainAdapter = new OptionAdapter(this, subjectNames, false, null);
		gridMain02.setAdapter(mainAdapter);
		gridMain02.setColumnWidth(columnWidth);
		yearLayout.setVisibility(View.INVISIBLE);
		gridMain02.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Page 0 starts with the first subject selected. The page listener rebuilds this same
		// state whenever page 0 is selected again.
		mainAdapter.setSelectedIndex(0);
		backButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		// pageViews is filled in initData. If it were still null here, the pager adapter would
		// fail as soon as the pager asks for getCount.
		viewPager.setAdapter(new DownActivity$MyViewPagerAdapter(this, pageViews));
		viewPager.setOnPageChangeListener(new DownActivity$MyOnPageChangeListener(this));
		tabTextView1.setOnClickListener(new TabOnClickListener(this, 0));
		tabTextView2.setOnClickListener(new TabOnClickListener(this, 1));
		viewPager.setCurrentItem(0);
		mainOkButton.setOnClickListener(new FirstOkButtonListener(this));
		secondOkButton.setOnClickListener(new SecondOkButtonListener(this));
		gridSecond02.setOnItemClickListener(new GridSecond02ItemListener(this));
		gridSecond03.setOnItemClickListener(new GridSecond03ItemListener(this));
		gridMain02.setOnItemClickListener(new GridMain02ItemListener(this));
		gridMain03.setOnItemClickListener(new GridMain03ItemListener(this));
	}

	@Override
	protected final void initData() {

		currentTab = 0;

		pageViews = new ArrayList();
		pageViews.add(mainPageView);
		pageViews.add(secondPageView);

	}

	@Override
	protected final void onViewClick(final View view) {
		switch (view.getId()) {

		case R.id.offline_back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and window flag are put in place before super.onCreate runs.
		setContentView(R.layout.down_view);
		setWindowFlag(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed before the activity's window goes away.
		dismissLoadingDialog();
		super.onDestroy();
	}
}

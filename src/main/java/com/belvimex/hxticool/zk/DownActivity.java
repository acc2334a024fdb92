/*
 * Builds a two-page filter screen: a ViewPager holds two copies of one inflated layout, each with
 * option grids and an OK button, while two tab labels and a cursor image mark the current page.
 * initViews inflates and finds the views and sizes the cursor to a third of the screen width.
 * initData must follow it, because it puts those two page views into pageViews. bindListeners must
 * come after both, since it hands pageViews to the pager adapter and wires the page-change, tab,
 * grid and OK listeners. Selecting a page rebuilds that page's grid adapters with the first option
 * chosen and slides the cursor from the old page to the new one.
 */
package com.belvimex.hxticool.zk;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvimex.hxticool.zk.adapter.OptionAdapter;
import com.belvimex.hxticool.zk.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class DownActivity extends BaseActivity {
	/**
	 * Option labels for the subject grids on both pages; mainAdapter and yearAdapter are both
	 * built over this array.
	 */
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

	/**
	 * Index of the selected page, 0 or 1. It starts at 1, but initData and onPageSelected
	 * overwrite it.
	 */
	int currentTab = 1;

	/**
	 * Reset to "2013" each time either page is selected.
	 */
	String currentYear = "2013";

	OptionAdapter yearAdapter;

	Button mainOkButton;

	Button secondOkButton;

	private ImageButton backButton;

	private String selectedYear = "";

	LinearLayout yearLayout;

	private TextView shaixuanTitle;

	private Button filterButton;

	/**
	 * Labels for the second page's GridView03; index 0 is selected each time that page is chosen.
	 */
	String[] yearNames = { "2013年", "2012年", "2011年", "2010年", "2009年", "2008年" };

	OptionAdapter thirdAdapter;

	/**
	 * Grid column width in pixels, 100 dp scaled by density; for example, a density of 2.0 gives
	 * 200.
	 */
	int columnWidth;

	/**
	 * Left margin of the cursor in pixels. It stays 0 and is combined with pageWidth to get the
	 * per-tab step.
	 */
	int scrollOffset = 0;

	/**
	 * Page the cursor was last animated to; onPageSelected uses it as the start position of the
	 * next animation.
	 */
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
		// Both pages inflate the same layout without a parent, so their children share ids and
		// must be looked up on each page view, not through the activity.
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
		// Only the first page's year row is looked up, and bindListeners and onPageSelected hide
		// it there.
		yearLayout = (LinearLayout) mainPageView.findViewById(R.id.choice_year);// 年份布局要隐藏的

		cursorView = (ImageView) findViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// One tab step is a third of the screen width; for example, a 1080-pixel-wide screen gives
		// 360.
		pageWidth = dm.widthPixels / 3;
		density = dm.density;
		columnWidth = (int) (100 * density);

		// 设置Title跟随页卡滑动时下面的横线
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				dm.widthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		cursorView.setLayoutParams(lp);
		// The cursor starts at offset 0, under the first tab.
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
		// Highlights the first subject so a choice exists before any tap.
		mainAdapter.setSelectedIndex(0);
		backButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		// pageViews must already hold both page views at this point, or the adapter's getCount
		// fails.
		viewPager.setAdapter(new MyViewPagerAdapter(this, pageViews));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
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

		// The insertion order fixes the page order: index 0 is the main page and index 1 the
		// second.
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
		setContentView(R.layout.down_view);
		setWindowFlag(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		super.onDestroy();
	}

	/**
	 * Rebuilds the selected page's grids and moves the cursor under its tab.
	 */
	static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Pixels the cursor moves per page, twice scrollOffset plus pageWidth; for example, 0 * 2
		 * + 360 = 360.
		 */
		int scrollBase;
		final DownActivity activity;

		@Override
		public void onPageSelected(int index) {

			switch (index) {
			case 0:
				// A fresh adapter resets the main page's subject choice to index 0 on every return
				// to this page.
				activity.mainAdapter = new OptionAdapter(activity, DownActivity.subjectNames,
						false, null);
				activity.gridMain02.setAdapter(activity.mainAdapter);
				activity.gridMain02.setColumnWidth(activity.columnWidth);
				activity.gridMain02.setSelector(new ColorDrawable(Color.TRANSPARENT));
				activity.mainAdapter.setSelectedIndex(0);
				activity.currentTab = 0;
				activity.currentYear = "2013";
				activity.tabTextView1.setBackgroundResource(R.drawable.collect);
				activity.tabTextView2.setBackgroundResource(R.drawable.title_bg);
				activity.yearLayout.setVisibility(View.INVISIBLE);
				break;
			case 1:
				activity.currentTab = 1;
				activity.currentYear = "2013";
				// The second page gets new adapters, one over subjectNames for GridView02 and one
				// over yearNames for GridView03, both starting at index 0.
				activity.yearAdapter = new OptionAdapter(activity, DownActivity.subjectNames,
						false, null);
				activity.gridSecond02.setAdapter(activity.yearAdapter);
				activity.gridSecond02.setColumnWidth(activity.columnWidth);
				activity.gridSecond02.setSelector(new ColorDrawable(Color.TRANSPARENT));

				activity.thirdAdapter = new OptionAdapter(activity, activity.yearNames,
						false, null);
				activity.yearAdapter.setSelectedIndex(0);
				activity.thirdAdapter.setSelectedIndex(0);
				activity.gridSecond03.setAdapter(activity.thirdAdapter);
				activity.gridSecond03.setColumnWidth(activity.columnWidth);
				activity.gridSecond03.setSelector(new ColorDrawable(Color.TRANSPARENT));
				activity.tabTextView1.setBackgroundResource(R.drawable.title_bg);
				activity.tabTextView2.setBackgroundResource(R.drawable.collect);
				break;
			}
			// The animation runs from the previous page's x to the new one's; going from page 0 to
			// page 1 with a scrollBase of 360 moves from 0 to 360.
			Animation animation = new TranslateAnimation(
					scrollBase * activity.currentPage, scrollBase * index, 0, 0);
			// Stored before the animation starts so the next selection begins from this page.
			activity.currentPage = index;
			// Keeps the cursor at its end position, because a view animation does not move the
			// view's layout.
			animation.setFillAfter(true);
			animation.setDuration(300);
			activity.cursorView.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		/**
		 * scrollBase is fixed here from values set in initViews, so this listener must be created
		 * after initViews.
		 */
		public MyOnPageChangeListener(DownActivity activity) {
			this.activity = activity;
			scrollBase = activity.scrollOffset * 2 + activity.pageWidth;
		}
	}

	static class MyViewPagerAdapter extends PagerAdapter
	{
		private List views;
		final DownActivity activity;

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the same two View objects every time; they are detached here and re-added
			// in instantiateItem, not recreated.
			container.removeView((View) views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView((View) views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check
			// matches them.
			return view == object;
		}

		public MyViewPagerAdapter(DownActivity activity, List views) {
			this.activity = activity;
			this.views = views;
		}
	}
}

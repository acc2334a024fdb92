/*
 * Builds a filter screen with three single-choice grids, for subject, question type and
 * difficulty, backed by a QuestionFilter whose category starts at 1. onCreate measures the screen
 * before super.onCreate. initData creates the filter and the three adapters. initListeners needs
 * both: it attaches the adapters, sizes the grids, preselects the first entry of each and installs
 * the click listeners. The OK button, the back button and each grid send their clicks to separate
 * listener classes.
 */
package com.belvimex.hxticool.zk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belvimex.hxticool.zk.adapter.OptionAdapter;
import com.belvimex.hxticool.zk.bean.QuestionFilter;
import com.belvimex.hxticool.zk.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ReviewActivity extends BaseActivity {

	MyGridView gridSubject, gridMode, gridDifficulty;
	OptionAdapter subjectAdapter, modeAdapter, difficultyAdapter;
	Button okButton;
	ImageButton homeBackButton;
	/**
	 * Nine subjects, and onCreate copies this length into subjectCount.
	 */
	String[] subjects = { "语文", "数学", "英语", "物理", "化学", "生物", "地理", "历史",
			"政治" };
	String[] questionTypes = { "所有", "客观", "主观" };
	String[] difficulties = { "所有", "容易", "较易", "中等", "较难", "困难" };
	int subjectCount;
	int gridWidth;
	int columnWidth;
	float density;
	QuestionFilter questionFilter;
	List selections = new ArrayList();

	/**
	 * Built together with the activity and given a reference to it.
	 */
	Handler handler = new ReviewHandler(this);

	@Override
	protected final void initViews() {
		gridSubject = (MyGridView) findViewById(R.id.gridView1);
		gridMode = (MyGridView) findViewById(R.id.gridView2);
		gridDifficulty = (MyGridView) findViewById(R.id.gridView3);
		okButton = (Button) findViewById(R.id.ok);
		homeBackButton = (ImageButton) findViewById(R.id.home_back);
	}

	@Override
	protected final void onViewClick(View v) {
		
	}

	@Override
	protected final void initData() {
		questionFilter = new QuestionFilter();
		questionFilter.setCategory(1);
		subjectAdapter = new OptionAdapter(this, subjects, false, null);
		modeAdapter = new OptionAdapter(this, questionTypes, false, null);
		difficultyAdapter = new OptionAdapter(this, difficulties, false, null);
	}

	@Override
	protected final void initListeners() {

		okButton.setOnClickListener(new ReviewOkClickListener(this));

		homeBackButton.setOnClickListener(new ReviewBackClickListener(this));
		gridSubject.setAdapter(subjectAdapter);
		// Each grid gets its own LayoutParams, with gridWidth as its width and full parent height.
		// gridWidth and columnWidth are computed in onCreate.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(gridWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(gridWidth,
				LinearLayout.LayoutParams.FILL_PARENT);

		gridSubject.setLayoutParams(params);

		// Columns are columnWidth pixels wide, and uniform spacing stretch spreads any leftover
		// width evenly between them.
		gridSubject.setColumnWidth(columnWidth);
		gridSubject.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		// A transparent selector removes the grid's own press highlight from the items.
		gridSubject.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Every grid starts on its first entry, and for subjects index 0 is 语文.
		subjectAdapter.setSelectedPosition(0);

		gridMode.setColumnWidth(columnWidth);
		gridMode.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		gridDifficulty.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		gridDifficulty.setColumnWidth(columnWidth);

		gridMode.setLayoutParams(params1);
		gridDifficulty.setLayoutParams(params2);
		modeAdapter.setSelectedPosition(0);
		gridMode.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridDifficulty.setSelector(new ColorDrawable(Color.TRANSPARENT));
		difficultyAdapter.setSelectedPosition(0);
		// Difficulty starts as 0, "所有", the entry the grid highlights.
		questionFilter.setDifficulty(0);

		gridSubject.setOnItemClickListener(new SubjectItemClickListener(this));

		gridMode.setAdapter(modeAdapter);
		gridMode.setOnItemClickListener(new QuestionTypeItemClickListener(this));

		gridDifficulty.setAdapter(difficultyAdapter);
		gridDifficulty.setOnItemClickListener(new DifficultyItemClickListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.test);
		subjectCount = subjects.length;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// Example: a 1080-pixel-wide screen gives gridWidth 1070, and density 2.0 gives
		// columnWidth 200 pixels.
		gridWidth = getWindowManager().getDefaultDisplay().getWidth() - 10;
		columnWidth = (int) (100 * density);

		super.onCreate(savedInstanceState);

	}
}

/*
 * Shows a user's score percentages as an hourly line chart for one date and as a bar chart
 * labelled Monday to Sunday, both drawn with AChartEngine. initData reads the date from the intent
 * and loads both data sets on a worker thread. The handler then draws both charts on the UI thread
 * when message 0 arrives. Tapping a bar looks up that bar's date and reloads only the day data,
 * and message 1 redraws the day chart and switches to it. The lists xs_day, valuesday and
 * valuesweek are written by worker threads and read by the handler after the message is posted.
 */
package com.belvimex.hxticool.zk;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.belvimex.hxticool.zk.tools.Constant;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ShowDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Day chart renderer; getdayview builds a new one on every call and getview reads it.
	 */
	private XYMultipleSeriesRenderer renderer;
	/**
	 * Series titles for the day chart; getdayview sets them before getview reads them.
	 */
	private String[] titles;
	/**
	 * x values (hours) of the day chart, one inner list per series, replaced by the result of
	 * db.getxs_day.
	 */
	private List<List<Double>> xs_day;
	/**
	 * y values paired point by point with xs_day; addXYSeries reads as many of them as xs_day
	 * holds.
	 */
	private List<List<Double>> valuesday;
	private GraphicalView weekChartView;
	private List<List<Double>> valuesweek;
	private LinearLayout layout;
	private LinearLayout layoutweek;
	private ProgressDialog proDialog;
	Button day, week;
	private XYMultipleSeriesRenderer rendererweek;
	/**
	 * Date being shown: first the intent's "date" extra, then the date of any tapped bar.
	 */
	String querydate = new String();

	/**
	 * Runs on the UI thread after a worker finishes. Message 0 follows the first load, after a
	 * failure as well, so the dialog is closed and both charts are drawn from whatever the lists
	 * hold. Message 1 follows a bar tap: only the day chart is rebuilt, and the view switches to
	 * it as the day button would.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (proDialog.isShowing()) {
					proDialog.dismiss();
				}
				getdayview();
				getweekview();
				break;
			case 1:
				if (proDialog.isShowing()) {
					proDialog.dismiss();
				}
				getdayview();
				week.setVisibility(View.VISIBLE);
				day.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				layoutweek.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so views from it can be found by anything that
		// runs during super.onCreate.
		setContentView(R.layout.showdetaillayout);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Looks up both chart containers and the two toggle buttons, and creates the progress dialog
	 * used by initData and by bar taps.
	 */
	protected void findViews() {
		layout = (LinearLayout) findViewById(R.id.barchart);
		layoutweek = (LinearLayout) findViewById(R.id.barchartweek);
		day = (Button) findViewById(R.id.bt_day);
		week = (Button) findViewById(R.id.bt_week);
		proDialog = new ProgressDialog(this);
		proDialog.setTitle("");
		proDialog.setMessage("处理中...");
	}

	@Override
	protected void initData() {
		querydate = getIntent().getStringExtra("date");
		xs_day = new ArrayList<List<Double>>();
		valuesday = new ArrayList<List<Double>>();
		valuesweek = new ArrayList<List<Double>>();
		// The dialog stays up until the handler receives message 0.
		proDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					xs_day = db.getxs_day(querydate, valuesday,
							userInfoBean.getEmail());
					valuesweek = db.getvalueweek(userInfoBean.getEmail(),
							querydate);
					// Message 0 is sent on success and on failure alike. After a failure the lists
					// may be empty, and the dataset builders then put in a single zero point.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Builds the week bar chart from valuesweek with a fixed 0–100 y range and no zoom or pan,
	 * then adds it to layoutweek. The handler calls it after the first load.
	 */
	public void getweekview() {
		String[] titles = new String[] { "正确率(%)" };
		int[] colors = new int[] { Color.RED };
		rendererweek = buildBarRenderer(colors);
		rendererweek.setXTitle("时间(天)");
		rendererweek.setYTitle("正确率(%)");
		rendererweek.setYAxisMin(0);
		rendererweek.setYAxisMax(100);
		rendererweek.setAxesColor(Color.BLACK);
		rendererweek.setLabelsColor(Color.RED);
		rendererweek.setXLabels(7);
		rendererweek.setYLabels(10);
		rendererweek.setXLabelsAlign(Align.CENTER);
		rendererweek.setYLabelsAlign(Align.CENTER);
		rendererweek.setZoomRate(1f);
		rendererweek.setBarSpacing(0.2f);
		rendererweek.setApplyBackgroundColor(true);
		rendererweek.setBackgroundColor(Color.WHITE);
		// Overrides the count of 7 set above. With zero numeric labels, only the weekday text
		// labels from buildBarRenderer appear on the x axis.
		rendererweek.setXLabels(0);
		rendererweek.setZoomEnabled(false, false);
		rendererweek.setAxisTitleTextSize(25);
		rendererweek.setChartTitleTextSize(25);
		rendererweek.setPanEnabled(false, false); // 不能移动
		rendererweek.setGridColor(Color.BLACK);// 设置网格颜色
		rendererweek.setXLabelsColor(Color.BLACK);// 设置X轴文字颜色
		rendererweek.setYLabelsColor(0, Color.BLACK);// 设置Y轴文字颜色
		rendererweek.setMarginsColor(android.R.color.transparent);
		rendererweek.setDisplayChartValues(true);
		rendererweek.setShowGrid(true);
		rendererweek.setChartTitle("成绩趋势图/周");
		rendererweek.setMargins(new int[] { 50, 50, 30, 20 });
		rendererweek.setClickEnabled(true);
		weekChartView = ChartFactory.getBarChartView(context,
				buildBarDataset(titles, valuesweek), rendererweek, Type.DEFAULT);
		weekChartView.setClickable(true);
		weekChartView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns the bar under the last touch, or null when the tap missed every bar.
				SeriesSelection seriesSelection = weekChartView
						.getCurrentSeriesAndPoint();
				weekChartView.toRealPoint(0);
				if (seriesSelection != null) {
					// CategorySeries.toXYSeries gives bars x values starting at 1, so the bar at x
					// = 3 (Wednesday) reads entry 2 of Constant.lStrings.
					querydate = Constant.lStrings.get((int) seriesSelection
							.getXValue() - 1);
					proDialog.show();
					// Only the day data is reloaded here, and message 1 is sent on success and on
					// failure alike.
					new Thread() {
						@Override
						public void run() {
							try {
								xs_day = db.getxs_day(querydate, valuesday,
										userInfoBean.getEmail());
								handler.sendEmptyMessage(1);
							} catch (Exception e) {
								handler.sendEmptyMessage(1);
								e.printStackTrace();
							}
						};
					}.start();
				}
			}
		});
		layoutweek.addView(weekChartView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	/**
	 * Creates a bar renderer with weekday text labels at x = 1..7, matching the bar positions, and
	 * one series renderer per color. colors needs one entry for each series in the dataset.
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(20);
		int length = colors.length;
		renderer.addXTextLabel(1, "周一");
		renderer.addXTextLabel(2, "周二");
		renderer.addXTextLabel(3, "周三 ");
		renderer.addXTextLabel(4, "周四");
		renderer.addXTextLabel(5, "周五");
		renderer.addXTextLabel(6, "周六");
		renderer.addXTextLabel(7, "周日");
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * Builds the day line chart renderer from scratch: x axis 0–24 hours, y axis 0–100 percent,
	 * with horizontal pan and zoom only. The handler calls it after each day load, and it ends
	 * with getview, which replaces the shown chart.
	 */
	public void getdayview() {
		titles = new String[] { "成绩百分比" };
		int[] colors = new int[] { Color.RED };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		renderer = buildRenderer(colors, styles);
		// buildRenderer added only XYSeriesRenderer instances, so the cast holds. Filled points
		// draw the circles solid.
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}
		renderer.setXLabels(12);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Align.CENTER);
		renderer.setYLabelsAlign(Align.CENTER);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		setChartSettings(renderer, "成绩趋势图/天", "时间(小时)", "正确率(%)", 0, 24, 0, 100,
				Color.BLACK, Color.RED);

		// Pan and zoom limits equal the axis range, so the user cannot scroll or zoom past 0–24 h
		// or 0–100 %.
		renderer.setPanLimits(new double[] { 0, 24, 0, 100 });
		renderer.setZoomLimits(new double[] { 0, 24, 0, 100 });

		renderer.setZoomEnabled(true, false);
		renderer.setAxisTitleTextSize(25);
		renderer.setChartTitleTextSize(25);
		renderer.setPanEnabled(true, false); // 只能横向移动
		renderer.setGridColor(Color.BLACK);// 设置网格颜色
		renderer.setXLabelsColor(Color.BLACK);// 设置X轴文字颜色
		renderer.setYLabelsColor(0, Color.BLACK);// 设置Y轴文字颜色
		renderer.setZoomButtonsVisible(true);
		renderer.setMarginsColor(android.R.color.transparent);
		renderer.setDisplayChartValues(true);
		getview();
	}

	@Override
	protected void setViews() {
		day.setOnClickListener(this);
		week.setOnClickListener(this);
	}

	/**
	 * removeAllViews runs first, so repeated calls, such as one after each bar tap, leave only the
	 * newest chart in layout.
	 */
	private void getview() {

		GraphicalView mChartView = ChartFactory.getLineChartView(context,
				buildDataset(titles, xs_day, valuesday), renderer);
		layout.removeAllViews();
		layout.addView(mChartView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	public XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		setRenderer(renderer, colors, styles);
		return renderer;
	}

	/**
	 * styles must be at least as long as colors, since styles[i] is read for each color.
	 */
	protected void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors,
			PointStyle[] styles) {
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(20);
		renderer.setPointSize(5f);
		renderer.setMargins(new int[] { 50, 35, 30, 20 });
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
	}

	/**
	 * Sets the titles, the colors and fixed axis ranges. A min/max pair fixes that axis instead of
	 * fitting it to the data.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * Makes one CategorySeries per title, filled in order from values.get(i). An empty values list
	 * gets a single 0.0 entry, so the chart shows one zero bar and values.get(0) does not fail.
	 * That entry is added to the caller's list, here valuesweek. values needs at least
	 * titles.length inner lists.
	 */
	protected XYMultipleSeriesDataset buildBarDataset(String[] titles,
			List<List<Double>> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		if (values.size() == 0) {
			List<Double> zero = new ArrayList<Double>();
			zero.add(0.0);
			values.add(zero);
		}
		for (int i = 0; i < length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);
			List<Double> seriesValues = values.get(i);
			int seriesLength = seriesValues.size();
			for (int k = 0; k < seriesLength; k++) {
				series.add(seriesValues.get(k));
			}
			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}

	/**
	 * Scale 0 puts every series on the first y axis.
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles,
			List<List<Double>> xValues, List<List<Double>> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		addXYSeries(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	/**
	 * When xValues is empty, one shared list holding 0.0 is added to both xValues and yValues, so
	 * the chart gets the single point (0, 0). Points pair xV.get(k) with yV.get(k) for k up to
	 * xV.size(), so each y list must be at least as long as its x list.
	 */
	public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles,
			List<List<Double>> xValues, List<List<Double>> yValues, int scale) {
		int length = titles.length;
		if (xValues.size() == 0) {
			List<Double> zero = new ArrayList<Double>();
			zero.add(0.0);
			xValues.add(zero);
			yValues.add(zero);
		}
		for (int i = 0; i < length; i++) {
			XYSeries series = new XYSeries(titles[i], scale);
			List<Double> xV = xValues.get(i);
			List<Double> yV = yValues.get(i);
			int seriesLength = xV.size();
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV.get(k), yV.get(k));
			}
			dataset.addSeries(series);
		}
	}

	/**
	 * Each button hides itself and shows the other chart's button, so only the button for the
	 * hidden chart stays visible.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_day:
			week.setVisibility(View.VISIBLE);
			day.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			layoutweek.setVisibility(View.GONE);
			break;
		case R.id.bt_week:
			day.setVisibility(View.VISIBLE);
			week.setVisibility(View.GONE);
			layoutweek.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
			// Resets the zoom each time the week view is shown, once the first load has built it.
			if (rendererweek != null)
				rendererweek.setZoomRate(1f);
			break;
		default:
			break;
		}
	}
}

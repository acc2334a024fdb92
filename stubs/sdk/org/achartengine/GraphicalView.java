// Stand-in for achartengine's GraphicalView, which cannot be had here.
// A plain View that draws the dataset with a Canvas: bars or a line with circle points, axes,
// optional grid, numeric and text labels, titles and values, as the renderer sets them. It keeps
// the last touch so that, on a click, getCurrentSeriesAndPoint gives the point or bar nearest to
// it (within half an x step). No zoom or pan.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final boolean bars;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF plot = new RectF();
	private double xMin, xMax, yMin, yMax;
	private float touchX = Float.NaN, touchY = Float.NaN;

	/**
	 * Takes the dataset and renderer directly, plus a flag for bars or a line. In achartengine,
	 * GraphicalView instead wraps a chart object built by ChartFactory.
	 */
	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, boolean bars) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.bars = bars;
		paint.setTextAlign(Align.CENTER);
	}

	// The plot area inside the margins, and the axis ranges: the renderer's where set, else the data's.
	private void layoutChart() {
		int[] margins = renderer.getMargins();
		plot.set(margins[1], margins[0], getWidth() - margins[3], getHeight() - margins[2]);
		double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (minX > maxX) {
			minX = minY = 0;
			maxX = maxY = 1;
		}
		if (bars) {
			minX -= 0.5;
			maxX += 0.5;
			minY = Math.min(minY, 0);
		}
		xMin = Double.isNaN(renderer.getXAxisMin()) ? minX : renderer.getXAxisMin();
		xMax = Double.isNaN(renderer.getXAxisMax()) ? maxX : renderer.getXAxisMax();
		yMin = Double.isNaN(renderer.getYAxisMin()) ? minY : renderer.getYAxisMin();
		yMax = Double.isNaN(renderer.getYAxisMax()) ? maxY : renderer.getYAxisMax();
		if (xMax <= xMin) xMax = xMin + 1;
		if (yMax <= yMin) yMax = yMin + 1;
	}

	private float screenX(double x) {
		return (float) (plot.left + (x - xMin) / (xMax - xMin) * plot.width());
	}

	private float screenY(double y) {
		return (float) (plot.bottom - (y - yMin) / (yMax - yMin) * plot.height());
	}

	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 10) / 10.0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		layoutChart();
		float textSize = renderer.getLabelsTextSize();
		if (renderer.isApplyBackgroundColor()) canvas.drawColor(renderer.getBackgroundColor());
		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(renderer.getChartTitleTextSize());
		canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, renderer.getChartTitleTextSize(), paint);
		paint.setTextSize(textSize);
		canvas.drawText(renderer.getXTitle(), plot.centerX(), getHeight() - 2, paint);
		canvas.save();
		canvas.rotate(-90, textSize, plot.centerY());
		canvas.drawText(renderer.getYTitle(), textSize, plot.centerY(), paint);
		canvas.restore();
		int yLabels = renderer.getYLabels();
		for (int i = 0; yLabels > 0 && i <= yLabels; i++) {
			double y = yMin + (yMax - yMin) * i / yLabels;
			drawTick(canvas, format(y), plot.left - textSize, screenY(y) + textSize / 3, plot.left, screenY(y), plot.right, screenY(y));
		}
		int xLabels = renderer.getXLabels();
		for (int i = 0; xLabels > 0 && i <= xLabels; i++) {
			double x = xMin + (xMax - xMin) * i / xLabels;
			drawTick(canvas, format(x), screenX(x), plot.bottom + textSize, screenX(x), plot.top, screenX(x), plot.bottom);
		}
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			float x = screenX(label.getKey());
			drawTick(canvas, label.getValue(), x, plot.bottom + textSize, x, plot.top, x, plot.bottom);
		}
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
		canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
		int count = dataset.getSeriesCount();
		float barWidth = (float) (plot.width() / (xMax - xMin) / (1 + renderer.getBarSpacing()) / count);
		for (int s = 0; s < count; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
			boolean fillPoints = seriesRenderer instanceof XYSeriesRenderer && ((XYSeriesRenderer) seriesRenderer).isFillPoints();
			paint.setColor(seriesRenderer.getColor());
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = screenX(series.getX(i)), y = screenY(series.getY(i));
				if (bars) {
					float left = x - barWidth * count / 2 + barWidth * s;
					canvas.drawRect(left, y, left + barWidth, screenY(Math.max(yMin, 0)), paint);
				} else {
					if (i > 0) canvas.drawLine(screenX(series.getX(i - 1)), screenY(series.getY(i - 1)), x, y, paint);
					paint.setStyle(fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
					canvas.drawCircle(x, y, renderer.getPointSize(), paint);
					paint.setStyle(Paint.Style.FILL);
				}
				if (renderer.isDisplayChartValues()) canvas.drawText(format(series.getY(i)), x, y - textSize / 2, paint);
			}
		}
	}

	// A label at (textX, textY) in the labels colour, and a grid line under it when the grid is shown.
	private void drawTick(Canvas canvas, String text, float textX, float textY, float x1, float y1, float x2, float y2) {
		if (renderer.isShowGrid()) {
			paint.setColor(renderer.getAxesColor());
			canvas.drawLine(x1, y1, x2, y2, paint);
		}
		paint.setColor(renderer.getLabelsColor());
		canvas.drawText(text, textX, textY, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		return super.onTouchEvent(event);
	}

	public SeriesSelection getCurrentSeriesAndPoint() {
		if (Float.isNaN(touchX)) return null;
		layoutChart();
		SeriesSelection nearest = null;
		float nearestDistance = (float) (plot.width() / (xMax - xMin) / 2);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				// Only the horizontal distance counts, so the touch's y is ignored. The selection
				// carries just the x value, unlike achartengine's SeriesSelection, which also
				// gives the series index, point index and y value.
				float distance = Math.abs(screenX(series.getX(i)) - touchX);
				if (distance <= nearestDistance) {
					nearestDistance = distance;
					nearest = new SeriesSelection(series.getX(i));
				}
			}
		}
		return nearest;
	}

	// The last touch in chart values {x, y}; one scale only, so scale is not used.
	public double[] toRealPoint(int scale) {
		layoutChart();
		return new double[] { xMin + (touchX - plot.left) / plot.width() * (xMax - xMin),
				yMin + (plot.bottom - touchY) / plot.height() * (yMax - yMin) };
	}
}

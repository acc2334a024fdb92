// Stand-in for achartengine's XYSeriesRenderer, which cannot be had here.
// It adds to the series colour how line chart points are drawn (GraphicalView draws circles,
// filled or outlined).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private boolean fillPoints;

	// Points are always drawn as circles, the only style the app asks for.
	public void setPointStyle(PointStyle pointStyle) {
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}
}

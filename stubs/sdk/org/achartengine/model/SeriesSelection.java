// Stand-in for achartengine's SeriesSelection, which cannot be had here.
// GraphicalView.getCurrentSeriesAndPoint returns one for the point or bar last touched.
package org.achartengine.model;

public class SeriesSelection {
	private final double xValue;

	public SeriesSelection(double xValue) {
		this.xValue = xValue;
	}

	public double getXValue() {
		return xValue;
	}
}

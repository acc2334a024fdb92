// Stand-in for achartengine's CategorySeries, which cannot be had here.
// It holds the values the app adds; toXYSeries gives them x = 1, 2, 3, ... in order (the app's
// bar chart relies on this, as its x text labels are at 1 to 7).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
	private final String title;
	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(double value) {
		values.add(value);
	}

	public XYSeries toXYSeries() {
		XYSeries series = new XYSeries(title, 0);
		for (int i = 0; i < values.size(); i++) {
			series.add(i + 1, values.get(i));
		}
		return series;
	}
}

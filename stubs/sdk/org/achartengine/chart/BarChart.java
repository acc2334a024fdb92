// Stand-in for achartengine's BarChart, which cannot be had here.
// Only its Type is used, to ask ChartFactory for a bar chart; the drawing is in GraphicalView.
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT
	}
}

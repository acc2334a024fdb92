// Stand-in for achartengine's PointStyle, which cannot be had here.
// GraphicalView draws line chart points as circles.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}

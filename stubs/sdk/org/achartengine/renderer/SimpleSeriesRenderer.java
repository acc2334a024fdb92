// Stand-in for achartengine's SimpleSeriesRenderer, which cannot be had here.
// It holds the colour GraphicalView draws one series with.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}

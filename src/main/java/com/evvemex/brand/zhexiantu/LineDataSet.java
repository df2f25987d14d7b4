package com.evvemex.brand.zhexiantu;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * One line of a LineChart: its entries, legend label and look.
 */
public class LineDataSet {

	final ArrayList<Entry> entries;
	final String label;
	/**
	 * Both sizes are in dp, and circleSize is the radius.
	 */
	float lineWidth = 1f;
	float circleSize = 3f;
	int color = Color.BLACK;
	int circleColor = Color.BLACK;
	/**
	 * Circles are filled by default; when false, only a 1 dp outline is drawn.
	 */
	boolean circleFilled = true;

	public LineDataSet(ArrayList<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public void setLineWidth(float width) {
		this.lineWidth = width;
	}

	public void setCircleSize(float size) {
		this.circleSize = size;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCircleColor(int color) {
		this.circleColor = color;
	}

	// Nothing is highlighted, so the highlight colour changes nothing.
	public void setHighLightColor(int color) {
	}

	public void setCircleFilled(boolean filled) {
		this.circleFilled = filled;
	}
}

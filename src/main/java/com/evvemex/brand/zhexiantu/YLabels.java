package com.evvemex.brand.zhexiantu;

import android.graphics.Color;

/**
 * Y axis labels of a LineChart: labelCount values evenly spaced over the shown range.
 */
public class YLabels {

	int textColor = Color.BLACK;
	/**
	 * A value below 2 still draws 2 labels, the bottom and the top of the range.
	 */
	int labelCount = 6;

	public void setTextColor(int color) {
		this.textColor = color;
	}

	public void setLabelCount(int count) {
		this.labelCount = count;
	}
}

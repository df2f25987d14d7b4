package com.evvemex.brand.zhexiantu;

import android.graphics.Color;

/**
 * X axis labels of a LineChart, taken from the chart data's x values.
 */
public class XLabels {

	/**
	 * Only the colour can be set; the label texts come from the chart data's x values.
	 */
	int textColor = Color.BLACK;

	public void setTextColor(int color) {
		this.textColor = color;
	}
}

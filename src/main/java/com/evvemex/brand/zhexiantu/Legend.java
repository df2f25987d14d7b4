package com.evvemex.brand.zhexiantu;

import android.graphics.Color;

/**
 * Legend settings of a LineChart: one form plus label per data set.
 */
public class Legend {

	/**
	 * In dp; LineChart multiplies it by the density and uses it as the circle's diameter.
	 */
	float formSize = 8f;
	int textColor = Color.BLACK;

	// CIRCLE is the only form, and the legend always draws it.
	public void setForm(LegendForm form) {
	}

	public void setFormSize(float size) {
		this.formSize = size;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}
}

package com.evvemex.brand.zhexiantu;

import android.graphics.Color;

/**
 * Legend settings of a LineChart: one form plus label per data set.
 */
public class Legend {

	LegendForm form = LegendForm.CIRCLE;
	float formSize = 8f;
	int textColor = Color.BLACK;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setFormSize(float size) {
		this.formSize = size;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}
}

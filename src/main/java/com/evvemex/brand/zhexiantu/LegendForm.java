package com.evvemex.brand.zhexiantu;

/**
 * Shape drawn before each legend label.
 */
public enum LegendForm {
	/**
	 * The only shape, and Legend.setForm ignores its argument either way.
	 */
	CIRCLE
}

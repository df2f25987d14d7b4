package com.evvemex.brand.zhexiantu;

/**
 * One chart point: a value at an index into the chart's x values.
 */
public class Entry {

	final float value;
	/**
	 * The x position comes from xIndex, not from the entry's place in its list.
	 */
	final int xIndex;

	public Entry(float value, int xIndex) {
		this.value = value;
		this.xIndex = xIndex;
	}
}

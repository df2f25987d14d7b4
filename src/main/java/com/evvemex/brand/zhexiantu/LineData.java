package com.evvemex.brand.zhexiantu;

import java.util.ArrayList;

/**
 * The x values of a LineChart and the data sets drawn over them.
 */
public class LineData {

	/**
	 * The given lists are held as they are, so later changes to them appear on the next redraw.
	 */
	public final ArrayList<String> xVals;
	public final ArrayList<LineDataSet> dataSets;

	public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}
}

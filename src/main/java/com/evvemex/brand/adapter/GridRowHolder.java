package com.evvemex.brand.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached child views of one grid row, left and right cell, stored as the row view's tag.
 */
class GridRowHolder {
	RelativeLayout leftLayout;
	RelativeLayout rightLayout;
	ImageView leftImage;
	ImageView rightImage;
	TextView leftBrandName;
	TextView leftTitle;
	TextView leftDiscountLabel;
	TextView leftOriginalPrice;
	/**
	 * One badge view for the whole row, not one per cell.
	 */
	ImageView badge;
	TextView rightBrandName;
	TextView rightTitle;
	TextView rightDiscountLabel;
	TextView rightOriginalPrice;

	/**
	 * The adapter argument is not stored, and every view field starts null.
	 */
	GridRowHolder(BrandGridAdapter adapter) {
	}
}

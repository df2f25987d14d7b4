/*
 * Keeps the views of one product row, plus the owning adapter. The views are looked up once at
 * inflation and stored as the row's tag, so recycled rows skip the lookups.
 */
package com.evvemex.brand.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ProductViewHolder {
	final ProductAdapter adapter;
	ImageView productImage;
	TextView brandName;
	ImageView tagIcon;
	TextView discountText;
	TextView titleText;
	TextView priceText;
	TextView originalPriceText;
	ImageView discountIcon;
	ImageView favoriteIcon;
	LinearLayout actionLayout;

	ProductViewHolder(ProductAdapter a) {
		adapter = a;
	}
}

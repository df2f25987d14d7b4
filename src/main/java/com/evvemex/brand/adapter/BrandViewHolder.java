/*
 * Caches the child views of one gridview_brand_item row, which has a header part (headerLayout)
 * and a brand part (brandLayout); BrandAdapter shows one part and hides the other for each
 * position.
 */
package com.evvemex.brand.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BrandViewHolder {
    LinearLayout headerLayout;
    ImageView headerIcon;
    TextView headerTitle;

    RelativeLayout brandLayout;
	ImageView logo;
	TextView nameText;
	TextView descriptionText;
	Button subscribeButton;
	ImageView badge;
}

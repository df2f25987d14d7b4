/*
 * Holds the child views of one listview_collect_item row. CollectAdapter.removeItem sets recycled
 * to true once the row has collapsed, telling getView to inflate a new view instead of reusing
 * this one.
 */
package com.evvemex.brand.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 收藏列表Item的View Holder
 */
class CollectViewHolder {
    public boolean recycled;
    ImageView thumbnail;
    TextView discountText;
    TextView discountLabel;
    TextView originalPrice;
    TextView title;
    TextView descriptionText;
    ImageView favoriteIcon;
    ImageView discountIcon;
    LinearLayout favoriteButton;
}

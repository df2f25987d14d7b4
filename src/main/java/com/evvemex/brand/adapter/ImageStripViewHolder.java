/*
 * Caches the label, image and arrow views of one strip cell for ImageStripAdapter.
 */
package com.evvemex.brand.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageStripViewHolder {
    TextView label;
    ImageView image;
    ImageView arrow;
}

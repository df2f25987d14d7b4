/*
 * Shows a horizontal strip of images from a list of URL strings, leaving out the list's first
 * entry. getCount reports one fewer cell than the list size, and getView loads the entry at
 * position + 1. Only the first cell shows the label and arrow. The image display options come from
 * the caller.
 */
package com.evvemex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvemex.brand.R;

import java.util.ArrayList;

public class ImageStripAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList items;

    private DisplayImageOptions displayOptions;

    public ImageStripAdapter(Context context, ArrayList items, DisplayImageOptions displayOptions) {
        this.context = context;
        this.items = items;
        this.displayOptions = displayOptions;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Lists with fewer than two entries give no cells. Four URLs give 3 cells, which show
        // entries 1 to 3.
        return items == null || items.size() < 2 ? 0 : items.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageStripViewHolder holder;
        if (convertView == null) {
            holder = new ImageStripViewHolder();
            convertView = inflater.inflate(R.layout.listview_discount_strip_item, null);
            holder.label = (TextView)convertView.findViewById(R.id.strip_label);
            holder.image = (ImageView)convertView.findViewById(R.id.strip_image);
            holder.arrow = (ImageView)convertView.findViewById(R.id.image_strip_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ImageStripViewHolder)convertView.getTag();
        }

        //只有第一个Cell显示标签和箭头
        if (position == 0) {
            holder.label.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a recycled view may have been the first cell.
            holder.label.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
        }

        // Each entry must be a String, or the cast throws. Cell 0 shows entry 1 because entry 0 is
        // skipped.
        ImageLoader.getInstance().displayImage((String) items.get(position + 1),
                holder.image,
                displayOptions);

        return convertView;
    }
}

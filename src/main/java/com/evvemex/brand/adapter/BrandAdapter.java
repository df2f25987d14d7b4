/*
 * Shows brands in two sections, subscribed first and recommended after, each introduced by a
 * header row. setItems reads the stored subscription ids from the brandsubscibe database and
 * splits the given brands into subscribedBrands and recommendedBrands. getCount and getView then
 * map list positions onto the headers and those two lists. Each brand row's button gets a
 * SubscribeClickListener holding this adapter and the row's index within its own list. That
 * listener moves entries between the two lists in place and calls notifyDataSetChanged, so the
 * adapter and listener share both lists.
 */
package com.evvemex.brand.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvemex.brand.R;
import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.model.BrandItem;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    public ArrayList brands = new ArrayList();
    /**
     * SubscribeClickListener reads and changes this list and recommendedBrands directly, by index,
     * from its click handler.
     */
    ArrayList subscribedBrands = new ArrayList(); //已订阅品牌
    ArrayList recommendedBrands = new ArrayList(); //推荐品牌
    private DisplayImageOptions displayOptions;

    public BrandAdapter(Context context) {
        // Delegates with an empty list, so both sections start empty and getCount returns 0 until
        // setItems is given brands.
        this(context, new ArrayList());
    }

    public BrandAdapter(final Context context, ArrayList brands) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // One set of options serves every logo load: default_unavailable is shown while loading,
        // for an empty URI and on failure, and bitmaps are cached in memory and on disk and
        // decoded as RGB_565.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_unavailable)
                .showImageForEmptyUri(R.drawable.default_unavailable).showImageOnFail(R.drawable.default_unavailable)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The constructor already opens the subscription database through setItems, so the context
        // must be usable at construction time.
        setItems(brands);
    }

    /**
     * Both lists are rebuilt from scratch, and each keeps the brands' original order. This method
     * does not call notifyDataSetChanged, so a caller changing items on a shown adapter must do
     * that itself.
     */
    public void setItems(ArrayList brands) {
        subscribedBrands = new ArrayList();
        recommendedBrands = new ArrayList();
        // Subscriptions are read on each setItems call; between calls, database changes show up only
        // through the click listener's in-memory moves.
        DatabaseManager db = new DatabaseManager(context, "brandsubscibe.db", "brandsubscibe");
        ArrayList subscribes = db.getBrandSubscribes();
        // The database is closed right after the read, so the partition is a snapshot of the
        // subscriptions at this moment.
        db.closeDatabase();

        // A null result puts every brand in recommendedBrands. An empty non-null result gives the
        // same split through the loop.
        if (subscribes != null) {
            for (int i = 0; i < brands.size(); i++) {
                // Each brand is checked by a linear scan of all subscriptions, so the work grows
                // as brands times subscriptions.
                if (isSubscribed(subscribes, ((BrandItem)brands.get(i)).brandId)) {
                    subscribedBrands.add(brands.get(i));
                } else {
                    recommendedBrands.add(brands.get(i));
                }
            }
        } else {
            // The caller's list object itself becomes recommendedBrands, so later in-place moves
            // by SubscribeClickListener act on that same list.
            recommendedBrands = brands;
        }
    }

    /**
     * Returns true at the first map whose brandsubscibe_id value equals brandId. equals is called
     * on the stored value, so each map is expected to carry that key.
     */
    private boolean isSubscribed(ArrayList subscribes, String brandId) {
        boolean bSubscribed = false;
        for (int i = 0; i < subscribes.size(); i++) {
            if (((HashMap)subscribes.get(i)).get("brandsubscibe_id").equals(brandId)) {
                bSubscribed = true;
                break;
            }
        }
        return bSubscribed;
    }

    @Override
    public int getCount() {
        int count;

        // The row count is the brands plus one header per non-empty section. Example: 3 subscribed
        // and 5 recommended give 3 + 5 + 2 = 10 rows: a header at 0, subscribed at 1 to 3, a
        // header at 4 and recommended at 5 to 9.
        if (subscribedBrands.size() == 0 && recommendedBrands.size() == 0) {
            count = 0;
        } else if (subscribedBrands.size() == 0 && recommendedBrands.size() != 0) {
            count = recommendedBrands.size() + 1; //header row
        } else if (subscribedBrands.size() != 0 && recommendedBrands.size() == 0) {
            count = subscribedBrands.size() + 1; //header row
        } else {
            count = subscribedBrands.size() + recommendedBrands.size() + 2; //two header rows
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder;
        if (convertView == null) {
            // Every row uses the same layout, which holds both a header part and a brand part;
            // each branch below shows one part and hides the other.
            convertView = inflater.inflate(R.layout.gridview_brand_item, null);

            holder = new BrandViewHolder();
            holder.headerLayout = (LinearLayout)convertView.findViewById(R.id.headerItem);
            holder.headerIcon = (ImageView)convertView.findViewById(R.id.header_icon);
            holder.headerTitle = (TextView)convertView.findViewById(R.id.header_text);

            holder.brandLayout = (RelativeLayout)convertView.findViewById(R.id.brandItem);
            holder.logo = (ImageView)convertView.findViewById(R.id.brand_logo);
            holder.nameText = (TextView)convertView.findViewById(R.id.brand_title);
            holder.descriptionText = (TextView)convertView.findViewById(R.id.brand_description);
            holder.subscribeButton = (Button)convertView.findViewById(R.id.btn_subscribe);
            holder.badge = (ImageView) convertView.findViewById(R.id.brand_badge);
            // The holder is kept in the view's tag, so recycled views skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (BrandViewHolder)convertView.getTag();
        }

        // The badge is reset first because a recycled view may still show the badge of an earlier
        // row. Only recommended rows whose hasBadge is set turn it back on.
        holder.badge.setVisibility(View.GONE);

        // Position 0 is always a header. It is the subscribed header when any subscription exists
        // and the recommended header otherwise, and getCount yields rows only when at least one
        // section is non-empty.
        if (position == 0) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.brandLayout.setVisibility(View.GONE);
            if (subscribedBrands.size() > 0) {
                holder.headerIcon.setImageResource(R.drawable.icon_subscribed);
                holder.headerTitle.setText("已订阅品牌");
            } else {
                holder.headerIcon.setImageResource(R.drawable.icon_recommended);
                holder.headerTitle.setText("推荐品牌");
            }
        } else {
            holder.headerLayout.setVisibility(View.GONE);
            holder.brandLayout.setVisibility(View.VISIBLE);

            // With no subscriptions, every row after the header maps to recommendedBrands at
            // position - 1, so position 1 is index 0.
            if (subscribedBrands.size() == 0) {
                ImageLoader.getInstance().displayImage(((BrandItem)recommendedBrands.get(position - 1)).logo,
                        holder.logo,
                        displayOptions);
                holder.nameText.setText(((BrandItem)recommendedBrands.get(position - 1)).name);
                holder.descriptionText.setText(((BrandItem)recommendedBrands.get(position - 1)).description);
                holder.subscribeButton.setClickable(true);
                holder.subscribeButton.setText("订阅");
                holder.subscribeButton.setTextColor(0xFF00CDC0);
                holder.subscribeButton.setBackgroundResource(R.drawable.btn_subscribe_bg);
                // The listener gets the index in recommendedBrands rather than the list position,
                // and false so that a click subscribes.
                holder.subscribeButton.setOnClickListener(new SubscribeClickListener(this, position - 1, false));

                if (((BrandItem)recommendedBrands.get(position - 1)).hasBadge) {
                    holder.badge.setVisibility(View.VISIBLE);
                }
            } else {
                // Positions 1 to subscribedBrands.size() are subscribed rows; with 3 subscriptions
                // that is positions 1 to 3.
                if (position <= subscribedBrands.size()) {
                    ImageLoader.getInstance().displayImage(((BrandItem)subscribedBrands.get(position - 1)).logo,
                            holder.logo,
                            displayOptions);
                    holder.nameText.setText(((BrandItem)subscribedBrands.get(position - 1)).name);
                    holder.descriptionText.setText(((BrandItem)subscribedBrands.get(position - 1)).description);
                    holder.subscribeButton.setText("取消订阅");
                    holder.subscribeButton.setTextColor(0xFFD0021B);
                    holder.subscribeButton.setBackgroundResource(R.drawable.btn_unsubscribe_bg);
                    // true makes a click unsubscribe the brand at index position - 1 of
                    // subscribedBrands.
                    holder.subscribeButton.setOnClickListener(new SubscribeClickListener(this, position - 1, true));
                } else {
                    // Position size + 1 is the recommended header, position 4 with 3
                    // subscriptions. When recommendedBrands is empty, getCount stops at size + 1
                    // rows, so this header is never requested.
                    if (position == subscribedBrands.size() + 1) {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.brandLayout.setVisibility(View.GONE);
                        holder.headerIcon.setImageResource(R.drawable.icon_recommended);
                        holder.headerTitle.setText("推荐品牌");
                    } else {
                        // Both header rows are subtracted to get the recommended index: with 3
                        // subscribed, position 5 gives 5 - 3 - 2 = 0.
                        ImageLoader.getInstance().displayImage(((BrandItem)recommendedBrands.get(position - subscribedBrands.size() - 2)).logo,
                                holder.logo,
                                displayOptions);
                        holder.nameText.setText(((BrandItem)recommendedBrands.get(position - subscribedBrands.size() - 2)).name);
                        holder.descriptionText.setText(((BrandItem)recommendedBrands.get(position - subscribedBrands.size() - 2)).description);
                        holder.subscribeButton.setText("订阅");
                        holder.subscribeButton.setTextColor(0xFF00CDC0);
                        holder.subscribeButton.setBackgroundResource(R.drawable.btn_subscribe_bg);
                        holder.subscribeButton.setOnClickListener(new SubscribeClickListener(this, position - subscribedBrands.size() - 2, false));

                        if (((BrandItem)recommendedBrands.get(position - subscribedBrands.size() - 2)).hasBadge) {
                            holder.badge.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        return convertView;
    }

}

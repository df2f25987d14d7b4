/*
 * Lists the user's collected items, each row showing a thumbnail, a name, a price text and either
 * discount details or an off-shelf label. Tapping the thumbnail opens the item's details through
 * the hosting MyCollectActivity. Tapping the favorite area sends a removal request through
 * NetworkHandler and, at the same time, collapses the row with CollapseAnimation. When the
 * collapse ends, RemoveAnimationListener calls removeItem, which drops the item from items, marks
 * the row's holder recycled and refreshes. getView then inflates a new view instead of reusing the
 * collapsed one.
 */
package com.evvemex.brand.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvemex.brand.R;
import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.network.NetworkHandler;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.ui.MyCollectActivity;
import com.evvemex.brand.util.AppConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CollectAdapter extends BaseAdapter implements ResponseCallback{
	Context context;
	MyCollectActivity activity;
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	public ArrayList items;
	
	public CollectAdapter(Context context, ArrayList items) {
		this.context = context;
		// The context must be a MyCollectActivity; the cast throws ClassCastException for any
		// other context.
		activity = (MyCollectActivity)context;
		// The list is kept by reference, and removeItem removes from it, so the caller's list
		// shrinks too.
		this.items = items;
		this.displayOptions = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_unavailable)
						.showImageForEmptyUri(R.drawable.default_unavailable).showImageOnFail(R.drawable.default_unavailable)
						.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
						.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
						.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		this.inflater = LayoutInflater.from(context);
		context.getAssets();
	}

	/**
	 * Every inflated view must pass through here, because getView reads the holder back from the
	 * tag immediately afterward. A fresh holder always starts with recycled set to false.
	 */
	private void initHolder(View view) {
		CollectViewHolder holder = new CollectViewHolder();
		holder.recycled = false;
		holder.thumbnail = (ImageView)view.findViewById(R.id.collectitem_thumbnail);
		holder.discountText = (TextView)view.findViewById(R.id.discount_textview);
		holder.discountLabel = (TextView)view.findViewById(R.id.discount_text);
		holder.originalPrice = (TextView)view.findViewById(R.id.original_price);
		// setFlags replaces all of the paint's flags with the strike-through flag, which crosses
		// out the original price.
		holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.title = (TextView)view.findViewById(R.id.collectitem_title);
		holder.descriptionText = (TextView)view.findViewById(R.id.collectitem_description);
		holder.favoriteIcon = (ImageView)view.findViewById(R.id.favorite_icon);
		holder.discountIcon = (ImageView)view.findViewById(R.id.discount_icon);
		holder.favoriteButton = (LinearLayout)view.findViewById(R.id.collect_favorite_layout);
		view.setTag(holder);
	}

	private void collapseView(View view, Animation.AnimationListener listener) {
		// The height measured in the last layout pass becomes the collapse's start height.
		int start = view.getMeasuredHeight();
		Animation collapseAnim = new CollapseAnimation(this, view, start);
		if (listener != null) {
			collapseAnim.setAnimationListener(listener);
		}
		collapseAnim.setDuration(500);
		view.startAnimation(collapseAnim);
	}

	private void bindPrice(CollectViewHolder holder, int position) {
		// A discount below 1.0 counts as discounted; 1.0 or more shows no price reduction.
		if (((CollectItem)items.get(position)).discount < 1.0) {
			holder.discountIcon.setVisibility(View.VISIBLE);
			holder.originalPrice.setVisibility(View.VISIBLE);
			holder.discountText.setVisibility(View.VISIBLE);
			holder.discountLabel.setVisibility(View.VISIBLE);
			// The factor is multiplied by 10 and formatted with one decimal, so a discount of 0.85
			// gives 8.5 and the text "8.5折".
			holder.discountText.setText(new DecimalFormat("#.0").format(((CollectItem)items.get(position)).discount*10) + "折");
			holder.originalPrice.setText(((CollectItem)items.get(position)).orgPrice);
			// Discounted rows always show discountIcon, either favorited or plain. Rows without a
			// discount show it only when the item is favorited.
			if (((CollectItem)items.get(position)).favorited) {
				holder.discountIcon.setImageResource(R.drawable.icon_favorite_favorited);
			} else {
				holder.discountIcon.setImageResource(R.drawable.icon_favorite);
			}
		} else {
			if (((CollectItem)items.get(position)).favorited) {
				holder.originalPrice.setVisibility(View.GONE);
				holder.discountText.setVisibility(View.GONE);
				holder.discountLabel.setVisibility(View.GONE);
				holder.discountIcon.setVisibility(View.VISIBLE);
				holder.discountIcon.setImageResource(R.drawable.icon_favorite_favorited);
			} else {
				holder.discountIcon.setVisibility(View.GONE);
				holder.originalPrice.setVisibility(View.GONE);
				holder.discountText.setVisibility(View.GONE);
				holder.discountLabel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The holder is marked recycled because this view has collapsed to zero height and gone GONE.
	 * That flag makes getView inflate a new row instead of rebinding it. refresh then rebinds the
	 * remaining rows, so their click listeners get positions that match the shortened list.
	 */
	final void removeItem(int position, View view) {
		items.remove(position);
		CollectViewHolder tag = (CollectViewHolder)view.getTag();
		tag.recycled = true;
		refresh();
	}

	final void animateRemove(int position, View view) {
		collapseView(view, new RemoveAnimationListener(this, position, view));
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * The request carries user_id and item_id; appending "" turns the item id into a string.
	 */
	public void removeFavorite(int position, View view){
		NetworkHandler mNetworkHandler = NetworkHandler.getInstance(context);

		HashMap params = new HashMap();
		params.put("user_id", AppConfig.userId);
		params.put("item_id", ((CollectItem)items.get(position)).itemId + "");
		RequestParams rp  = new RequestParams(AppConfig.favoRemoveUrl, params, null, 4, this, 0);
		// The row's position and view travel on the request in its errorCode and view fields.
		rp.errorCode = position;
		rp.view = view;
	   	// UnfavoriteClickListener starts the collapse right after this call, so the row disappears
	   	// without waiting for the response.
	   	mNetworkHandler.request(rp, true,false, true);
	}

	@Override
	public void onSuccess(RequestParams rp, Object object) {
	}

	@Override
	public void onError(Object object, int errorCode) {
	}

	@Override
	public int getCount() {
		// A null list gives an empty view, not an exception.
		return items == null ? 0 : items.size();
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
		// A view is inflated in two cases: when none is supplied, and when the supplied one was
		// collapsed by a removal. Only other views are reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_collect_item, null);
			initHolder(convertView);
		} else if (((CollectViewHolder)convertView.getTag()).recycled) {
			convertView = inflater.inflate(R.layout.listview_collect_item, parent, false);
			initHolder(convertView);
		}

		CollectViewHolder holder = (CollectViewHolder)convertView.getTag();
		// The favorite icon is reset on every bind, so a recycled view shows no state from its
		// previous item.
		holder.favoriteIcon.setImageResource(R.drawable.icon_unfavorite);
		holder.title.setText(((CollectItem)items.get(position)).name);
		holder.descriptionText.setText(((CollectItem)items.get(position)).price.trim());
		// Available items get the price-tag background, bindPrice and 13-point text. Off-shelf
		// items hide the price views and show the off-shelf label in 11-point text on the
		// unavailable background.
		if (((CollectItem)items.get(position)).available) {
			// Set visible first because bindPrice hides it again for items that are neither
			// discounted nor favorited.
			holder.discountIcon.setVisibility(View.VISIBLE);
			holder.discountText.setBackgroundResource(R.drawable.price_tag_bg);
			bindPrice(holder, position);
			holder.discountText.setTextSize(13.0f);
		} else {
			holder.discountIcon.setVisibility(View.GONE);
			holder.originalPrice.setVisibility(View.GONE);
			holder.discountLabel.setVisibility(View.GONE);
			holder.discountText.setVisibility(View.VISIBLE);
			holder.discountText.setBackgroundResource(R.drawable.price_tag_unavail_bg);
			holder.discountText.setText("已下架");
			holder.discountText.setTextSize(11.0f);
		}

		ImageLoader.getInstance().displayImage(((CollectItem)items.get(position)).image,
				  holder.thumbnail,
				  displayOptions);
		// New listeners are created on each bind with the current position. After a removal, the
		// refresh rebinds every visible row, so the positions stay aligned with items.
		holder.thumbnail.setOnClickListener(new ItemClickListener(this, position));
		holder.favoriteButton.setOnClickListener(new UnfavoriteClickListener(this, position, convertView, holder));

		return convertView;
	}
}

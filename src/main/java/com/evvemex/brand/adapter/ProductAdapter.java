/*
 * Binds a list of CollectItem objects to list rows and handles favorite toggling and paging for
 * them. getView reuses rows through ProductViewHolder, loads each image, and splits on the item's
 * type. A null type is a product row filled by bindProduct; any other type shows only the image,
 * brand name and tag icon. Favorite taps go from FavoriteClickListener to requestFavorite, which
 * posts to the add or remove URL with this adapter as the callback. Binding the last item starts a
 * LoadMoreTask thread, and canLoadMore stops repeats until appendItems gets a non-empty batch.
 */
package com.evvemex.brand.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvemex.brand.R;
import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.fragment.MyBrandFragment;
import com.evvemex.brand.network.NetworkHandler;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.util.AppConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductAdapter extends BaseAdapter implements ResponseCallback {

	/**
	 * Holds CollectItem objects in display order; listeners read it by the position they captured
	 * at bind time.
	 */
	public ArrayList items;
	Context context;
	private LayoutInflater inflater;
	public boolean canLoadMore = true;
	/**
	 * Receives the load-more and open-page requests from LoadMoreTask and
	 * ProductItemClickListener.
	 */
	MyBrandFragment listener;
	private DisplayImageOptions imageOptions;

	public ProductAdapter(Context c, ArrayList arr, MyBrandFragment f) {
		context = c;
		items = arr;
		listener = f;

		// Uses ARGB_8888 with EXACTLY scaling, unlike the grid adapter's RGB_565 options.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.product_placeholder)
				.showImageForEmptyUri(R.drawable.product_placeholder)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.product_placeholder).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		inflater = LayoutInflater.from(context);
	}

	/**
	 * Fills the fields of a product row. getView has already made all of them visible, so each
	 * branch here only hides what does not apply.
	 */
	private void bindProduct(ProductViewHolder holder, int position) {
		holder.titleText.setText(((CollectItem) items.get(position)).name);

		// A discount below 1 is a sale, so the badge, the original and current prices and the
		// discount text are shown.
		if (((CollectItem) items.get(position)).discount < 1) { 
			/*is discount*/ 
			holder.discountIcon.setVisibility(View.VISIBLE);
			holder.originalPriceText.setVisibility(View.VISIBLE);
			holder.discountText.setVisibility(View.VISIBLE);
			holder.priceText.setVisibility(View.VISIBLE);

			// The factor is shown in tenths with one decimal: 0.75 gives 7.5 and 0.5 gives 5.0,
			// followed by the 折 suffix.
			holder.discountText.setText(new DecimalFormat("#.0")
					.format(((CollectItem) items.get(position)).discount * 10) + "折");
			holder.originalPriceText.setText(((CollectItem) items.get(position)).orgPrice);
			holder.priceText.setText(((CollectItem) items.get(position)).price);
			
			// New sale items get the hot badge; other sale items get the plain discount badge.
			if (((CollectItem) items.get(position)).isNew) {
				holder.discountIcon.setImageResource(R.drawable.hot_discount_badge_icon);
			} else {
				holder.discountIcon.setImageResource(R.drawable.dscount_badge_icon);
			}
		} else {
			// Full-price new items keep only the hot badge, and full-price old items hide the
			// badge and all price fields.
			if (((CollectItem) items.get(position)).isNew) {
				holder.originalPriceText.setVisibility(View.GONE);
				holder.discountText.setVisibility(View.GONE);
				holder.priceText.setVisibility(View.GONE);
				holder.discountIcon.setVisibility(View.VISIBLE);
				holder.discountIcon.setImageResource(R.drawable.hot_discount_badge_icon);
			} else {
				holder.discountIcon.setVisibility(View.GONE);
				holder.originalPriceText.setVisibility(View.GONE);
				holder.discountText.setVisibility(View.GONE);
				holder.priceText.setVisibility(View.GONE);
			}
		}

		// set favorite icon
		if (((CollectItem) items.get(position)).favorited) {
			holder.favoriteIcon
					.setImageResource(R.drawable.old_fav_selected_icon);
		} else {
			holder.favoriteIcon.setImageResource(R.drawable.old_fav_icon);
		}

		// A new listener is made on each bind to carry the current position, since a recycled
		// holder may have shown another item.
		holder.actionLayout
				.setOnClickListener(new FavoriteClickListener(this, position,
						holder));
	}

	/**
	 * Both callbacks are empty, so a favorite request's result does not touch the item or icon;
	 * FavoriteClickListener has already changed them.
	 */
	@Override
	public void onSuccess(RequestParams param, Object response) {
	}

	@Override
	public void onError(Object response, int code) {
	}

	/**
	 * A non-empty batch re-enables loading more, so the next scroll to the end requests again; an
	 * empty one means the end is reached.
	 */
	public void appendItems(ArrayList arr) {
		if (arr != null) {
			if (items == null) {
				items = new ArrayList();
			}

			canLoadMore = !arr.isEmpty();
			items.addAll(arr);
			notifyDataSetChanged();
		}
	}

	/**
	 * Chooses the add or remove URL by isAdd and sends the configured user id with the item's id;
	 * this adapter is passed as the response callback.
	 */
	public void requestFavorite(boolean isAdd, int position, ImageView imageView) {
		String path = AppConfig.favoAddUrl;
		if (isAdd) {
			// request add favorite
			path = AppConfig.favoAddUrl;
		} else {
			// request remove favorite
			path = AppConfig.favoRemoveUrl;
		}

		NetworkHandler handler = NetworkHandler.getInstance(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", AppConfig.userId);
		// The id is joined to an empty string so it is sent as text.
		params.put("item_id", "" + ((CollectItem) items.get(position)).itemId);
		RequestParams p2 = new RequestParams(path, params, null,
				4, this, 0);
		handler.request(p2, true, false, true);
	}

	@Override
	public int getCount() {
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
		ProductViewHolder holder = null;

		if (convertView == null) {
			holder = new ProductViewHolder(this);

			convertView = inflater.inflate(R.layout.list_item_product, null);
			holder.productImage = (ImageView) convertView
					.findViewById(R.id.imageview_product_image);
			holder.brandName = (TextView) convertView
					.findViewById(R.id.textview_brand_name);
			holder.tagIcon = (ImageView) convertView.findViewById(R.id.product_tag_icon);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.textview_product_discount);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.textview_title);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.textview_price);
			holder.originalPriceText = (TextView) convertView
					.findViewById(R.id.textview_product_original_price);
			// The strike-through is set once for each inflated view and lasts through reuse,
			// because the holder keeps the same TextView.
			holder.originalPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.discountIcon = (ImageView) convertView
					.findViewById(R.id.product_discount_icon);
			holder.favoriteIcon = (ImageView) convertView
					.findViewById(R.id.imageview_product_favorite);
			holder.actionLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_product_action);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		/** set image */
		ImageLoader.getInstance().displayImage(((CollectItem) items.get(position)).image, holder.productImage,
				imageOptions);

		/** set brandName */
		holder.brandName.setText(((CollectItem) items.get(position)).brandName);

		// A null type marks a plain product; any other type shows the image with a tag icon and
		// hides the product fields and the favorite action.
		if (((CollectItem) items.get(position)).type == null) {	/** product view */
			holder.discountText.setVisibility(View.VISIBLE);
			holder.actionLayout.setVisibility(View.VISIBLE);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.priceText.setVisibility(View.VISIBLE);
			holder.originalPriceText.setVisibility(View.VISIBLE);
			holder.discountIcon.setVisibility(View.VISIBLE);
			holder.tagIcon.setVisibility(View.GONE);
			
			bindProduct(holder, position);
			
		} else {	/** other entry types */
			holder.tagIcon.setVisibility(View.VISIBLE);
			holder.actionLayout.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.GONE);
			holder.discountIcon.setVisibility(View.GONE);
			holder.discountText.setVisibility(View.GONE);
			holder.priceText.setVisibility(View.GONE);
			holder.originalPriceText.setVisibility(View.GONE);
		}

		// Image taps go to ProductItemClickListener, which decides from the item's type what to
		// open.
		holder.productImage.setOnClickListener(new ProductItemClickListener(
				this, position));

		// Binding the last index, for example position 19 of 20 items, starts one load. The flag
		// is cleared first, so rebinding that row before the batch arrives starts no second load.
		if (position >= items.size() - 1 && canLoadMore) {
			canLoadMore = false;
			new Thread(new LoadMoreTask(this)).start();
		}

		return convertView;
	}
}

/*
 * Shows preorder products from a CollectItem list for SingBrandActivity and pages them in. Binding
 * the last row starts a background call to the activity's requestPage, and appendItems adds the
 * next batch. canLoadMore is the state shared by the two: getView clears it when it fires a
 * request, and appendItems sets it from whether the batch had any items. A tap on a row opens the
 * product detail for untyped items, or a web page for items typed "URL".
 */
package com.evvemex.brand.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvemex.brand.R;
import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.ui.SingBrandActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * List of preorder items for SingBrandActivity; reaching the last row requests the next page.
 */
public class PreorderAdapter extends BaseAdapter {

	SingBrandActivity activity;
	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * Public, so code outside the adapter can read and set it; true lets the next bind of the last
	 * row start a page request.
	 */
	public boolean canLoadMore = true;
	private DisplayImageOptions imageOptions;

	public PreorderAdapter(SingBrandActivity a, ArrayList arr) {
		activity = a;
		items = arr;

		// Images are cached in memory and on disk, and the loading drawable is shown while
		// loading, for an empty URI and on failure.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.background_loading)
				.showImageForEmptyUri(R.drawable.background_loading)
				.showImageOnFail(R.drawable.background_loading)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		inflater = LayoutInflater.from(a);
	}

	/**
	 * A non-empty batch re-enables loading more; an empty one means the end is reached.
	 */
	public void appendItems(ArrayList arr) {
		if (arr != null) {
			// A null list is created on the first batch, so the adapter can start with no items
			// and still grow.
			if (items == null) {
				items = new ArrayList();
			}

			// An empty batch only clears the flag and stops further requests; the addAll and the
			// notify still run.
			canLoadMore = !arr.isEmpty();
			items.addAll(arr);
			notifyDataSetChanged();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The strike-through flag is set only when the row is inflated, because a recycled row
			// keeps its paint flags.
			convertView = inflater.inflate(R.layout.preorder_item, null);
			((TextView) convertView.findViewById(R.id.preorder_item_orgprice)).getPaint()
					.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.preorder_item_image);
		TextView nameText = (TextView) convertView.findViewById(R.id.preorder_item_name);
		TextView priceText = (TextView) convertView.findViewById(R.id.preorder_item_price);
		TextView orgPriceText = (TextView) convertView.findViewById(R.id.preorder_item_orgprice);
		TextView discountText = (TextView) convertView.findViewById(R.id.preorder_item_discount);

		final CollectItem item = (CollectItem) items.get(position);
		// The image loads asynchronously into the recycled ImageView, using the options shared by
		// every row.
		ImageLoader.getInstance().displayImage(item.image, image, imageOptions);
		nameText.setText(item.name);
		priceText.setText(item.price);

		// A discount below 1 is a sale: 0.75 shows as "7.5折" next to the struck original price.
		if (item.discount < 1) {
			orgPriceText.setVisibility(View.VISIBLE);
			discountText.setVisibility(View.VISIBLE);
			orgPriceText.setText(item.orgPrice);
			discountText.setText(new DecimalFormat("#.0").format(item.discount * 10) + "折");
		} else {
			// Both labels are hidden when the discount is 1 or more, so a recycled row from a sale
			// item does not keep its old prices.
			orgPriceText.setVisibility(View.GONE);
			discountText.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An item with no type opens the product detail with its id and price; type "URL"
				// opens target as a web page titled with the name; any other type does nothing.
				if (item.type == null) {
					activity.openDetail(position, item.itemId, item.price);
				} else if (item.type.equals("URL")) {
					activity.openWeb(position, item.target, item.name);
				}
			}
		});

		// One request at a time: canLoadMore stays false until appendItems or an error resets it.
		if (position >= items.size() - 1 && canLoadMore) {
			// The flag is cleared on the UI thread before the worker starts, so further binds of
			// the last row do not start a second request. With 10 items, binding position 9
			// triggers the request.
			canLoadMore = false;
			// requestPage runs on a new plain thread, not on the UI thread, and always with the
			// argument 1.
			new Thread(new Runnable() {
				@Override
				public void run() {
					activity.requestPage(1);
				}
			}).start();
		}

		return convertView;
	}
}

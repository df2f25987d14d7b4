/*
 * Shows a flat list of CollectItem objects as a two-column grid, with one adapter row for each
 * pair of items. getView reuses row views through GridRowHolder and fills both cells in bindRow.
 * When a row near the end is shown, it starts a GridLoadMoreTask thread that asks the activity for
 * more brands. The canLoadMore flag is shared with appendItems: getView clears it before starting
 * the thread, and appendItems sets it again only when a non-empty batch arrives. A tap on a cell
 * goes through GridItemClickListener to the activity's detail screen.
 */
package com.evvemex.brand.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvemex.brand.R;
import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.ui.NewMyBrandActivity;

import java.util.ArrayList;

public class BrandGridAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	
	public boolean canLoadMore = true;
	NewMyBrandActivity activity;
	/**
	 * Holds CollectItem objects in display order; item 2n is the left cell and item 2n+1 the right
	 * cell of row n.
	 */
	public ArrayList items;
	
	public BrandGridAdapter(NewMyBrandActivity a, ArrayList arr) {
		activity = a;
		items = arr;
		
		inflater = LayoutInflater.from(a);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.product_placeholder)
				.showImageForEmptyUri(R.drawable.product_placeholder)
				.showImageOnFail(R.drawable.product_placeholder).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public int getCount() {
		// Rows are the item count halved and rounded up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows,
		// and the last row has only a left cell.
		return items == null ? 0 : (items.size() / 2  + items.size() % 2);
	}

	@Override
	public Object getItem(int position) {
		// A row position gives the row's one or two items.
		return items.subList(position * 2, Math.min(items.size(), position * 2 + 2));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridRowHolder holder = null;
		
		// A new row is inflated and its views looked up once; a recycled row gets the same holder
		// back from its tag.
		if (convertView == null) {
			holder = new GridRowHolder(this);
			convertView = inflater.inflate(R.layout.grid_row_plic, null);
			
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.grid_row_left_layout);
			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.grid_row_right_layout);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.grid_left_product_image);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.grid_right_product_image);
			holder.leftBrandName = (TextView) convertView.findViewById(R.id.grid_left_brand_name_textview);
			holder.leftTitle = (TextView) convertView.findViewById(R.id.grid_row_left_title);
			holder.leftDiscountLabel = (TextView) convertView.findViewById(R.id.grid_row_left_discount_label);
			holder.leftOriginalPrice = (TextView) convertView.findViewById(R.id.grid_left_product_original_price);
			holder.badge = (ImageView) convertView.findViewById(R.id.grid_left_badge);
			
			holder.rightBrandName = (TextView) convertView.findViewById(R.id.grid_right_brand_name_textview);
			holder.rightTitle = (TextView) convertView.findViewById(R.id.grid_row_right_title);
			holder.rightDiscountLabel = (TextView) convertView.findViewById(R.id.grid_row_right_discount_label);
			holder.rightOriginalPrice = (TextView) convertView.findViewById(R.id.grid_right_product_original_price);
			holder.badge = (ImageView) convertView.findViewById(R.id.grid_right_badge);
			
			convertView.setTag(holder);
		} else {
			holder = (GridRowHolder) convertView.getTag();
		}
		
		bindRow(holder, position);
		
		// Load-more starts when the row's index reaches near the list end. With 5 items, row 1
		// gives 1*2+2 = 4 >= 4 and starts it. With 6 items, row 1 gives 4 >= 5, which is false,
		// and row 2 gives 6 >= 5. The flag is cleared before the thread starts, so binding further
		// rows starts no second request.
		if (position * 2 + 2 >= items.size() - 1 && canLoadMore) {
			canLoadMore = false;
			new Thread(new GridLoadMoreTask(this)).start();
		}
		
		return convertView;
	}
	
	/**
	 * Fills both cells of row pos from items 2*pos and 2*pos+1; getCount ensures the left item
	 * exists for every row.
	 */
	private void bindRow(GridRowHolder row, int pos) {
		int left = pos * 2;
		int right = pos * 2 + 1;
		
		row.leftBrandName.setText(((CollectItem)items.get(left)).brandName);
		row.leftTitle.setText(((CollectItem) items.get(left)).name);
		// The listener gets the absolute item index, not the row index, so a tap opens that exact
		// item.
		row.leftLayout.setOnClickListener(new GridItemClickListener(this, left, row));
		
		ImageLoader.getInstance().displayImage(((CollectItem)items.get(left)).image, row.leftImage, imageOptions);

		// A discount below 1.0 marks a sale item, which shows the original price and discount
		// label; otherwise both are hidden, which also clears what a recycled row showed before.
		if (((CollectItem)items.get(left)).discount < 1.0) {
			row.leftOriginalPrice.setVisibility(View.VISIBLE);
			row.leftOriginalPrice.setText(((CollectItem)items.get(left)).orgPrice);
			row.leftDiscountLabel.setVisibility(View.VISIBLE);
		} else {
			row.leftOriginalPrice.setVisibility(View.GONE);
			row.leftDiscountLabel.setVisibility(View.GONE);
		}
		
		// The last row of an odd-length list has no right item.
		if (right < items.size()) {
			row.rightLayout.setVisibility(View.VISIBLE);
			row.rightBrandName.setText(((CollectItem)items.get(right)).brandName);
			row.rightTitle.setText(((CollectItem) items.get(right)).name);
			if (((CollectItem)items.get(right)).discount < 1.0) {
				row.rightOriginalPrice.setVisibility(View.VISIBLE);
				row.rightOriginalPrice.setText(((CollectItem)items.get(right)).orgPrice);
				row.rightDiscountLabel.setVisibility(View.VISIBLE);
			} else {
				row.rightOriginalPrice.setVisibility(View.GONE);
				row.rightDiscountLabel.setVisibility(View.GONE);
			}
			row.rightLayout.setOnClickListener(new GridItemClickListener(this, right, row));
			ImageLoader.getInstance().displayImage(((CollectItem)items.get(right)).image, row.rightImage, imageOptions);
		} else {
			// INVISIBLE, unlike GONE, keeps the right cell's space in the layout; its earlier text
			// and image remain but are not shown.
			row.rightLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * A non-empty batch re-enables loading; an empty or null batch leaves loading disabled.
	 */
	public void appendItems(ArrayList arr) {
		if (arr != null) {
			// A null list is replaced with an empty one so addAll has a target.
			if (items == null) {
				items = new ArrayList();
			}

			canLoadMore = !arr.isEmpty();
			items.addAll(arr);
			// notifyDataSetChanged makes the grid call getCount and getView again, so the new rows
			// appear.
			notifyDataSetChanged();
		}
	}
		
}

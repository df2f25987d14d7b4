/*
 * Toggles the favorite state of one product row when its action area is tapped. With network, it
 * sends the add or remove request through ProductAdapter.requestFavorite and updates the item's
 * favorited flag and icon at once, without waiting for the response. Without network, it only
 * shows a failure toast worded for adding or for removing.
 */
package com.evvemex.brand.adapter;

import android.view.View;

import com.evvemex.brand.R;
import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.util.CommonUtils;
import com.evvemex.brand.util.NetworkUtil;

class FavoriteClickListener implements View.OnClickListener {

	final ProductAdapter adapter;
	int position;
	ProductViewHolder holder;

	public FavoriteClickListener(ProductAdapter a, int pos,
			ProductViewHolder h) {
		adapter = a;
		position = pos;
		holder = h;
	}

	@Override
	public void onClick(View v) {
		// The wanted action is the opposite of the item's current state.
		boolean isAdd = !((CollectItem) adapter.items.get(position)).favorited;

        if (NetworkUtil.isNetworkAvailable(adapter.context)) {
			adapter.requestFavorite(isAdd, position, holder.favoriteIcon);

			if (!isAdd) {
				holder.favoriteIcon.setImageResource(R.drawable.old_fav_icon);
				((CollectItem) adapter.items.get(position)).favorited = false;
				com.umeng.a.f.a(adapter.context, "product_unfavour");
			} else {
				holder.favoriteIcon
						.setImageResource(R.drawable.old_fav_selected_icon);
				((CollectItem) adapter.items.get(position)).favorited = true;
				com.umeng.a.f.a(adapter.context, "product_favour");
			}
		} else {
			if (isAdd) {
				CommonUtils.showToast(adapter.context, "收藏失败，请检查网路！");
			} else {
				CommonUtils.showToast(adapter.context, "取消收藏失败，请检查网路！");
			}
		}
	}

}

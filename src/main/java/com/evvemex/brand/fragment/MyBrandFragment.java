/*
 * Shows a brand source's items in a pull-to-refresh list that loads pages of 20 from the server.
 * setSource stores the source, shows progress and starts loadPage(0) on a background thread, and
 * replies come back through onSuccess and onError. handleResult builds a new adapter for a first
 * page or appends later pages. When a first-page reply has cached and fresh data that differ, the
 * fresh result waits in pendingResult until the update button is tapped. The source's brand entry
 * from MainActivityGroup.brands is put into the first page, and item clicks open web or details
 * pages.
 */
package com.evvemex.brand.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvemex.brand.R;
import com.evvemex.brand.adapter.ProductAdapter;
import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.network.NetworkHandler;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.ui.DetailsPageActivity;
import com.evvemex.brand.ui.MainActivityGroup;
import com.evvemex.brand.ui.NewMyBrandActivity;
import com.evvemex.brand.ui.WebViewActivity;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.NetworkUtil;
import com.evvemex.brand.view.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBrandFragment extends Fragment implements View.OnClickListener, ResponseCallback {
	/**
	 * Static, so it is shared by all instances; it holds the position of the last opened item.
	 */
	public static int lastClickedIndex;

	public ListView listView;
	private CollectItem brandItem;
	ProductAdapter adapter;
	/**
	 * Fresh first-page result held back until the update button is tapped; if it is still null
	 * then, handleResult only ends the refresh.
	 */
	private Object pendingResult;
	private RelativeLayout emptyLayout;
	Button updateButton;
	NewMyBrandActivity activity;
	private ProgressBar progressBar;
	private RefreshableView refreshableView;
	TextView titleText;
	LinearLayout floatingHeader;
	/**
	 * Total item count reported by the server; paging ends once the loaded count reaches it.
	 */
	private int totalCount;
	private String sourceId;
	private String sourceName;
	private LayoutInflater inflater;
	private LinearLayout footerLayout;
	private TextView footerText;
	private ImageView brandImage;
	private ImageView adImage;

	private void initViews(View rootView) {
		updateButton = (Button) rootView.findViewById(R.id.update_button);
		updateButton.setOnClickListener(this);
		refreshableView = (RefreshableView) rootView.findViewById(R.id.refreshable_view);
		listView = (ListView) rootView.findViewById(R.id.collect_listview);
		titleText = (TextView) rootView.findViewById(R.id.titleText);
		floatingHeader = (LinearLayout) rootView.findViewById(R.id.float_layout);
		View headerView = inflater.inflate(R.layout.brand_header_view, null);
		listView.addHeaderView(headerView);
		brandImage = (ImageView) headerView.findViewById(R.id.brand_image);
		adImage = (ImageView) headerView.findViewById(R.id.adimage);
		View footerView = inflater.inflate(R.layout.brand_footer_view, null);
		listView.addFooterView(footerView);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		footerLayout = (LinearLayout) footerView.findViewById(R.id.footer_layout);
		progressBar = (ProgressBar) rootView.findViewById(R.id.collect_progress_bar);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.collect_listempty_layout);
		rootView.findViewById(R.id.retry_button).setOnClickListener(this);
	}

	/**
	 * Mode 0 builds the list anew and other modes append; a response that is not a list, null
	 * included, only ends the refresh indicator.
	 */
	private void handleResult(int mode, Object response) {
		refreshableView.finishRefreshing();

		if (response != null && (response instanceof ArrayList)) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			ArrayList items = (ArrayList) response;
			// The total comes from the first item; an empty list has a total of 0.
			totalCount = items.isEmpty() ? 0 : ((CollectItem) items.get(0)).total;

			// A new adapter is made when none exists or for mode 0, and the header then shows the
			// first item's background and ad images.
			if (adapter == null || mode == 0) {
				if (!items.isEmpty()) {
					ImageLoader.getInstance().displayImage(((CollectItem) items.get(0)).bgImage, brandImage,
							activity.imageOptions);
					loadAdImage(((CollectItem) items.get(0)).bigImage);
				}

				if (brandItem != null) {
					// The brand entry goes in at its index when that fits: index 3 among 20 items
					// lands at position 3, index 20 lands at the end, and index 25 goes to the
					// top.
					if (brandItem.index <= items.size())
						items.add(brandItem.index, brandItem);
					else
						items.add(0, brandItem);
				}

				adapter = new ProductAdapter(activity, items, this);

				// More than 20 items means further pages exist, so the loading footer is shown;
				// otherwise the end text is shown.
				if (totalCount > 20) {
					footerLayout.setVisibility(View.VISIBLE);
					footerText.setVisibility(View.GONE);
				} else {
					footerLayout.setVisibility(View.GONE);
					footerText.setVisibility(View.VISIBLE);
				}

				listView.setAdapter(adapter);
				// Each new adapter registers the refresh and scroll listeners again.
				setupListeners();
			} else {
				// A later page is appended; once every server item is loaded, the footer switches
				// to the end text.
				adapter.appendItems(items);
				if (loadedCount() >= totalCount) {
					footerLayout.setVisibility(View.GONE);
					footerText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/** Items loaded from the server; the brand entry put into the first page is not one of them. */
	private int loadedCount() {
		return adapter.getCount() - (adapter.items.contains(brandItem) ? 1 : 0);
	}

	private void loadAdImage(String url) {
		// A round image, with the user drawable shown while loading and for an empty or failed
		// URL.
		DisplayImageOptions adImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.user).showStubImage(R.drawable.user)
				.showImageForEmptyUri(R.drawable.user).showImageOnFail(R.drawable.user)
				.preProcessor(new ImageTransformer(this)).build();

		ImageLoader.getInstance().displayImage(url, adImage, adImageOptions);
	}

	private void setupListeners() {
		refreshableView.setOnRefreshListener(new PullRefreshListener(this), 0);

		listView.setOnScrollListener(new HeaderScrollListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.collect_item_fragment, null);
		initViews(view);
		return view;
	}

	/**
	 * Runs on background threads; the mode goes into params.mode and comes back to onSuccess with
	 * the reply.
	 */
	public void loadPage(int mode) {
		NetworkHandler handler = NetworkHandler.getInstance(activity);
		HashMap queries = new HashMap();
		queries.put("user_id", AppConfig.userId);
		queries.put("source_id", sourceId);
		// Paging continues from the server items loaded, for example offset 40 after two pages,
		// and stops once all items are loaded.
		if (adapter != null && mode != 0) {
			// Returns without a request, so no callback follows.
			if (loadedCount() >= totalCount)
				return;

			queries.put("offset", "" + loadedCount());
			queries.put("count", "20");
		} else {
			queries.put("offset", "0");
			queries.put("count", "20");
		}

		RequestParams params = new RequestParams(AppConfig.itemsBySourceUrl, queries, null, 2,
				this, 0);
		params.mode = mode;
		handler.request(params, false, false, true);
	}

	public void openWebPage(int position, String url) {
		lastClickedIndex = position;
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("key_intowebviewpage", url);
		startActivity(intent);

		// The opened URL and the source name are collected in a map and passed on with a fixed
		// event key.
		HashMap map = new HashMap();
		map.put("URL", url);
		map.put("name", this.sourceName);
		com.umeng.a.f.a(activity, "pinpaizixun_onclick", map);
	}

	public void openDetailsPage(int position, String itemId, String itemPrice) {
		lastClickedIndex = position;
		Intent intent = new Intent(activity, DetailsPageActivity.class);
		intent.putExtra("key_bigpageid", itemId);
		intent.putExtra("key_bigpageprice", itemPrice);
		startActivity(intent);
		// The slide animation is set on the parent group activity.
		activity.parentGroup.overridePendingTransition(R.anim.push_top_in, R.anim.push_left_out);
	}

	@Override
	public void onSuccess(RequestParams requestParams, Object response) {
		int mode = requestParams.mode;
		// Only a mode-0 reply carrying both cached and fresh data takes this path; every other
		// reply goes straight to handleResult.
		if (mode == 0 && requestParams.cachedData != null && requestParams.responseData != null) {
			refreshableView.finishRefreshing();
			// Fresh data differs from what is shown: keep it and offer the update button
			if (!requestParams.cachedData.equals(requestParams.responseData)) {
				pendingResult = response;

				// The button is offered only while the list is visible, not over the progress bar
				// or the empty view.
				if (listView.getVisibility() == View.VISIBLE)
					updateButton.setVisibility(View.VISIBLE);
				else
					updateButton.setVisibility(View.GONE);
			} else {
				updateButton.setVisibility(View.GONE);
			}
		} else {
			handleResult(mode, response);
		}
	}

	@Override
	public void onError(Object requestParams, int errorCode) {
		refreshableView.finishRefreshing();

		// With no list yet, the error shows the empty layout with retry; otherwise the list stays
		// and the adapter's canLoadMore flag is set back to true.
		if (adapter == null) {
			listView.setVisibility(View.GONE);
			updateButton.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else
			adapter.canLoadMore = true;
	}

	/**
	 * Touches listView, so it must come after onCreateView; it also looks up the source's brand
	 * entry by sourceId in MainActivityGroup.brands and leaves brandItem null when there is none.
	 */
	public void setSource(String id, String name) {
		sourceId = id;
		sourceName = name;
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new SourceLoadRunnable(this)).start();

		brandItem = null;
		if (MainActivityGroup.brands != null)
			for (int i = 0; i < MainActivityGroup.brands.size(); i++)
				if (id.equals(((CollectItem) MainActivityGroup.brands.get(i)).sourceId)) {
					brandItem = ((CollectItem) MainActivityGroup.brands.get(i));
					break;
				}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (NewMyBrandActivity) getActivity();
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the adapter and held result so the next result builds the list again from the
		// first page.
		adapter = null;
		pendingResult = null;
		brandItem = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.update_button:
			updateButton.setVisibility(View.GONE);
			// Applies the held result as a fresh first page.
			handleResult(0, pendingResult);
			break;
		case R.id.retry_button:
			if (NetworkUtil.isNetworkAvailable(activity)) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				// Retry reloads the first page off the UI thread.
				new Thread(new RetryLoadRunnable(this)).start();
			} else {
				NetworkUtil.showNetworkError(activity);
			}
			break;
		}
	}
}

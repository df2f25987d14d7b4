/*
 * Preorder item list with pull-to-refresh and paging by 20. onCreate builds the views and starts
 * SingBrandLoadTask on its own thread; requestPage sends each request and replies come to
 * onSuccess and onError. Mode 0 means a first or refreshed page and other modes append. A refresh
 * whose fresh data differs from the cached data is held in pendingResult behind loadMoreButton
 * until tapped.
 */
package com.evvemex.brand.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evvemex.brand.R;
import com.evvemex.brand.adapter.PreorderAdapter;
import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.network.NetworkHandler;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.NetworkUtil;
import com.evvemex.brand.view.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;

public class SingBrandActivity extends Activity implements View.OnClickListener,
		ResponseCallback {
	private RelativeLayout errorLayout;
	private LayoutInflater inflater;
	public ListView listView;
	private RefreshableView refreshView;
	private TextView emptyText;
	private LinearLayout footerLayout;
	private PreorderAdapter adapter;
	private TextView footerText;
	private LinearLayout footerLoad;
	private DisplayImageOptions imageOptions;
	private ProgressBar loadingBar;
	/**
	 * Server total from the latest page; requestPage stops once the adapter's count reaches it.
	 */
	private int totalCount;
	Button loadMoreButton;
	/**
	 * A fresh first page waiting behind loadMoreButton; the button shows it in mode 0.
	 */
	private Object pendingResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singbrand_layout);
		initViews();
		new Thread(new SingBrandLoadTask(this)).start();
	}

	private void initViews() {
		findViewById(R.id.topbar_text_layout)
				.setVisibility(View.VISIBLE);
		findViewById(R.id.topbar_back_layout).setOnClickListener(this);
		findViewById(R.id.topbar_image).setVisibility(View.GONE);
		TextView titleText = (TextView) findViewById(R.id.topbar_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("预售商品");
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.background_loading)
				.showImageForEmptyUri(R.drawable.background_loading)
				.showImageOnFail(R.drawable.background_loading).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		inflater = LayoutInflater.from(this);
		loadMoreButton = (Button)findViewById(R.id.singbrand_button);
		loadMoreButton.setOnClickListener(this);
		
		refreshView = (RefreshableView) findViewById(R.id.singbrand_refreshable_view);
		listView = (ListView) findViewById(R.id.singbrand_listview);
		emptyText = (TextView) findViewById(R.id.singbrand_empty_text);
		footerLayout = (LinearLayout) findViewById(R.id.singbrand_footer_layout);
		// The separate footer layout starts hidden; the paging footer is the inflated view added
		// below.
		footerLayout.setVisibility(View.GONE);
		View footerView = inflater.inflate(R.layout.brandgrid_footer, null);
		// The footer is added before any adapter is set, which ListView requires on older Android
		// versions.
		listView.addFooterView(footerView);
		footerText = (TextView) footerView.findViewById(R.id.gridview_footertext);
		footerLoad = (LinearLayout) footerView.findViewById(R.id.gridview_loadmore);
		loadingBar = (ProgressBar) findViewById(R.id.singbrand_pb_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.singbrand_errorlayout);
		findViewById(R.id.new_network_button).setOnClickListener(this);
	}

	private void showResults(int mode, Object result) {
		// The pull-to-refresh is always ended first, even when result is not a list, which then
		// changes nothing else.
		refreshView.finishRefreshing();
		if (result != null && result instanceof ArrayList) {
			listView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			ArrayList list = (ArrayList) result;
			// The first item carries the total; an empty page gives 0.
			totalCount = list.isEmpty() ? 0 : ((CollectItem)list.get(0)).total;
			// Mode 0 or a missing adapter replaces the list; a total of 20 shows the end text, 21
			// shows load-more.
			if(adapter == null || mode == 0) {
				adapter = new PreorderAdapter(this, list);
				if(totalCount > 20) {
					footerLoad.setVisibility(View.VISIBLE);
					footerText.setVisibility(View.GONE);
				} else {
					footerLoad.setVisibility(View.GONE);
					footerText.setVisibility(View.VISIBLE);
				}
				listView.setAdapter(this.adapter);
				// The refresh listener is attached again each time a new adapter is built.
				registerRefreshListener();
			} else {
				adapter.appendItems(list);
				// Appending pages of 20, 20 and 5 against a total of 45 switches the footer to end
				// text on the third.
				if(adapter.getCount() >= totalCount) {
					footerLoad.setVisibility(View.GONE);
					footerText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void registerRefreshListener() {
		refreshView.setOnRefreshListener(new SingBrandRefreshListener(this), 0);
	}

	/**
	 * Shared exit for the top-bar back and the back key, finishing with the push-right animation
	 * pair.
	 */
	private void goBack() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * Asks for preorder items for the current user with days set to 1000. Mode 0, or no adapter
	 * yet, starts at offset 0; other modes continue from adapter.getCount() and send nothing once
	 * it reaches totalCount. With 40 shown of 45, it asks offset 40, count 20.
	 */
	public void requestPage(int mode) {
		NetworkHandler handler = NetworkHandler.getInstance(this);
		HashMap params = new HashMap();
		params.put("user_id", AppConfig.userId);
		params.put("days", "1000");
		params.put("search", "preorder");
		if(adapter != null && mode != 0) {
			if(adapter.getCount() >= totalCount) {
				return;
			} else {
				params.put("offset", adapter.getCount() + "");
				params.put("count", "20");
			}
		} else {
			params.put("offset", "0");
			params.put("count", "20");
		}
		RequestParams request = new RequestParams(AppConfig.latestItemsBackupUrl, params, null,
				10, this, 0);
		request.mode = mode;
		handler.request(request, false, false, true);
	}

	public void openDetail(int position, String productId, String productPrice) {
		startActivity(
				new Intent(this,
						DetailsPageActivity.class).putExtra(
						"key_bigpageid", productId).putExtra(
						"key_bigpageprice", productPrice));
		overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onSuccess(RequestParams request, Object result) {
		// The mode was stored on the request by requestPage.
		int mode = request.mode;
		// a refresh that has both cached and fresh data only offers the new list
		if(mode == 0 && request.cachedData != null && request.responseData != null) {
			refreshView.finishRefreshing();
			// Identical cached and fresh data need no update, so the button stays hidden.
			if(request.cachedData.equals(request.responseData)) {
				loadMoreButton.setVisibility(View.GONE);
			} else {
				this.pendingResult = result;
				if(listView.getVisibility() == View.VISIBLE) {
					loadMoreButton.setVisibility(View.VISIBLE);
				} else {
					loadMoreButton.setVisibility(View.GONE);
				}
			}
		} else {
			showResults(mode, result);
		}		
	}

	@Override
	public void onError(Object request, int errorCode) {
		// The refresh is ended first; the error layout only replaces the list when nothing was
		// ever loaded, otherwise the adapter's canLoadMore is set back to true.
		refreshView.finishRefreshing();
		if(adapter == null) {
			listView.setVisibility(View.GONE);
			loadMoreButton.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
		} else {
			adapter.canLoadMore = true;
		}
	}
	
	/**
	 * Opens the URL in WebViewActivity and passes a map of the URL and product name, with the
	 * string pinpaizixun_onclick, to com.umeng.a.f.a.
	 */
	public void openWeb(int position, String webUrl, String productName) {
		startActivity(
				new Intent(this,
						WebViewActivity.class)
						.putExtra(
								"key_intowebviewpage",
								webUrl));
		HashMap map = new HashMap();
		map.put("URL", webUrl);
		map.put("name", productName);
		com.umeng.a.f.a(this, "pinpaizixun_onclick",
				map);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topbar_back_layout:
			goBack();
			break;
		// Shows the held fresh page as a new list in mode 0.
		case R.id.singbrand_button:
			loadMoreButton.setVisibility(View.GONE);
			showResults(0, pendingResult);
			break;
		// A retry only starts with a connection: list and error hidden, spinner shown, then
		// SingBrandRetryTask runs on its own thread; otherwise a hint appears.
		case R.id.new_network_button:
			if(NetworkUtil.isNetworkAvailable(this)) {
				listView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				new Thread(new SingBrandRetryTask(this)).start();
			} else {
				NetworkUtil.showNoNetworkHint(this);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the adapter and the held page once the activity is destroyed.
		adapter = null;
		pendingResult = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		// Back is consumed and routed through goBack so the push-right transition plays instead of
		// the default finish.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

}

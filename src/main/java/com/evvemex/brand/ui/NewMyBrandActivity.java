/*
 * Shows the user's latest brand items in a paged list under a banner header, plus a side list of
 * subscribed brands read from a local database. onCreate builds the views and starts a fetch task
 * on its own thread. Replies arrive in onSuccess and onError and are told apart by the result's
 * type: a Banner fills the header, a Boolean may start a retry task, and an ArrayList is a page of
 * items. Paging state is shared by requestBrands and showBrands through brandAdapter, totalCount
 * and pageSize. onResume rereads subscriptions when the parent MainActivityGroup flags a refresh.
 */
package com.evvemex.brand.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvemex.brand.R;
import com.evvemex.brand.adapter.BrandGridAdapter;
import com.evvemex.brand.adapter.BrandSubscribeAdapter;
import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.fragment.MyBrandFragment;
import com.evvemex.brand.model.Banner;
import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.network.NetworkHandler;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.NetworkUtil;
import com.evvemex.brand.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class NewMyBrandActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener, ResponseCallback {
	private LayoutInflater inflater;
	private ListView brandListView;
	private ImageView headerImage;
	private BrandGridAdapter brandAdapter;
	private TextView footerText;
	private LinearLayout footerLoadMore;
	public MainActivityGroup parentGroup;
	RelativeLayout titleLayout;
	private Button loadMoreButton;
	/**
	 * Holds a fresh first page that differs from the cached one until the load-more button is
	 * tapped; onClick then shows it through showBrands in mode 0.
	 */
	private Object pendingResult;
	private Banner banner;
	public DisplayImageOptions imageOptions;
	private ProgressBar progressBar;
	private ImageView emptyImage;
	private RelativeLayout errorLayout;
	/**
	 * The server total from the latest page; requestBrands stops paging once the adapter holds
	 * this many items.
	 */
	private int totalCount;
	/**
	 * Items asked for per request, and also the threshold above which a first page offers
	 * load-more in the footer.
	 */
	private int pageSize = 40;
	public FrameLayout fragmentContainer;
	MyBrandFragment fragment;
	PreferenceHelper prefs;
	public RelativeLayout listLayout;
	public ListView listView;
	/**
	 * Rows from the subscription database, each a HashMap keyed by brandsubscibe_id and
	 * brandsubscibe_name; null until readSubscribeDb runs.
	 */
	private ArrayList subscribedList;
	/**
	 * Parallel to brandIds: index i of both lists describes the same saved brand.
	 */
	public ArrayList brandNames = new ArrayList();
	public ArrayList brandIds = new ArrayList();
	/**
	 * The same brands as maps keyed key_brandid and key_brandname, the form handed to
	 * BrandSubscribeAdapter.
	 */
	private ArrayList brandItems;
	private BrandSubscribeAdapter subscribeAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybrand);
		initViews();
		// initViews must run first, because the callbacks reached from this task's requests write
		// to the views it looks up.
		new Thread(new NewMyBrandFetchTask(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// needsRefresh is a one-shot flag on the parent group; clearing it before reloading keeps
		// later resumes from rereading the database until it is set again.
		if(parentGroup.needsRefresh) {
			parentGroup.needsRefresh = false;
			loadSubscriptions();
			// fillSubscribeLists may have just shown the progress bar, so it is hidden again here
			// when nothing is saved.
			if(subscribedList == null || subscribedList.size() == 0) {
				progressBar.setVisibility(View.GONE);
				emptyImage.setVisibility(View.VISIBLE);
			} else {
				emptyImage.setVisibility(View.GONE);
			}
			// A new adapter is built on each flagged resume from brandItems, which keeps its
			// previous value when the database returned null.
			subscribeAdapter = new BrandSubscribeAdapter(this, brandItems);
			listView.setAdapter(subscribeAdapter);
		}
	}

	private void initViews() {
		prefs = new PreferenceHelper(this);
		// Options given to ImageLoader: the loading drawable is shown while loading, for empty
		// URIs and on failure, and images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.background_loading)
				.showImageForEmptyUri(R.drawable.background_loading)
				.showImageOnFail(R.drawable.background_loading).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		inflater = LayoutInflater.from(this);
		// The activity runs hosted inside MainActivityGroup; later methods use this reference for
		// the title, menu icon, transitions and the needsRefresh flag.
		parentGroup = (MainActivityGroup) getParent();
		titleLayout = (RelativeLayout) findViewById(R.id.brand_topbar_layout);
		brandListView = (ListView) findViewById(R.id.brand_listview);
		View headerView = inflater.inflate(R.layout.item_gridview_header, null);
		headerImage = (ImageView) headerView.findViewById(R.id.header_photo);
		headerImage.setOnClickListener(this);
		// The header is added before any adapter is set, which ListView requires on older Android
		// versions; it also takes list position 0.
		brandListView.addHeaderView(headerView);
		
		progressBar = (ProgressBar) findViewById(R.id.brand_progressbar);
		errorLayout = (RelativeLayout) findViewById(R.id.new_network_errorlayout);
		findViewById(R.id.new_network_button).setOnClickListener(this);
		findViewById(R.id.topbar_menu_icon).setOnClickListener(this);
		emptyImage = (ImageView) findViewById(R.id.brand_empty_image);
		View footerView = inflater.inflate(R.layout.brandgrid_footer, null);
		brandListView.addFooterView(footerView);
		// The load-more button is looked up in the activity layout, not in the inflated footer
		// view.
		loadMoreButton = (Button)findViewById(R.id.brand_loadmore_button);
		loadMoreButton.setOnClickListener(this);
		footerText = (TextView) footerView.findViewById(R.id.gridview_footertext);
		footerLoadMore = (LinearLayout) footerView.findViewById(R.id.gridview_loadmore);
		listLayout = (RelativeLayout)findViewById(R.id.listlayout_layout);
		listView = (ListView)findViewById(R.id.listlayout_listview);
	    // MyBrandFragment goes into fragment_container and onto the back stack, so a back press
	    // can pop it before the activity itself closes.
	    android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	    fragmentContainer = (FrameLayout)findViewById(R.id.fragment_container);
	    fragment = new MyBrandFragment();
	    transaction.add(R.id.fragment_container, fragment);
	    transaction.addToBackStack(null);
	    transaction.commit();
	}
	
	private void loadSubscriptions() {
		readSubscribeDb();
		fillSubscribeLists();
	}
	
	private void readSubscribeDb() {
		DatabaseManager manager = new DatabaseManager(this,
				"brandsubscibe.db", "brandsubscibe");
		subscribedList = manager.getBrandSubscribes();
		// The database is closed right after the read, so each refresh opens its own
		// DatabaseManager.
		manager.closeDatabase();
	}
	
	/**
	 * brandIds and brandNames are cleared first, so each refresh holds the saved brands once.
	 */
	final void fillSubscribeLists() {
		if (subscribedList != null) {
			brandItems = new ArrayList();
			brandIds.clear();
			brandNames.clear();
			// Ids are joined with a space after each one: for ids 12 and 34 the builder holds "12
			// 34 " with a trailing space.
			StringBuilder builder = new StringBuilder();
			String brandId = null;
			for (int i = 0; i < subscribedList.size(); i++) {
				brandId = (String) ((HashMap) subscribedList.get(i))
						.get("brandsubscibe_id");
				String brandName = (String) ((HashMap) subscribedList.get(i))
						.get("brandsubscibe_name");
				brandIds.add(brandId);
				brandNames.add(brandName);
				HashMap map = new HashMap();
				map.put("key_brandid", brandId);
				map.put("key_brandname", brandName);
				this.brandItems.add(map);
				builder.append(brandId);
				builder.append(" ");
			}
			// The progress bar is only shown when the brand list is hidden, so it never appears
			// over a list already on screen.
			if(brandListView.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}	
			new Thread(new NewMyBrandSendTask(this, builder)).start();
		}
	}
	
	/**
	 * Requests a page of latest items for AppConfig.userId. Mode 0, or no adapter yet, always asks
	 * from offset 0. Any other mode continues from the adapter's item count and returns without a
	 * request once that count reaches totalCount. For example, with 40 items shown and a total of
	 * 95, load-more asks offset 40, count 40; at 95 of 95 nothing is sent.
	 */
	public void requestBrands(int mode) {
		NetworkHandler handler = NetworkHandler.getInstance(this);
		HashMap params = new HashMap();
		params.put("user_id", AppConfig.userId);
		if(brandAdapter != null && mode != 0) {
			if(brandAdapter.items.size() >= totalCount) {
				return;
			} else {
				params.put("offset", brandAdapter.items.size() + "");
				params.put("count", pageSize + "");
			}
		} else {
			params.put("offset", "0");
			params.put("count", pageSize + "");
		}	
		RequestParams request = new RequestParams(AppConfig.latestItemsUrl, params, null,
				9, this, 0);
		// The mode travels on the request so onSuccess can tell a fresh load from an appended
		// page.
		request.mode = mode;
		handler.request(request, false, false, true);	
	}
	
	@Override
	public void onSuccess(RequestParams request, Object result) {
		// Banner, flag and item replies all report through this one callback, so the branch
		// depends on the result's runtime type; a null result does nothing.
		if(result != null && result instanceof Banner) {
			banner = (Banner)result;
			// An empty or missing image URL leaves the header image as it was.
			if(banner.image != null && banner.image.length() > 0) {
				headerImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(banner.image, headerImage, imageOptions);	
			}
		} else if(result != null && result instanceof Boolean) {
			boolean update = (Boolean)result;
			// A true flag starts NewMyBrandRetryTask on a new thread; false does nothing.
			if(update) {
				new Thread(new NewMyBrandRetryTask(this)).start();
			}		
		} else if(result != null && result instanceof ArrayList) {
			int mode = request.mode;
			// a refresh that has both cached and fresh data only offers the new list
			if(mode == 0 && request.cachedData != null && request.responseData != null) {
				if(request.cachedData.equals(request.responseData)) {
					loadMoreButton.setVisibility(View.GONE);
				} else {
					this.pendingResult = result;
					if(brandListView.getVisibility() == View.VISIBLE) {
						loadMoreButton.setVisibility(View.VISIBLE);
					} else {
						loadMoreButton.setVisibility(View.GONE);
					}
				}
			} else {
				// Any other list reply, a load-more page or a refresh lacking cached or fresh
				// data, reveals the list and hides the error and progress views before rendering.
				brandListView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				showBrands(mode, result); 
			}
			
		}
		
	}
	
	/**
	 * The first item carries the server's total; an empty list has a total of 0.
	 */
	private void showBrands(int mode, Object result) {
		ArrayList list = (ArrayList) result;
		// The cast assumes every page holds CollectItem entries.
		totalCount = list.isEmpty() ? 0 : ((CollectItem)list.get(0)).total;
		// Mode 0 or a missing adapter replaces the whole list, otherwise the page is appended.
		// With pageSize 40, a total of 40 shows the end text and a total of 41 shows load-more.
		if(brandAdapter == null || mode == 0) {
			brandAdapter = new BrandGridAdapter(this, list);
			if(totalCount > pageSize) {
				footerLoadMore.setVisibility(View.VISIBLE);
				footerText.setVisibility(View.GONE);
			} else {
				footerLoadMore.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
			}
			brandListView.setAdapter(brandAdapter);
		} else {
			brandAdapter.appendItems(list);
			// After appending, the footer turns to end text once the count reaches the total;
			// pages of 40, 40 and 15 against a total of 95 do so on the third.
			if(brandAdapter.items.size() >= totalCount) {
				footerLoadMore.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onError(Object request, int errorCode) {
		// With nothing loaded yet the error layout replaces the list; otherwise the current items
		// stay and the adapter's canLoadMore is set back to true.
		if(brandAdapter == null) {
			brandListView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			brandAdapter.canLoadMore = true;
		}
	}
	
	/**
	 * Passes product id and price as extras; the transition is applied on the parent group that
	 * hosts this activity.
	 */
	public void openDetail(String productId, String productPrice) {
		startActivity(new Intent(this, DetailsPageActivity.class).putExtra("key_bigpageid", productId).putExtra("key_bigpageprice", productPrice));
		parentGroup.overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * When the side list is visible it slides out and NewMyBrandAnimationListener receives the
	 * brand details and showBrand; otherwise the fragment container is hidden, the title bar
	 * shown, and brandName and the menu icon put into the parent group's title.
	 */
	public void switchToDetail(String brandId, String brandName, boolean showBrand) {
		if(listLayout.getVisibility() == View.VISIBLE) {
			Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_layer);
			listView.startAnimation(slideOut);
			slideOut.setAnimationListener(new NewMyBrandAnimationListener(this, showBrand, brandId, brandName));
		} else {
			fragmentContainer.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			parentGroup.titleView.setText(brandName);
			parentGroup.menuIcon.setImageResource(R.drawable.title_menu_icon);
		}
	}
	
	/**
	 * Sends a string of brand ids, such as the space-separated one fillSubscribeLists builds, as
	 * source_id_lst for the current user; the reply comes back through this activity's callbacks.
	 */
	public void subscribeBrands(String brandIds) {
		NetworkHandler handler = NetworkHandler.getInstance(this);
		HashMap params = new HashMap();
		params.put("user_id", AppConfig.userId);
		params.put("source_id_lst", brandIds);
		RequestParams request = new RequestParams(AppConfig.favoSourceSetUrl, params, null,
				6, this, 1);
		handler.request(request, true, false, true);
	}
	
	/**
	 * Takes no parameters; the reply goes through the same type-based dispatch in onSuccess.
	 */
	public void requestRecommend() {
		NetworkHandler handler = NetworkHandler.getInstance(this);
		RequestParams request = new RequestParams(AppConfig.bannerUrl, null, null,
				8, this, 0);
		handler.request(request, false, false, true);
	}
	
	/**
	 * Slides the subscribed-brand list in; setSelection on the first visible position keeps the
	 * list at its current scroll place.
	 */
	public void showListLayer() {
		Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_layer);
		listView.startAnimation(slideIn);
		listLayout.setVisibility(View.VISIBLE);
		listView.setSelection(listView.getFirstVisiblePosition());
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_photo:
			// Throws if the header is tapped before the banner has arrived, since banner is
			// still null.
			if(banner.targetType.equals("URL")) {
				startActivity(new Intent(this, WebViewActivity.class).putExtra("key_intowebviewpage", banner.target));
			} else {
				startActivity(new Intent(this, SingBrandActivity.class));
			}
			parentGroup.overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
			break;
		// Shows the fresh page held in pendingResult in mode 0, replacing the current adapter.
		case R.id.brand_loadmore_button:
			loadMoreButton.setVisibility(View.GONE);
			showBrands(0, pendingResult);
			break;
		// A retry only starts when a connection exists: the list and error views are hidden, the
		// spinner shown, and NewMyBrandReloadTask started on its own thread; without a connection
		// a hint appears and the error layout stays.
		case R.id.new_network_button:
			if(NetworkUtil.isNetworkAvailable(this)) {
				brandListView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				new Thread(new NewMyBrandReloadTask(this)).start();
			} else {
				NetworkUtil.showNoNetworkHint(this);
			}
			break;
		case R.id.topbar_menu_icon:
			showListLayer();
			break;
		default:
			break;
		}	
	}

}

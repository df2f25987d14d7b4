/*
 * Shows one product: a list header holds the image, title, price and a price-history line chart,
 * above a ListView bound to the product's images. onCreate reads the item id and an optional price
 * from the intent and starts DetailsPageLoadTask on a new thread. A ProductDetail reply fills the
 * views. An ArrayList reply of KeyValue gets today's price appended and is turned into chart data.
 * productLoaded and priceLoaded make each kind of reply apply only once. requestPriceHistory
 * builds its url from product.url, so the detail must arrive first. Every touch passes through a
 * GestureDetector first, and a gesture it handles is turned into a cancel.
 */
package com.evvemex.brand.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvemex.brand.R;
import com.evvemex.brand.adapter.ImageStripAdapter;
import com.evvemex.brand.model.KeyValue;
import com.evvemex.brand.model.ProductDetail;
import com.evvemex.brand.network.NetworkHandler;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.util.ActivityUtils;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.CommonUtils;
import com.evvemex.brand.util.NetworkUtil;
import com.evvemex.brand.zhexiantu.Entry;
import com.evvemex.brand.zhexiantu.Legend;
import com.evvemex.brand.zhexiantu.LegendForm;
import com.evvemex.brand.zhexiantu.LineChart;
import com.evvemex.brand.zhexiantu.LineData;
import com.evvemex.brand.zhexiantu.LineDataSet;
import com.evvemex.brand.zhexiantu.YLabels;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class DetailsPageActivity extends Activity implements View.OnClickListener, ResponseCallback {

    private ProgressBar loadingBar;
    private RelativeLayout contentLoading;
    /**
     * Inflated in initViews and added as the list header; it holds the second title, price and buy
     * views, the image and the chart.
     */
    View headerView;
    private ListView listView;
    private ImageStripAdapter adapter;
    private TextView titleView, priceView, headerTitleView, headerPriceView;
    private ImageView productImage;
    RelativeLayout emptyLayout, errorLayout;
    private ProductDetail product;
    /**
     * Both come from intent extras. itemPrice may be null, and then the bottom price falls back to
     * product.price.
     */
    private String itemId, itemPrice;
    private DisplayImageOptions imageOptions;
    private RelativeLayout chartContainer;
    private LineChart priceChart;
    GestureDetector gestureDetector;
    /**
     * Each flag is set on the first reply of its kind, so later replies of that kind are ignored.
     */
    private boolean priceLoaded, productLoaded;
    /**
     * The product url is appended to this url after encoding.
     */
    private String priceApiUrl = AppConfig.baseUrl + "/price?url=";

    private void loadProductImage(int index, ImageView imageView) {
        // Always displays the first entry of product.images, so the list must not be empty, and
        // then starts DetailsPageUpdateTask on a new thread.
        ImageLoader.getInstance().displayImage((String) product.images.get(0), imageView, imageOptions);
        new Thread(new DetailsPageUpdateTask(this)).start();
    }

    /**
     * close activity as user press back
     */
    final void closeActivity() {
        finish();
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @SuppressLint("ResourceAsColor")
    private void setupChart(LineChart chart, LineData priceData) {
        // Configures the chart's axes, grid, touch behaviour, legend and labels, and sets its
        // data.
        chart.setStartAtZero(true);// baseValue
        chart.setDrawYValues(false);// 坐标轴数据
        chart.setDrawBorder(true);// 边框
        chart.setDescription("");// 描述
        chart.setNoDataTextDescription("You need to provide data for the chart.");

        // 网格
        chart.setDrawVerticalGrid(true);
        priceChart.setDrawHorizontalGrid(true);
        chart.setDrawGridBackground(false);
        chart.setGridColor(Color.rgb(229, 227, 224));
        chart.setGridWidth(1.25f);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);// 是否可以拖拽
        chart.setScaleEnabled(true);// 是否可以缩放
        chart.setPinchZoom(false);// 设置x轴和y轴能否同时缩放

        chart.setBackgroundColor(Color.rgb(255, 255, 255));// 背景

        // set data
        chart.setData(priceData);

        Legend legend = chart.getLegend();
        legend.setForm(LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.rgb(139, 136, 131));

        YLabels yLabels = chart.getYLabels();
        yLabels.setTextColor(Color.rgb(139, 136, 131));
        yLabels.setLabelCount(4);

        chart.getXLabels().setTextColor(Color.rgb(139, 136, 131));

        chart.animateX(0);
    }

    private void initViews() {
        // default_image is shown while loading, for an empty uri and on failure. Images are cached
        // in memory and on disk, and EXIF data is taken into account.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

        LayoutInflater inflater = LayoutInflater.from(this);
        findViewById(R.id.backbutton).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text_view)).setText("详情页");

        loadingBar = (ProgressBar) findViewById(R.id.details_loading);
        contentLoading = (RelativeLayout) findViewById(R.id.details_content_loading);
        findViewById(R.id.reload_button).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.details_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

        // details_buy exists both in the activity layout and in the header, and both are routed to
        // the same onClick case.
        findViewById(R.id.details_buy).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.details_title);
        priceView = (TextView) findViewById(R.id.details_price);

        // The header is inflated without a parent. Its details_title and details_price views are
        // separate from the activity's views with the same ids.
        headerView = inflater.inflate(R.layout.details_header, null);
        ((RelativeLayout) headerView.findViewById(R.id.details_header)).setOnClickListener(this);
        headerTitleView = (TextView) headerView.findViewById(R.id.details_title);
        headerPriceView = (TextView) headerView.findViewById(R.id.details_price);

        productImage = (ImageView) headerView.findViewById(R.id.dropdown_image);
        errorLayout = (RelativeLayout) headerView.findViewById(R.id.image_error_layout);
        headerView.findViewById(R.id.details_buy).setOnClickListener(this);

        chartContainer = (RelativeLayout) headerView.findViewById(R.id.details_chart_container);
        priceChart = (LineChart) headerView.findViewById(R.id.details_chart);

        // The header is added here, before onSuccess sets the adapter, as older ListView versions
        // require.
        listView.addHeaderView(headerView);

        listView.setOnScrollListener(new DetailsPageScrollListener(this));
        gestureDetector = new GestureDetector(new DetailsPageFlingListener(this));
        new DetailsPageTouchListener(this);
    }

    public void requestProductDetail() {
        NetworkHandler handler = NetworkHandler.getInstance(this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("item_id", itemId);
        // user_id is sent only when a user is logged in; item_id is always sent, even if the extra
        // was missing.
        if (AppConfig.userId != null)
            params.put("user_id", AppConfig.userId);
        RequestParams requestParams = new RequestParams(AppConfig.itemDetailUrl, params, null, 3, this, 0);
        handler.request(requestParams, false, false, true);
    }

    public void requestPriceHistory() {
        NetworkHandler handler = NetworkHandler.getInstance(this);
        // Dereferences product, so it must run only after the detail reply has set it.
        RequestParams requestParams = new RequestParams(priceApiUrl + URLEncoder.encode(product.url), null, null, 11, this, 0);
        handler.request(requestParams, false, false, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(RequestParams params, Object result) {
        if (result != null && result instanceof ProductDetail) {
            // A second ProductDetail reply is ignored, so the views keep the first result.
            if (!productLoaded) {
                productLoaded = true;
                product = (ProductDetail) result;

                listView.setVisibility(View.VISIBLE);
                contentLoading.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                titleView.setText(product.name);

                // The bottom price prefers the price passed in the intent, while the header price
                // always shows product.price.
                if (itemPrice != null)
                    priceView.setText(itemPrice);
                else
                    priceView.setText(product.price);
                headerTitleView.setText(product.name);
                headerPriceView.setText(product.price);

                // The image load runs before the adapter is set, and it uses product, which is
                // assigned above.
                loadProductImage(0, productImage);

                adapter = new ImageStripAdapter(this, product.images, imageOptions);
                listView.setAdapter(adapter);
            }
        } else if (result != null && result instanceof ArrayList<?>) {
            // priceLoaded makes only the first price reply build the chart.
            if (!priceLoaded) {
                priceLoaded = true;
                // append today's price to the price history
                ArrayList<KeyValue> keys = (ArrayList<KeyValue>) result;
                // Today's point uses the formatted current date as its key and the value
                // CommonUtils.extractIntegerPart gives for product.price. It is added to the reply
                // list before buildDailySeries runs.
                String d = CommonUtils.formatDate(System.currentTimeMillis());
                KeyValue key = new KeyValue();
                key.key = d;
                key.value = CommonUtils.extractIntegerPart(product.price);
                keys.add(key);
                ArrayList<KeyValue> list = CommonUtils.buildDailySeries(keys);
                // When the series is empty the chart container keeps its current visibility.
                if (list.size() > 0) {
                    chartContainer.setVisibility(View.VISIBLE);
                    ArrayList<DetailsPageHolder> holders = new ArrayList<DetailsPageHolder>();
                    for (int i = 0; i < list.size(); ++i) {
                        DetailsPageHolder holder = new DetailsPageHolder(this);
                        // An entry with a null key or value keeps the holder's default title and
                        // score. A value is trimmed before parsing, so " 199 " becomes 199.0, and
                        // a value that is not a number throws NumberFormatException.
                        if (list.get(i).key != null && list.get(i).value != null) {
                            holder.title = list.get(i).key;
                            holder.score = Float.parseFloat(list.get(i).value.trim());
                        }
                        holders.add(holder);
                    }

                    // The old data and drawing cache are cleared before the new data is set.
                    priceChart.clear();
                    priceChart.destroyDrawingCache();

                    setupChart(priceChart, buildChartData(holders));
                }
            }
        }
    }

    @Override
    public void onError(Object object, int code) {
        // The retry layout is shown only while no detail has loaded. A failed price request after
        // the detail loads leaves the screen unchanged.
        if (adapter == null) {
            listView.setVisibility(View.GONE);
            contentLoading.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one x label per holder and one entry per holder from its score at index i. For
     * example, holders ("a", 100) and ("b", 120) give labels [a, b] and entries (100, 0) and (120,
     * 1) in a single data set.
     */
    private LineData buildChartData(ArrayList<DetailsPageHolder> holders) {
        // 折线图
        ArrayList<String> xVals = new ArrayList<String>(); // 存储X轴对应的值
        for (int i = 0; i < holders.size(); i++) {
            xVals.add(holders.get(i).title);
        }

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < holders.size(); i++) {
            yVals1.add(new Entry(holders.get(i).score, i));
        }
        LineDataSet set1 = new LineDataSet(yVals1, "价格曲线");
        set1.setLineWidth(1.75f);
        set1.setCircleSize(2f);
        set1.setColor(Color.rgb(253, 192, 80));
        set1.setCircleColor(Color.rgb(253, 192, 80));
        set1.setHighLightColor(Color.rgb(253, 192, 80));
        set1.setCircleFilled(false); // 设置点内部不填充颜

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>(); // 创建数据集合数据
        dataSets.add(set1);

        LineData data = new LineData(xVals, dataSets);

        return data;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // cancel the touch when the gesture detector has handled it
        if (gestureDetector.onTouchEvent(ev)) {
            // The event is still dispatched after being turned into ACTION_CANCEL, so child views
            // end their current touch.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbutton:
                closeActivity();
                com.umeng.a.f.a(this, "product_detail_back");
                break;
            case R.id.details_buy:
                // product is null until the detail reply arrives, so a tap before then does nothing.
                if (product == null)
                    break;
                // Passes product.url to WebViewActivity under the "key_intowebviewpage" extra.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("key_intowebviewpage", product.url));
                com.umeng.a.f.a(this, "product_detail_buy");
                break;
            case R.id.reload_button:
                // With no network, the settings screen opens and the views stay as they are.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    listView.setVisibility(View.GONE);
                    contentLoading.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    // The loading bar stays visible until a reply arrives.
                    new Thread(new DetailsPageRefreshTask(this)).start();
                } else {
                    NetworkUtil.showNetworkSettings(this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout flags are applied before setContentView.
        ActivityUtils.applyLayoutFlags(this);
        setContentView(R.layout.main_detailspage);

        itemId = getIntent().getStringExtra("key_bigpageid");
        itemPrice = getIntent().getStringExtra("key_bigpageprice");
        initViews();
        // The load task starts after initViews, because the replies use the views found there.
        new Thread(new DetailsPageLoadTask(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the adapter and product references when the activity is destroyed.
        adapter = null;
        product = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}

/*
 * Shows the subscribed brands as ViewPager pages under a tab indicator. On resume it checks the
 * parent group's needsRefresh flag, which AppConfig.isAgainInit can also force. When the flag is
 * set it reloads the records from the subscription database in reversed order and rebuilds the
 * index-aligned lists brandIds, tabTitles and tabIcons. It then installs a new BrandPagerAdapter
 * and shows or hides the empty image. A notification id in AppConfig selects the starting page
 * once, and onDestroy reports each count held in clickCounts.
 */
package com.evvemex.brand.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evvemex.brand.R;
import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.network.NetworkHandler;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 显示"我的品牌"的tab页面
 */
public class MyBrandActivity extends android.support.v4.app.FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        ResponseCallback {

    /**
     * Taken from getParent() and cast, so this activity must run inside a MainActivityGroup;
     * onResume reads and writes its needsRefresh flag.
     */
    private MainActivityGroup parentGroup;

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private BrandPagerAdapter pagerAdapter;

    private ImageView emptyView;

    public DisplayImageOptions displayOptions;

    /**
     * Position of the brand whose id equals AppConfig.notificationId, or 0 when none matches.
     */
    private int initialPosition;

    // logo拖板中显示的品牌名称
    public ArrayList tabTitles = new ArrayList();

    // 品牌图标资源
    ArrayList tabIcons = new ArrayList();

    // 获取feed的品牌id列表
    public ArrayList brandIds = new ArrayList();

    /**
     * Maps brand name to an Integer count; created in onCreate and read in onDestroy, which
     * unboxes each value.
     */
    private HashMap clickCounts;

    // 所有订阅的品牌列表
    private ArrayList brandRecords;

    // 当前位于viewpager第几页
    public int currentPage;

    private void initViews() {

        // One placeholder drawable covers loading, empty URI and failure; images are cached both
        // in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        parentGroup = (MainActivityGroup) this.getParent();
        findViewById(R.id.toBrandSub_button).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        emptyView = (ImageView) findViewById(R.id.empty_image);
        // Page changes reach onPageSelected through the indicator, which keeps currentPage up to
        // date.
        tabIndicator.setOnPageChangeListener(this);
    }

    private void reloadBrands() {
        // The records have to be loaded before populateTabs reads brandRecords.
        loadBrandRecords();
        populateTabs();
    }

    // 加载所有的订阅品牌数据
    private void loadBrandRecords() {
        DatabaseManager db = new DatabaseManager(MyBrandActivity.this,
                "brandsubscibe.db",
                "brandsubscibe");
        brandRecords = db.getBrandSubscribes();
        db.closeDatabase();
        // A null result leaves brandRecords null; populateTabs then builds empty lists, so the
        // empty image is shown.
        if (brandRecords == null)
            return;
        // Reversed in place, so the last record the database returns becomes tab 0.
        Collections.reverse(brandRecords);
    }

    private void populateTabs() {
        // The default is the first tab; it changes only when a brand id matches
        // AppConfig.notificationId.
        initialPosition = 0;

        // Clearing all three lists together keeps them aligned, so index i in each one refers to
        // record i.
        tabTitles.clear();
        tabIcons.clear();
        brandIds.clear();

        if (null != brandRecords) {
            StringBuilder brandSourceList = new StringBuilder();

            for (int i = 0; i < brandRecords.size(); i++) {
                String id = (String) ((HashMap) brandRecords.get(i)).get("brandsubscibe_id");
                String name = (String) ((HashMap) brandRecords.get(i)).get("brandsubscibe_name");

                brandIds.add(id);
                // Builds space-separated ids with a trailing space; ids "3" and "7" give "3 7 ".
                // The string goes to MyBrandSendTask on its own thread.
                brandSourceList.append(id).append(" ");

                if (null != AppConfig.notificationId) {
                    // id must not be null here; a record without brandsubscibe_id throws while a
                    // notification id is set.
                    if (id.equals(AppConfig.notificationId)) {
                        // When several records match, the last matching index wins.
                        initialPosition = i;
                    }

                }
                tabIcons.add(R.drawable.brand_logo_default);
                tabTitles.add(name);
            }

            // 开启单独线程发消息
            new Thread(new MyBrandSendTask(MyBrandActivity.this, brandSourceList))
                    .start();
        }
        pagerAdapter = new BrandPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The indicator is bound only after the pager has its new adapter, and is then notified so
        // that its tabs match the rebuilt lists.
        tabIndicator.setViewPager(viewPager);
        tabIndicator.notifyDataSetChanged();

        // The notification id selects a tab once and is then cleared, so later reloads start again at the
        // first tab.
        if (null != AppConfig.notificationId) {
            tabIndicator.setCurrentItem(initialPosition);
            AppConfig.notificationId = null;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onSuccess(RequestParams r, Object data) {
    }

    @Override
    public void onError(Object data, int code) {
    }

    public void subscribeBrands(String sourceIds) {

        NetworkHandler handler = NetworkHandler.getInstance(this);
        HashMap params = new HashMap();
        // Posts user_id and source_id_lst to favoSourceSetUrl with this activity as the callback.
        params.put("user_id", AppConfig.userId);
        params.put("source_id_lst", sourceIds);
        handler.request(
                new RequestParams(AppConfig.favoSourceSetUrl, params, null,
                        6, this, 1), true, false,
                true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toBrandSub_button:
                ((MainActivityGroup) this.getParent()).switchTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybrandactivity);
        initViews();
        // Created in onCreate so that onDestroy can always iterate it; a null count value would
        // make the unboxing there throw.
        clickCounts = new HashMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 逐条发送点击信息
        Iterator iter = clickCounts.keySet().iterator();
        while (iter.hasNext()) {
            String brandName = (String) iter.next();
            HashMap data = new HashMap();
            data.put("brandname", brandName);
            // Each brand key gets its own call, with a one-entry map holding its name and its
            // count as an int.
            com.umeng.a.f.a(this, "brand_product_clickcount", data,
                    ((Integer) clickCounts.get(brandName)).intValue());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.f.b(this);
        // Applied once: the flag forces a refresh and is then cleared.
        if (AppConfig.isAgainInit) {
            parentGroup.needsRefresh = true;
            AppConfig.isAgainInit = false;
        }

        // 添加、删除品牌后都要刷新一下
        if (parentGroup.needsRefresh) {
            // The flag is cleared before the reload, so one request triggers exactly one rebuild.
            // No titles, including the case where the database returned null, shows the empty
            // image.
            parentGroup.needsRefresh = false;
            reloadBrands();
            if (tabTitles.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}

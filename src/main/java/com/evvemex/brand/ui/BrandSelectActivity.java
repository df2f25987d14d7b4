/*
 * Shows brands on three category pages inside a ViewPager, with three tab buttons and one dot
 * image per tab, where only the selected page's dot is visible. onCreate builds the three
 * BrandListFragment pages and then starts BrandSelectLoginTask on a new thread. This activity is
 * the ResponseCallback, so replies arrive in onSuccess. A HashMap reply is a login result: it is
 * stored in AppConfig and the login database, subscribes push messages for the user id, and starts
 * BrandSelectLoadTask. An ArrayList reply is split by category into three public lists, and the
 * current page's fragment is refreshed. The loading flag blocks a second brand request while one
 * is outstanding.
 */
package com.evvemex.brand.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evvemex.brand.R;
import com.evvemex.brand.fragment.BrandListFragment;
import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.model.BrandItem;
import com.evvemex.brand.network.NetworkHandler;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.CommonUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandSelectActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ResponseCallback {

    public ViewPager pager;
    private ImageView tabDot0, tabDot1, tabDot2;
    private ImageView[] tabDots;
    /**
     * The three BrandListFragment pages, indexed 0 to 2 to match pager positions and tabDots;
     * filled once in initViews.
     */
    public ArrayList fragments;
    /**
     * Pager position last reported by onPageSelected; it stays 0 until the first page change. It
     * picks which fragment onSuccess and onError update.
     */
    private int currentIndex;
    /**
     * Null until the first list reply, then replaced on every list reply. onPageSelected reads
     * these three lists to decide whether a page may be refreshed.
     */
    public ArrayList adultBrands;
    public ArrayList sportsBrands;
    public ArrayList fashionBrands;
    /**
     * Set in requestBrands and cleared in onSuccess and onError, so at most one brand request is
     * in flight from this activity.
     */
    private boolean loading;
    private MainActivityGroup parentGroup;
    /**
     * Compared with BrandItem.category by exact equals: index 0 fills adultBrands, 1 fills
     * sportsBrands and 2 fills fashionBrands. An item matching none of them is dropped.
     */
    private String[] categoryNames = { "成熟性感", "运动休闲", "时尚青春" };

    private void initViews() {
        fragments = new ArrayList();
        for (int i = 0; i < 3; ++i) {
            BrandListFragment fragment = new BrandListFragment(i);
            fragments.add(fragment);
        }

        // The cast requires this activity to be hosted by a MainActivityGroup; onResume
        // dereferences parentGroup.
        parentGroup = (MainActivityGroup) this.getParent();

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(this);
        pager.setAdapter(new BrandSelectPagerAdapter(this, getSupportFragmentManager()));

        findViewById(R.id.tab0).setOnClickListener(this);
        findViewById(R.id.tab1).setOnClickListener(this);
        findViewById(R.id.tab2).setOnClickListener(this);

        tabDot0 = (ImageView) findViewById(R.id.dot0);
        tabDot1 = (ImageView) findViewById(R.id.dot1);
        tabDot2 = (ImageView) findViewById(R.id.dot2);
        // The array order matches pager positions, so tabDots[i] is the dot for page i in
        // onPageSelected.
        tabDots = new ImageView[] { tabDot0, tabDot1, tabDot2 };
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        currentIndex = pos;
        // The loop bound is fragments.size(), which is three, so tabDots must have the same
        // length.
        for (int i = 0; i < fragments.size(); ++i) {
            if (i == pos) {
                tabDots[i].setVisibility(View.VISIBLE);
            } else {
                tabDots[i].setVisibility(View.GONE);
            }
        }

        BrandListFragment fragment = (BrandListFragment) fragments.get(currentIndex);
        // A page's fragment is refreshed only once its category list exists; before the first list
        // reply, selecting a page changes only the dots.
        switch (pos) {
            case 0:
                if (adultBrands != null)
                    fragment.refreshIfEmpty();
                break;
            case 1:
                if (sportsBrands != null)
                    fragment.refreshIfEmpty();
                break;
            case 2:
                if (fashionBrands != null)
                    fragment.refreshIfEmpty();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(RequestParams params, Object result) {
        // Cleared on every response type, so requestBrands can fire again after either a login
        // reply or a list reply.
        loading = false;
        // A null or unrecognised reply only clears loading.
        if (result != null && result instanceof ArrayList<?>) {

            // split the brand list by category name
            adultBrands = new ArrayList();
            sportsBrands = new ArrayList();
            fashionBrands = new ArrayList();
            ArrayList<BrandItem> list = (ArrayList<BrandItem>) result;
            for (int i = 0; i < list.size(); ++i) {
                // Each item goes to the first category it equals. For example, an item whose
                // category equals categoryNames[1] fails the first test and lands in sportsBrands.
                if (list.get(i).category.equals(categoryNames[0]))
                    adultBrands.add(list.get(i));
                else if (list.get(i).category.equals(categoryNames[1]))
                    sportsBrands.add(list.get(i));
                else if (list.get(i).category.equals(categoryNames[2])) {
                    fashionBrands.add(list.get(i));
                }
            }

            // Only the visible page is refreshed here; the other pages are refreshed when
            // onPageSelected selects them.
            BrandListFragment fragment = (BrandListFragment) fragments.get(currentIndex);
            fragment.refreshView();

        } else if (result != null && result instanceof HashMap<?, ?>) {
            HashMap<String, String> map = (HashMap<String, String>) result;
            // The login fields go into static AppConfig fields. sessionId is not assigned here,
            // but its current value is saved with them.
            AppConfig.userId = map.get("userId");
            AppConfig.userIconUrl = map.get("iconurl");
            AppConfig.userName = map.get("name");

            // The database is opened, written with the final flag false, and closed before the
            // next step.
            DatabaseManager manager = new DatabaseManager(this, "login.db", "login");
            manager.saveLogin(AppConfig.userId, AppConfig.sessionId, AppConfig.userIconUrl, AppConfig.userName, false);
            manager.closeDatabase();

            // The user id is used as the push topic, so it must already be set from the login
            // reply.
            MiPushClient.subscribe(this, AppConfig.userId, null);

            // The load task starts only after the login is stored, so it runs with AppConfig
            // already filled.
            new Thread(new BrandSelectLoadTask(this)).start();
        }
    }

    @Override
    public void onError(Object object, int code) {
        // Clearing loading lets a later requestBrands retry. Only the current page shows its empty
        // view.
        loading = false;
        BrandListFragment fragment = (BrandListFragment) fragments.get(currentIndex);
        fragment.showEmptyView();
    }

    /**
     * Sends the device id as "uuid" to the login url, with this activity as the callback for the
     * reply.
     */
    public void requestLogin() {
        NetworkHandler handler = NetworkHandler.getInstance(this);
        String uuid = CommonUtils.getDeviceId(this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", uuid);
        RequestParams requestParams = new RequestParams(AppConfig.loginUrl, params, null, 0, this, 1);
        handler.request(requestParams, true, false, true);
    }

    public void requestBrands() {
        // loading is set before the request is sent, and only onSuccess or onError clear it.
        if (!loading) {
            loading = true;
            NetworkHandler handler = NetworkHandler.getInstance(this);
            RequestParams params = new RequestParams(AppConfig.sourceGetUrl, null, null, 1, this, 1);
            handler.request(params, true, false, true);
        }
    }

    @Override
    public void onClick(View view) {
        // setCurrentItem changes the page, and onPageSelected then updates the dots and the
        // refresh.
        switch (view.getId()) {
            case R.id.tab0:
                pager.setCurrentItem(0);
                break;
            case R.id.tab1:
                pager.setCurrentItem(1);
                break;
            case R.id.tab2:
                pager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_choice);
        initViews();
        // The login task starts after initViews because onSuccess and onError read fragments.
        new Thread(new BrandSelectLoginTask(this)).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the parent group for refresh each time this tab resumes.
        parentGroup.needsRefresh = true;
        com.umeng.a.f.b(this);
    }
}

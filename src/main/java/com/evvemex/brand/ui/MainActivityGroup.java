/*
 * Hosts the four tab screens in one content frame. switchTab starts the chosen activity through
 * the local activity manager, puts its window's decor view into the frame, then sets the title and
 * header buttons. onCreate builds the views, reads the subscription table to pick the first tab
 * and starts a background task. The drawer toggle, the menu entries and the header buttons all
 * route through onClick, which checks whether the current child is NewMyBrandActivity before
 * touching its panels. Public state (needsRefresh, currentTitle, static brands and
 * skipDrawerClose) is exposed for other screens, and onResume consumes a stored notification id to
 * choose a tab.
 */
package com.evvemex.brand.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvemex.brand.R;
import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.util.ActivityUtils;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.CommonUtils;
import com.evvemex.brand.util.PreferenceHelper;
import com.evvemex.brand.network.NetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主页的ActivityGroup，管理子tab标签的跳转等
 */
public class MainActivityGroup extends ActivityGroup implements View.OnClickListener,
        ResponseCallback {

    /**
     * 菜单图标
     */
    public ImageView menuIcon;

    /**
     * "添加"图标
     */
    public ImageView addIcon;

    /**
     * 品牌订阅页中，回到"我的品牌"的按钮
     */
    public Button subscribeButton;

    /**
     * 搜索按钮
     */
    public Button searchButton;

    /**
     * 更新提示图标
     */
    ImageView updateBadge;

    // 当前标题栏文字
    public String currentTitle = "我的品牌";

    // 页面标题TextView
    public TextView titleView;

    // 左侧菜单是否显示
    boolean drawerOpen;

    // 切换tab时重置为false的标志
    public static boolean skipDrawerClose = false;

    // 可以重用的PreferenceHelper
    PreferenceHelper preferences;

    // 初始化获取的品牌列表
    public static ArrayList brands;

    // 提示是否要刷新我的品牌页
    public boolean needsRefresh;

    /**
     * Holds one child decor view at a time, because switchTab clears it before adding the next
     * one.
     */
    private FrameLayout contentContainer;
    /**
     * Every menu click closes the drawer only when drawerOpen is true, so that flag has to match
     * the drawer's real state.
     */
    private DrawerLayout drawerLayout;

    private com.umeng.b.e feedbackAgent;
    private com.umeng.b.a.a_2 feedbackConversation;

    /**
     * Array index is the tab id used by switchTab and by its title switch: 0 my brands, 1 brand
     * subscribe, 2 collect, 3 settings. An id outside 0..3 throws ArrayIndexOutOfBoundsException
     * after the container has already been cleared.
     */
    private final Class[] tabActivities = {
            NewMyBrandActivity.class, BrandSelectActivity.class, MyCollectActivity.class,
            SetActivity.class
    };

    /**
     * Starts at 0, so the first back press always differs from it by more than 2000 ms and shows
     * the exit toast.
     */
    private long lastBackPressTime = 0;

    public MainActivityGroup() {
        // Starts true so that a brand page checking this flag on its first resume reloads its
        // list.
        needsRefresh = true;
    }

    /**
     * Opens the subscription database, reads every record and closes it again; callers treat both
     * null and size 0 as "no subscriptions".
     */
    private ArrayList loadSubscriptions() {
        DatabaseManager db = new DatabaseManager(this,
                "brandsubscibe.db",
                "brandsubscibe");
        ArrayList records = db.getBrandSubscribes();
        db.closeDatabase();
        return records;
    }

    // 获取控件引用，设置监听器等
    private void initViews() {

        // Every findViewById below depends on the layout set in onCreate, so this must run after
        // setContentView. The preferences created here are read again in onResume.
        preferences = new PreferenceHelper(this);
        feedbackAgent = new com.umeng.b.e(this);
        feedbackConversation = feedbackAgent.b();

        contentContainer = (FrameLayout) findViewById(R.id.container);
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        titleView = (TextView) findViewById(R.id.title_text);

        // init DrawerLayout
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerListener(new MainDrawerListener(this, this, drawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close));

        findViewById(R.id.drawer_toggle).setOnClickListener(this);
        findViewById(R.id.feedback_button).setOnClickListener(this);
        findViewById(R.id.menu_mybrand).setOnClickListener(this);
        findViewById(R.id.menu_brandsubscribe).setOnClickListener(this);
        findViewById(R.id.menu_mycollect).setOnClickListener(this);
        findViewById(R.id.menu_set).setOnClickListener(this);
        findViewById(R.id.addfavosource_button).setOnClickListener(this);
        addIcon = (ImageView) findViewById(R.id.add_icon);
        searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);
        subscribeButton = (Button) findViewById(R.id.brand_subscribe_button);
        subscribeButton.setOnClickListener(this);
        updateBadge = (ImageView) findViewById(R.id.update_badge);

        // The badge is only ever shown here, never hidden, so once the key_issetupdate preference
        // is true it stays visible for this activity's life.
        if (preferences.getBoolean("key_issetupdate")) {
            updateBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses feedbackConversation, which initViews assigns, so calling this before initViews throws
     * NullPointerException.
     */
    final void checkForUpdate() {
        MainUpdateListener listener = new MainUpdateListener(this);
        feedbackConversation.a(listener);
    }

    // 获取显示的品牌数据
    public void requestBrandList() {

        // Sends an empty parameter map to allAdsUrl with this group as the callback; the reply
        // reaches onSuccess, which keeps any ArrayList in the static brands field.
        NetworkHandler handler = NetworkHandler.getInstance(this);
        HashMap params = new HashMap();
        handler.request(new RequestParams(AppConfig.allAdsUrl, params, null, 7, MainActivityGroup.this, 0),
                false, false, true);
    }

    // 切换tab，把子Activity的界面放入content容器中
    public void switchTab(int tabId) {
        contentContainer.removeAllViews();

        // The class name doubles as the local activity id, so each tab class has exactly one id in
        // the manager.
        Intent intent = new Intent(this, tabActivities[tabId]);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        Window window = getLocalActivityManager().startActivity(tabActivities[tabId].getName(),
                intent);
        View decor = window.getDecorView();
        contentContainer.addView(decor);

        // The subscribe button is hidden first and shown again only for tab 1; the add icon is
        // visible only for tab 0. Only tab 0 rewrites currentTitle, so tabs 1 to 3 leave its old
        // value, which the add button checks.
        subscribeButton.setVisibility(View.GONE);
        switch (tabId) {
            case 0:
                currentTitle = "我的品牌";
                titleView.setText(currentTitle);
                addIcon.setVisibility(View.VISIBLE);
                break;

            case 1:
                titleView.setText("品牌订阅");
                subscribeButton.setVisibility(View.VISIBLE);
                addIcon.setVisibility(View.INVISIBLE);
                break;

            case 2:
                titleView.setText("我的收藏");
                addIcon.setVisibility(View.INVISIBLE);
                break;

            case 3:
                titleView.setText("设置");
                addIcon.setVisibility(View.INVISIBLE);
                break;
        }

    }

    @Override
    public void onSuccess(RequestParams r, Object data) {
        // Only an ArrayList replaces brands; null or any other type keeps the previous list.
        if (data != null && data instanceof ArrayList) {
            // 静态变量保存
            brands = (ArrayList) data;
        }
    }

    @Override
    public void onError(Object data, int code) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drawer_toggle:
                // 如果此时显示的是submenu，就回到mybrand，否则开关菜单
                if (!(getCurrentActivity() instanceof NewMyBrandActivity)) {
                    if (drawerOpen) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                } else {
                    NewMyBrandActivity mybrand = (NewMyBrandActivity) getCurrentActivity();
                    if (mybrand.fragmentContainer.getVisibility() == View.VISIBLE){
                        addIcon.setVisibility(View.VISIBLE);
                        currentTitle = "我的品牌";
                        mybrand.switchToDetail(currentTitle, currentTitle, false);
                    } else {
                        if (drawerOpen) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        } else {
                            drawerLayout.openDrawer(Gravity.LEFT);
                        }
                    }
                }
                break;

            // Each menu entry closes the drawer if it is open, clears skipDrawerClose and switches
            // to its own tab index.
            case R.id.menu_mybrand:
                if (drawerOpen) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                skipDrawerClose = false;
                switchTab(0);
                break;

            case R.id.menu_brandsubscribe:
                if (drawerOpen) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                skipDrawerClose = false;
                switchTab(1);
                break;

            case R.id.menu_mycollect:
                if (drawerOpen) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                skipDrawerClose = false;
                switchTab(2);
                break;

            case R.id.menu_set:
                if (drawerOpen) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                skipDrawerClose = false;
                switchTab(3);
                break;

            case R.id.addfavosource_button:
                // Acts only on the my-brands tab while its title is still "我的品牌". A visible list
                // layer is animated, and MyBrandAnimationEndListener handles the end of the
                // animation; otherwise the list layer is shown directly.
                if (!(getCurrentActivity() instanceof NewMyBrandActivity)) {
                    return;
                }
                if (!currentTitle.equals("我的品牌")) {
                    return;
                }
                NewMyBrandActivity mybrand = (NewMyBrandActivity) getCurrentActivity();
                if (mybrand.listLayout.getVisibility() == View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.new_feed_anim);
                    mybrand.listView.startAnimation(anim);
                    anim.setAnimationListener(new MyBrandAnimationEndListener(this, mybrand));
                } else {
                    mybrand.showListLayer();
                }
                break;

            case R.id.brand_subscribe_button:
                // With no subscriptions saved (null or empty) the user gets a toast and stays on
                // the subscribe tab; otherwise the group returns to tab 0 and the drawer is
                // closed.
                ArrayList records = loadSubscriptions();
                if (null == records || 0 == records.size()) {
                    CommonUtils.showToast(this, "您还没有选择品牌");
                    return;
                }
                switchTab(0);
                if (drawerOpen) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                skipDrawerClose = false;
                switchTab(0);

                break;
            case R.id.search_button:
                // Search runs as a separate activity, outside the content frame.
                startActivity(new Intent(this, SearchActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        setContentView(R.layout.mainactivitygroup);
        initViews();
        ArrayList records = loadSubscriptions();

        // 决定初始tab
        if (null != records && records.size() != 0) {
            switchTab(0);
        } else {
            switchTab(1);
        }

        new Thread(new MainGroupLoadTask(this)).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {

            case KeyEvent.KEYCODE_MENU:
                // The menu key is consumed and ignored.
                result = true;
                break;

            case KeyEvent.KEYCODE_BACK:
                // 我的品牌tab 列表层显示时先将其隐藏
                if (getCurrentActivity() instanceof NewMyBrandActivity) {
                    NewMyBrandActivity mybrand = (NewMyBrandActivity) getCurrentActivity();
                    if (mybrand.listLayout.getVisibility() == View.VISIBLE) {
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.new_feed_anim);
                        mybrand.listView.startAnimation(anim);
                        anim.setAnimationListener(new MyBrandHideListener(this, mybrand));
                        return true;
                    }
                }

                // Double-press exit with a 2000 ms window. Example: a press at 10000 ms shows the
                // toast and stores 10000. A second press at 11500 (difference 1500) finishes; at
                // 12500 (difference 2500) it shows the toast again and stores 12500.
                if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }

                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored notification id is consumed once. It and key_isagaininit are copied into
        // AppConfig and both preferences are reset. The id "brandsubscibeid" then opens tab 1 and
        // any other id opens tab 0. Brand pages such as MyBrandActivity read these AppConfig
        // fields when they resume.
        String notificationId = preferences.getString("key_notifition_id");
        if (null != notificationId) {
            AppConfig.notificationId = notificationId;
            AppConfig.isAgainInit = preferences.getBoolean("key_isagaininit");
            preferences.putString("key_notifition_id", null);
            preferences.putBoolean("key_isagaininit", false);
            if (AppConfig.notificationId.equals("brandsubscibeid")) {
                switchTab(1);
            } else {
                switchTab(0);
            }

        }
        com.umeng.a.f.b(this);
    }
}

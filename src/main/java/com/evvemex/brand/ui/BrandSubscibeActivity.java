/*
 * Shows a brand list, a loading bar and an empty layout with a reload button, and each reply
 * leaves exactly one of the three visible. onCreate starts BrandSubscribeCheckTask on a new
 * thread. Replies come back to onSuccess through this activity as the ResponseCallback. A HashMap
 * login reply is saved to AppConfig and the login database, subscribes push messages for the user
 * id, and starts BrandSubscribeRefreshTask. An ArrayList reply is bound to the list through a
 * BrandAdapter. The list footer opens ConversationActivity.
 */
package com.evvemex.brand.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvemex.brand.R;
import com.evvemex.brand.adapter.BrandAdapter;
import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.model.BrandItem;
import com.evvemex.brand.network.NetworkHandler;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.CommonUtils;
import com.evvemex.brand.util.NetworkUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandSubscibeActivity extends Activity implements View.OnClickListener, ResponseCallback {

    private ListView subscribeList;
    private ProgressBar loadingBar;
    private RelativeLayout emptyLayout;
    private MainActivityGroup parentGroup;

    private void initViews() {
        // The cast requires a MainActivityGroup parent, because onResume writes to it.
        parentGroup = (MainActivityGroup) this.getParent();

        subscribeList = (ListView) findViewById(R.id.subscribe_list);
        // The footer is inflated without a parent and added before any adapter is set, which older
        // ListView versions require.
        View view = LayoutInflater.from(this).inflate(R.layout.subscribe_footer, null);
        subscribeList.addFooterView(view);
        view.findViewById(R.id.footer).setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.subscribe_loading);
        emptyLayout = (RelativeLayout) findViewById(R.id.subscribe_empty);
        findViewById(R.id.reload_button).setOnClickListener(this);
    }

    public void requestLogin() {
        NetworkHandler handler = NetworkHandler.getInstance(this);
        String uuid = CommonUtils.getDeviceId(this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", uuid);
        RequestParams requestParams = new RequestParams(AppConfig.loginUrl, params, null, 0, this, 1);
        handler.request(requestParams, true, false, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(RequestParams params, Object result) {
        // The list is shown, and the empty layout and loading bar are hidden, before the list is
        // bound.
        if (result != null && result instanceof ArrayList<?>) {
            subscribeList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);

            ArrayList<BrandItem> list = (ArrayList<BrandItem>) result;
            // A new adapter is created on every list reply, replacing whatever the list showed
            // before.
            subscribeList.setAdapter(new BrandAdapter(this, list));
        } else if (result != null && result instanceof HashMap<?, ?>) {
            HashMap<String, String> map = (HashMap<String, String>) result;
            AppConfig.userId = map.get("userId");
            // The login reply's "iconurl" and "name" values go into static AppConfig fields, and
            // the current sessionId is saved with them.
            AppConfig.userIconUrl = map.get("iconurl");
            AppConfig.userName = map.get("name");

            DatabaseManager manager = new DatabaseManager(this, "login.db", "login");
            manager.saveLogin(AppConfig.userId, AppConfig.sessionId, AppConfig.userIconUrl, AppConfig.userName, false);
            manager.closeDatabase();

            // The user id is used as the push topic, so the subscription happens only after it is
            // assigned.
            MiPushClient.subscribe(this, AppConfig.userId, null);

            // The refresh task starts only after the login is stored.
            new Thread(new BrandSubscribeRefreshTask(this)).start();
        }
    }

    @Override
    public void onError(Object requestParams, int code) {
        // Any failed request, whether login or list, hides the list and shows the empty layout
        // with the reload button.
        subscribeList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    public void requestSubscribeList() {
        NetworkHandler handler = NetworkHandler.getInstance(this);
        // Requests the brand list with no parameters and with this activity as the callback.
        RequestParams params = new RequestParams(AppConfig.sourceGetUrl, null, null, 1, this, 1);
        handler.request(params, true, false, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.footer:
                startActivity(new Intent(this, ConversationActivity.class));
                break;
            case R.id.reload_button:
                // With no network, the settings screen opens and the current views stay as they
                // are.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    subscribeList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    // The loading bar stays visible until onSuccess or onError replaces it.
                    new Thread(new BrandSubscribeStateTask(this)).start();
                } else {
                    NetworkUtil.showNetworkSettings(this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_subscribe);
        initViews();
        // The check task starts after initViews, because replies touch the views found there.
        new Thread(new BrandSubscribeCheckTask(this)).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        parentGroup.needsRefresh = true;
        com.umeng.a.f.b(this);
    }
}

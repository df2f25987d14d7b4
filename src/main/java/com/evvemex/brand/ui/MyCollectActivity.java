/*
 * Shows the user's saved favourites, fetched from favoGetUrl. The screen moves between three
 * states: the list with its adapter, an error layout with a reload button, and a loading bar. Each
 * resume with a hidden list starts CollectRefreshTask, and the reload button starts
 * CollectReloadTask after a network check. Replies arrive in onSuccess or onError, which set the
 * visible state.
 */
package com.evvemex.brand.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvemex.brand.R;
import com.evvemex.brand.adapter.CollectAdapter;
import com.evvemex.brand.network.NetworkHandler;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示"我的收藏"的tab
 */
public class MyCollectActivity extends Activity
        implements View.OnClickListener, ResponseCallback {

    private ListView listView;

    private ProgressBar loadingBar;

    private RelativeLayout emptyLayout;

    private ImageView emptyImage;

    private void initViews() {
        listView = (ListView) findViewById(R.id.collectlist_main);
        loadingBar = (ProgressBar) findViewById(R.id.collect_loading);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty);
        emptyImage = (ImageView) findViewById(R.id.collect_empty_image);
        findViewById(R.id.reload_button).setOnClickListener(this);
    }


    // 从服务器读取数据
    public void requestCollectList() {
        NetworkHandler handler = NetworkHandler.getInstance(this);
        HashMap params = null;
        // Without a user id, params stays null and the request is sent with no parameters.
        if (null != AppConfig.userId) {
            params = new HashMap();
            params.put("user_id", AppConfig.userId);
        }
        handler.request(
                new RequestParams(AppConfig.favoGetUrl, params, null,
                        5, this, 0), true, false, true);
    }

    @Override
    public void onSuccess(RequestParams r, Object data) {
        // Null or non-list data changes no views, so the loading bar stays as it was.
        if (null == data) {
            return;
        }
        if (data instanceof ArrayList) {
            ArrayList records = (ArrayList) data;
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            listView.setAdapter(new CollectAdapter(this, records));
            // An empty result list makes the ListView show emptyImage in place of rows.
            listView.setEmptyView(emptyImage);
        }
    }

    @Override
    public void onError(Object data, int code) {
        // Hides the list and shows the error layout with its reload button.
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    // 在列表点击进入详情页，把key传递过去
    public void openDetailsPage(String key) {
        // The clicked item's key travels as key_bigpageid. The transition is set on the parent
        // group, which hosts this activity's window.
        startActivity(new Intent(this, DetailsPageActivity.class)
                .putExtra("key_bigpageid", key));
        ((MainActivityGroup) this.getParent()).overridePendingTransition(
                R.anim.fade_in_medium, R.anim.fade_out_medium);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reload_button:
                // Without a network connection only a message is shown, and the current state
                // stays.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    NetworkUtil.showNetworkUnavailable(this);
                    return;
                }
                // Only the loading bar remains visible while CollectReloadTask runs.
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                new Thread(new CollectReloadTask(this)).start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycollectactivity);
        initViews();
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
        // A list that is GONE (for example after onError or an interrupted reload) triggers a new
        // fetch on each resume.
        if (listView.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            new Thread(new CollectRefreshTask(this)).start();
        }
    }
}

/*
 * A splash screen. onCreate sets the layout and posts an empty message to LoadRedirectHandler with
 * a 500 ms delay. It then finds the splash views and gives the splash image a
 * LoadButtonClickListener.
 */
package com.evvemex.brand.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvemex.brand.R;
import com.evvemex.brand.util.ImageAnimator;

public class LoadActivity extends Activity {

    ImageView splashImage, logoImage;
    ViewGroup splashContainer;
    ImageAnimator launchHelper;
    /**
     * The handler is created when the activity is constructed and holds a reference to it.
     */
    Handler handler = new LoadRedirectHandler(this);

    private void initViews() {
        launchHelper = new ImageAnimator(this);
        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        logoImage = (ImageView) findViewById(R.id.splash_logo);
        splashImage = (ImageView) findViewById(R.id.splash_image);
        splashImage.setOnClickListener(new LoadButtonClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_load);

        // The message is posted before initViews, but it is handled on the main thread only after
        // onCreate returns, so the views are found before it runs.
        handler.sendEmptyMessageDelayed(0, 500);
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
    }
}

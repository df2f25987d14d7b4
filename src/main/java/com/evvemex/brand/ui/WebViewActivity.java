/*
 * Shows the page whose URL arrives in the key_intowebviewpage extra inside an ADWebView. The back
 * key steps back in the page history when it can, and both the top-bar back and a back press that
 * cannot step go through finishPage. A GestureDetector built from WebViewFlingListener and a
 * WebViewTouchListener are set up for the web view.
 */
package com.evvemex.brand.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvemex.brand.R;
import com.evvemex.brand.view.ADWebView;

public class WebViewActivity extends Activity implements View.OnClickListener {
	GestureDetector gestureDetector;
	private LinearLayout backButton;
	private TextView backText;
	private ADWebView webView;
	private String url;
	private long lastBackTime;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topbar_back_layout:
			finishPage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The URL is read before initViews loads it, so a missing extra reaches loadPage as null.
		this.url = getIntent().getStringExtra("key_intowebviewpage");
		setContentView(R.layout.webview_layout);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// at most one in-page step back per second, otherwise leave the page
			if ((System.currentTimeMillis() - this.lastBackTime > 1000L)
					&& (this.webView.goBackIfPossible())) {
				// The time is stored only after a successful step back; two presses within 1000 ms
				// mean the first goes back in the page and the second finishes. lastBackTime
				// starts at 0, so the first press always passes the check.
				this.lastBackTime = System.currentTimeMillis();
				ret = false;
			} else {
				finishPage();
				ret = true;
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.topbar_back_layout);
		backButton.setOnClickListener(this);
		backText = (TextView) findViewById(R.id.topbar_image);
		backText.setText("返回");
		webView = (ADWebView) findViewById(R.id.mianwebview);
		webView.loadPage(url);
		// The detector is built from WebViewFlingListener alone, using the constructor without a
		// Context.
		gestureDetector = new GestureDetector(
				new WebViewFlingListener(this));
		webView.setOnTouchListener(new WebViewTouchListener(this));
	}

	/**
	 * Shared exit for the back row and the back key: finish, then the push-right animation pair.
	 */
	final void finishPage() {
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

}

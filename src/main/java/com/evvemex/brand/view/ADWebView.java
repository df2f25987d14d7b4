package com.evvemex.brand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that opens every link of the page inside itself.
 */
public class ADWebView extends WebView {

	public ADWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadPage(String url) {
		// JavaScript is enabled on every load, before loadUrl runs.
		getSettings().setJavaScriptEnabled(true);
		// A new client is set on each call and replaces any that was set earlier.
		setWebViewClient(new WebViewClient());
		loadUrl(url);
	}

	/**
	 * Steps back in the page history; returns false when there is no earlier page.
	 */
	public boolean goBackIfPossible() {
		if (canGoBack()) {
			goBack();
			return true;
		}
		return false;
	}
}

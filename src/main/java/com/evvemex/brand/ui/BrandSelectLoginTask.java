/*
 * A Runnable that checks AppConfig.userId when it runs, asking BrandSelectActivity to log in while
 * it is null and to request brands otherwise.
 */
package com.evvemex.brand.ui;

import com.evvemex.brand.util.AppConfig;

public class BrandSelectLoginTask implements Runnable {
	final BrandSelectActivity activity;

	public BrandSelectLoginTask(BrandSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (AppConfig.userId == null) {
			this.activity.requestLogin();
		} else {
			this.activity.requestBrands();
		}
	}
}

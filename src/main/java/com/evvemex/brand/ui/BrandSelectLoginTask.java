package com.evvemex.brand.ui;

import com.evvemex.brand.util.AppConfig;

class BrandSelectLoginTask implements Runnable {
	final BrandSelectActivity activity;

	BrandSelectLoginTask(BrandSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (AppConfig.userId == null) {
			this.activity.requestBrandList();
		} else {
			this.activity.requestMoreBrands();
		}
	}
}

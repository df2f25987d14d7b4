package com.evvemex.brand.ui;

/**
 * Runnable that sends the brand subscriptions given in the trimmed text.
 */
class MyBrandSendTask  implements Runnable {

	final MyBrandActivity activity;
	final StringBuilder textBuilder;
	
	MyBrandSendTask(MyBrandActivity activity, StringBuilder textBuilder) {
		this.activity = activity;
		this.textBuilder = textBuilder;
	}
	
	@Override
	public void run() {
		
		activity.subscribeBrands(textBuilder.toString()	.trim());
		
	}

	
}

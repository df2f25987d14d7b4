/*
 * Runnable that sends the trimmed brand text only when key_brandalter is set; otherwise it
 * requests brands with 0.
 */
package com.evvemex.brand.ui;

class NewMyBrandSendTask  implements Runnable {

	final NewMyBrandActivity activity;
	final StringBuilder textBuilder;
	
	NewMyBrandSendTask(NewMyBrandActivity activity, StringBuilder textBuilder) {
		this.activity = activity;
		this.textBuilder = textBuilder;
	}
	
	@Override
	public void run() {
		
		if(activity.prefs.getBoolean("key_brandalter")) {	
			// The flag is cleared before sending, so a later run with no new change requests
			// brands instead.
			activity.prefs.putBoolean("key_brandalter", false);
			activity.subscribeBrands(this.textBuilder.toString().trim());
			
		} else {
			activity.requestBrands(0);
		}
		
	}

	
}

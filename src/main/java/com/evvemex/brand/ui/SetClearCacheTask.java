/*
 * Runnable that clears the cache through CommonUtils, using the settings activity as its context.
 */
package com.evvemex.brand.ui;

import com.evvemex.brand.util.CommonUtils;

class SetClearCacheTask  implements Runnable {

	final SetActivity activity;
	
	SetClearCacheTask(SetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		CommonUtils.clearCache(activity);
		
	}

	
}

/*
 * Runs on its own thread, started by NetworkHandler when stored bytes exist for a request. It
 * decodes the stored bytes with the platform default charset, keeps the string as cachedData on
 * the params, logs it and passes it to ResponseDispatcher.
 */
package com.evvemex.brand.network;

import com.evvemex.brand.parser.ResponseDispatcher;
import com.evvemex.brand.util.Logger;

class CacheRunnable implements Runnable {

	final NetworkHandler owner;
	final byte[] cachedBytes;
	final RequestParams params;

	CacheRunnable(NetworkHandler handler, byte[] cachedBytes, RequestParams params) {
		owner = handler;
		this.cachedBytes = cachedBytes;
		this.params = params;
	}

	@Override
	public void run() {
		String dataSource = new String(cachedBytes);
		params.cachedData = dataSource;
		Logger.logData("本地存储读出的数据：：data===" + params.cachedData);

		new ResponseDispatcher(owner.context, params).dispatch(dataSource);
	}

}

/*
 * Posted to the UI thread when NetworkHandler skips a request because of connection type; it
 * passes the status it chose, 2 or 1, to onError.
 */
package com.evvemex.brand.network;

class ResultRunnable implements Runnable {

	final NetworkHandler owner;
	final ResponseCallback callback;
	final RequestParams params;
	final int status;

	ResultRunnable(NetworkHandler handler, ResponseCallback callback, RequestParams params, int status) {
		owner = handler;
		this.callback = callback;
		this.params = params;
		this.status = status;
	}

	@Override
	public void run() {

		callback.onError(params, status);

	}

}

/*
 * Posted to the UI thread by NetworkHandler.onFinished after an I/O failure, passing the request's
 * responseCode to the callback's onError.
 */
package com.evvemex.brand.network;

class ErrorRunnable implements Runnable {

	final NetworkHandler owner;
	final RequestParams params;
	final HttpRequest request;

	ErrorRunnable(NetworkHandler handler, RequestParams params, HttpRequest task) {
		owner = handler;
		this.params = params;
		request = task;

	}

	@Override
	public void run() {

		params.callback.onError(params, request.responseCode);

	}

}

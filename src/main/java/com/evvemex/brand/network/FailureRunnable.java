/*
 * Posted to the UI thread by NetworkHandler.dispatchError when a request ends with a nonzero
 * status; it forwards the request's responseCode, not that status.
 */
package com.evvemex.brand.network;

class FailureRunnable implements Runnable {

	final NetworkHandler owner;
	final RequestParams params;
	final HttpRequest request;

	FailureRunnable(NetworkHandler handler, RequestParams params, HttpRequest request) {
		owner = handler;
		this.params = params;
		this.request = request;
	}

	@Override
	public void run() {

		params.callback.onError(params, request.responseCode);

	}

}

/*
 * Singleton that takes RequestParams from callers, optionally shows stored data first, checks the
 * connection type and queues an HttpRequest on the static RequestManager. As the requests'
 * listener it gets their results on pool worker threads: successful bodies go to
 * ResponseDispatcher and/or FileStore on that thread, while failures and skipped requests are
 * posted to the latest caller's Activity UI thread through small Runnables. The context passed to
 * getInstance must be an Activity.
 */
package com.evvemex.brand.network;

import android.app.Activity;
import android.content.Context;

import com.evvemex.brand.parser.ResponseDispatcher;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.FileStore;
import com.evvemex.brand.util.Logger;
import com.evvemex.brand.util.NetworkUtils;

public class NetworkHandler implements RequestListener {
	private static NetworkHandler instance;
	Context context;
	public static RequestManager manager = null;
	private Activity activity;

	private NetworkHandler(Context context) {
		this.context = context;
	}

	public static NetworkHandler getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkHandler(context);

		}

		if (manager == null) {
			manager = new RequestManager(6, 5);
		}
		// Each call replaces the context and activity on the shared instance, so later UI
		// callbacks post to the most recent caller's Activity; a non-Activity context throws
		// ClassCastException.
		instance.context = context;
		instance.activity = (Activity) context;
		return instance;
	}

	/**
	 * skipCache false means stored data is shown first, and this thread then sleeps one second
	 * before the network call.
	 */
	public void request(RequestParams data, boolean skipCache, boolean cancelOthers, boolean parallel) {
		if (data != null) {

			if (!skipCache) {

				byte[] cachedData = FileStore.loadFile(context, data);

				if (cachedData != null) {
					loadCached(cachedData, data);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}

			int connectionType = NetworkUtils.getConnectionType(context);
			AppConfig.connectionType = connectionType

			;
			// Connection types 0 and 3 stop the request; the callback's onError then gets 2 for
			// type 0 and 1 for type 3.
			if (connectionType == 3 || connectionType == 0) {
				ResponseCallback callback = data.callback;
				if (callback != null) {
					activity.runOnUiThread(new ResultRunnable(this, callback, data, connectionType == 0 ? 2 : 1));
				}

				return;
			}

			// Mode 0 makes RequestManager open the connection with url.openConnection.
			HttpRequest hq = new HttpRequest(data, this, (byte) 0);
			hq.setRequestHeaders(data.headers);
			if (manager == null) {
				manager = new RequestManager(6, 10);
			}
			manager.enqueue(hq, cancelOthers, parallel);
		}

	}

	private void loadCached(byte[] cachedData, RequestParams data) {
		// loading stays true until handleResponse finishes dispatching a network response.
		data.loading = true;
		new Thread(new CacheRunnable(this, cachedData, data)).start();
	}

	private void handleResponse(byte[] response, RequestParams data) {

		// Runs on the pool worker thread, not the UI thread, and decodes with the platform default
		// charset.
		String dataSource = new String(response);
		data.responseData = dataSource;

		Logger.logData("网络请求返回的数据：：data===" + data.responseData);
		new ResponseDispatcher(context, data).dispatch(dataSource);

		data.loading = false;

	}

	private final void dispatchError(HttpRequest hr, int status) {
		RequestParams data = hr.params;
		if (data != null) {
			ResponseCallback callback = data.callback;
			if (callback != null) {
				// The status argument is not passed on; FailureRunnable reports the request's
				// responseCode instead.
				activity.runOnUiThread(new FailureRunnable(this, data, hr));
			}
		}
	}

	public final void onResponse(HttpRequest info) {
		RequestParams data = info.params;
		if (data != null) {
			// callbackType 1 only dispatches the body, 2 only saves it through FileStore, and any
			// other value does both.
			if (data.callbackType != 2) {
				handleResponse(info.responseBody, data);
			}
			if (data.callbackType != 1) {
				FileStore.saveFile(context, info);
			}
		}
	}

	@Override
	public boolean onStatus(HttpRequest req, byte errorCode) {
		// Called from HttpRequest.notifyStatus with 0 after a successful read, 1 after a failed
		// one and 2 when RequestManager aborts a cancelled request, so cancelled requests also
		// reach onError.
		if (errorCode == 0) {
			// sucess
			if (!req.isFinished()) {
				// Skips a request already marked finished, whose response is not dispatched or
				// saved.
				onResponse(req);
			}
		} else {
			// fail
			dispatchError(req, errorCode);

		}
		return false;
	}

	@Override
	public boolean onRetry(HttpRequest req, byte reason) {

		// HttpRequest.notifyRetry returns true whatever this returns, so loading goes on.
		return false;
	}

	@Override
	public void onFinished(HttpRequest task) {
		RequestParams data = task.params;
		if (data != null) {
			ResponseCallback callback = data.callback;
			if (callback != null) {
				activity.runOnUiThread(new ErrorRunnable(this, data, task));
			}
		}

	}

	@Override
	public void onProgress(HttpRequest task, int n, byte[] readBuffer, byte mode) {

	}

}

/*
 * Holds one HTTP call's input, lifecycle state and results, shared between the thread that
 * enqueues it and the pool worker that RequestManager runs it on. RequestManager fills
 * responseCode, headers, contentLength and responseBody, then reports through the notify methods,
 * each of which calls the listener while holding this object's lock and then the listener's.
 * notifyStatus is the usual end: the listener runs first, then finish either marks the request
 * FINISHED or resets it, and removes it from its owner. FINISHED is sticky, and RequestManager
 * checks for it to see that a request was cancelled.
 */
package com.evvemex.brand.network;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public final class HttpRequest {
	public static byte STATE_IDLE = 0, STATE_STARTED = 1, STATE_LOADING = 2, STATE_CANCELLED = 3, STATE_FINISHED = 4;
	public byte state;
	public URL url;
	public RequestParams params;
	public String method;
	public final RequestListener listener;
	/**
	 * RequestManager opens a connection only for modes 0 and 1; NetworkHandler passes 0.
	 */
	public byte mode;
	/**
	 * When true, RequestManager passes body chunks to onProgress and does not gather them into
	 * responseBody.
	 */
	public boolean streaming;
	/**
	 * Starts at -1, is set from the response after its headers are read, and reset sets it to 0.
	 */
	public int contentLength;
	public ArrayList requestHeaders;
	public ArrayList responseHeaders;

	public RequestManager owner;
	public HttpURLConnection connection;
	public int responseCode;
	public byte[] responseBody;

	public HttpRequest(RequestParams params, RequestListener l, byte mode) {
		state = STATE_IDLE;
		try {
			// A malformed URL leaves url null, and RequestManager.process then throws
			// NullPointerException.
			url = new URL(params.url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		listener = l;
		this.params = params;
		method = params.method;
		this.mode = mode;
		contentLength = -1;
	}

	public final void markFinished() {
		setState(STATE_FINISHED);
	}

	protected final void setState(byte newState) {
		// Once FINISHED, no state change is accepted, so reset(true) and restart() leave a
		// finished request finished.
		if (state == STATE_FINISHED)
			return;
		state = newState;
	}

	@Override
	public String toString() {
		return super.toString() + (url != null ? " URL: " + url.toString() : "");
	}

	protected final synchronized void notifyProgress(int incrementalLength, byte[] data, byte mode) {
		if (listener != null)
			synchronized (listener) {
				listener.onProgress(this, incrementalLength, data, mode);
			}
	}

	protected final synchronized void addResponseHeader(String key, String value) {
		// The list is created even when the pair is dropped, so after a read the caller sees a
		// list rather than null.
		if (responseHeaders == null)
			responseHeaders = new ArrayList();
		if (key == null || value == null) {
			return;
		}
		NameValuePair pair = new NameValuePair(key, value);
		synchronized (responseHeaders) {
			// Uses NameValuePair.equals, so a header repeated with the same name and value is
			// stored once.
			if (!responseHeaders.contains(pair)) {
				responseHeaders.add(pair);
			}
		}
	}
	
	public final synchronized void setRequestHeaders(Hashtable headers) {
		if (headers != null) {
			if (requestHeaders == null) {
				requestHeaders = new ArrayList();
			}
			// Keys are matched with values by walking the two enumerations side by side; each
			// entry must be a String or the cast throws ClassCastException.
			Enumeration en1 = headers.keys();
			Enumeration en2 = headers.elements();
			NameValuePair pair;
			while (en1.hasMoreElements() && en2.hasMoreElements()) {
				String skey = (String) en1.nextElement();
				String sval = (String) en2.nextElement();
				if (skey != null && sval != null) {
					pair = new NameValuePair(skey, sval);
					// Entries are appended to any headers already set; none are replaced.
					requestHeaders.add(pair);
				}
			}
		}
	}


	public final void reset(boolean resetState) {
		if (responseHeaders != null)

			synchronized (responseHeaders) {
				responseHeaders.clear();
				responseHeaders.trimToSize();
			}

		responseBody = null;
		// Closes the connection stored by RequestManager once headers have been read; a null
		// connection is skipped.
		RequestManager.closeConnection(connection);
		contentLength = 0;
		if (resetState)
			setState(STATE_IDLE);
	}

	public final boolean isFinished() {
		return (state == STATE_FINISHED);
	}

	protected final synchronized boolean notifyRetry(byte retryCause) {
		if (listener != null)
			synchronized (listener) {
				listener.onRetry(this, retryCause);
			}

		// Always true, whatever the listener's onRetry returns.
		return true;
	}

	public final void restart() {
		reset(true);
	}

	protected final synchronized void notifyStatus(byte errorCode) {
		if (listener != null)
			synchronized (listener) {
				listener.onStatus(this, errorCode);
			}

		// The listener runs before finish, so it must take responseBody before a reset clears it.
		finish();
	}

	public final void finish() {
		// A request still STARTED, for example one that failed on an HTTP error code, is marked
		// finished and keeps its fields; a LOADING one is reset to IDLE with its body dropped.
		if (state == STATE_STARTED)

			markFinished();
		else
			reset(state != STATE_FINISHED);

		if (owner != null) {
			owner.removeRequest(this);
		}

	}

	protected final synchronized void notifyComplete() {
		if (listener != null)
			synchronized (listener) {
				listener.onFinished(this);
			}
	}
}

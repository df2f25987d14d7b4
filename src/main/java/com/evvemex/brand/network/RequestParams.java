/*
 * Carries one request's inputs (URL with query, method, body, headers, callback, callbackType,
 * maxAge) and values filled while it is handled (cachedData, responseData, loading, errorCode).
 */
package com.evvemex.brand.network;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class RequestParams {
	public String url;
	public int callbackType;
	public ResponseCallback callback;
	public boolean useCache = true;
	public int maxAge = -1;
	public String method;
	public String responseData;
	public View view;
	public int mode = 0;
	public String cachedData;
	public int errorCode;
	public byte[] postData;
	public Hashtable headers;
	public boolean loading;

	public RequestParams() {

	}

	public RequestParams(String url, HashMap params, byte[] data, int maxAge, ResponseCallback callback, int callbackType) {
		this.url = buildUrl(url, params);
		// Also sets method: GET for a null body, POST otherwise.
		setPostData(data);
		this.maxAge = maxAge;
		this.callback = callback;
		this.callbackType = callbackType;
		headers = new Hashtable();

	}

	private String buildUrl(String url, HashMap params) {
		if (url != null && params != null) {

			StringBuffer buf = new StringBuffer(url).append("?");
			for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) params.entrySet()) {
				try {
					buf.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			if (buf.length() != 0) {
				// Drops the trailing "&", or the "?" when the map is empty, so an empty map
				// returns the URL unchanged.
				buf.deleteCharAt(buf.length() - 1);
			}

			url = buf.toString().trim();
		}
		return url;
	}

	public void setPostData(byte[] data) {
		postData = data;
		if (data == null)
			method = "GET";
		else
			method = "POST";
	}

}

/*
 * Runs HttpRequests on a ThreadPool using HttpURLConnection. enqueue registers a request and
 * submits a RequestTask; on a worker, process calls executeRequest and performRequest, which sends
 * headers and any POST body, checks the status and reads headers and body into the request.
 * process then reports 0 or 1 through notifyStatus, whose finish removes the request from this
 * manager's list. Cancellation works by marking requests FINISHED: performRequest checks after the
 * status and after the headers, and a cancelled request is aborted with status 2 instead.
 */
package com.evvemex.brand.network;

import com.evvemex.brand.util.Logger;
import com.evvemex.brand.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

public final class RequestManager {
	public final ThreadPool threadPool;
	private final ArrayList requests;
	/**
	 * Kept on the manager, so all requests it runs share one count of retries after a -1 status.
	 */
	public int retryCount;

	public RequestManager(int maxThreads, int qLimit) {
		// With minIdle 0, idle workers may retire after their 30-second wait; maxIdle equals
		// maxThreads.
		threadPool = new ThreadPool(0, maxThreads, maxThreads, Thread.NORM_PRIORITY);
		requests = new ArrayList();
	}

	public static final void closeConnection(HttpURLConnection conn) {
		if (conn != null) {
			conn.disconnect();
		}
	}

	private static final void readResponseHeaders(HttpURLConnection conn, HttpRequest info) {
		if (conn == null) {
			throw new NullPointerException("conn");
		}
		if (info == null) {
			throw new NullPointerException("info");
		}
		String key;
		for (int n = 0;; n++) {
			key = conn.getHeaderFieldKey(n);
			// The n != 0 test lets a null key at index 0, where implementations may put the status
			// line, pass without ending the loop; addResponseHeader drops that null-key entry.
			if ((key == null) && n != 0)
				break;
			info.addResponseHeader(key, conn.getHeaderField(n));
		}

	}

	private final void applyRequestHeaders(HttpURLConnection conn, ArrayList requestHeaders) {
		if (conn == null) {
			throw new NullPointerException("conn");
		}
		if (requestHeaders != null) {

			synchronized (requestHeaders) {
				for (int i = 0; i < requestHeaders.size(); i++) {
					NameValuePair pair = (NameValuePair) requestHeaders.get(i);
					if (pair != null) {
						String key = pair.name;
						String value = pair.value;
						if (key != null) {
							// A null value is sent as an empty string; pairs with a null name are
							// skipped.
							if (value == null)
								value = "";
							conn.setRequestProperty(key, value);
						}
					}
				}
			}
		}
	}

	private final boolean finishIfCancelled(HttpRequest info, HttpURLConnection conn) {
		// FINISHED here means cancelAll or finish marked the request while it ran; the caller
		// returns true, and process then sends no further status.
		if (info.state == HttpRequest.STATE_FINISHED) {
			abortRequest(info, conn);
			return true;
		}
		return false;
	}

	private final boolean performRequest(HttpRequest info, URL url) {
		HttpURLConnection conn = null;
		switch (info.mode) {

		case 0:
		case 1:
			try {
				conn = (HttpURLConnection) url.openConnection();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			break;
		}

		// Modes other than 0 and 1 leave conn null and end here with NullPointerException.
		if (conn == null) {
			throw new NullPointerException("conn");
		}
		applyRequestHeaders(conn, info.requestHeaders);

		conn.setConnectTimeout(20 * 1000);

		// Any method other than "GET" is sent as POST.
		if ("GET".equals(info.method)) {
			try {
				conn.setRequestMethod("GET");
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
		} else {
			try {
				conn.setRequestMethod("POST");
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
			byte[] data = null;
			// 数据长度
			int contentLength = 0;
			if (info.params.postData != null) {
				data = info.params.postData;
				contentLength = data.length;
			}

			// A POST without postData is sent with no body and no Content-Type.
			if (data != null) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length", Integer.toString(contentLength));
				conn.setDoOutput(true);
				conn.setDoInput(true);

				OutputStream os = null;
				try {
					os = conn.getOutputStream();

					StreamUtils.writeBytes(os, data);

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}

		if (info.state != HttpRequest.STATE_FINISHED)
			info.setState(HttpRequest.STATE_STARTED);

		try {
			// 连接 返回状态码
			conn.connect();

			// HttpURLConnection returns -1 when no valid HTTP status can be read, which the retry
			// case below handles.
			int rc = conn.getResponseCode();
			if (finishIfCancelled(info, conn)) {
				return true;
			}
			// The listed 2xx codes go on to the read path, the listed error codes fail with
			// responseCode set, and codes not listed, such as 301 or 403, also continue to the
			// read path below.
			switch (rc) {
			case HttpURLConnection.HTTP_ACCEPTED:
			case HttpURLConnection.HTTP_CREATED:
			case HttpURLConnection.HTTP_NO_CONTENT:
			case HttpURLConnection.HTTP_RESET:
			case HttpURLConnection.HTTP_OK:
				/** success */
				break;
			case HttpURLConnection.HTTP_NOT_FOUND:
			case HttpURLConnection.HTTP_BAD_GATEWAY:
			case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
			case HttpURLConnection.HTTP_UNAUTHORIZED:
			case HttpURLConnection.HTTP_VERSION:
			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				info.responseCode = rc;
				closeConnection(conn);
				return false;
			case -1:
				// 网络不给力 最多重试2次
				if (retryCount < 2) {
					retryCount++;
					closeConnection(conn);
					return performRequest(info, url);
				} else {
					retryCount = 0;
					info.responseCode = rc;
					closeConnection(conn);
					return false;
				}

			}
			readResponseHeaders(conn, info);
			if (finishIfCancelled(info, conn)) {
				return true;
			}
			// getContentLength gives -1 when the response has no known length.
			info.contentLength = conn.getContentLength();
			info.responseCode = rc;
			// Stored so reset can close the connection later.
			info.connection = conn;
			if (info.state != HttpRequest.STATE_FINISHED)
				info.setState(HttpRequest.STATE_LOADING);
			// Gives the listener an onRetry call with cause 0 before the body is read.
			if (!info.notifyRetry((byte) 0)) {
				info.setState(HttpRequest.STATE_FINISHED);
				abortRequest(info, conn);
				return false;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] readBuffer = new byte[2048];

			// Reads in 2048-byte chunks until read returns -1 at end of stream. In streaming mode
			// the same buffer is passed to onProgress and refilled on the next read, so a listener
			// must copy it, and responseBody ends up empty.
			for (int n; (n = in.read(readBuffer)) > 0;) {
				if (!info.streaming) {
					out.write(readBuffer, 0, n);
				} else {
					info.notifyProgress(n, readBuffer, (byte) 0);
				}
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			closeConnection(conn);
			// The bytes are already in memory, so closing the connection first does not lose them.
			info.responseBody = out.toByteArray();

			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return true;

		} catch (IOException e) {
			e.printStackTrace();
			closeConnection(conn);
			// onFinished reaches the listener here, before process sees the false result.
			info.notifyComplete();
			return false;
		}

	}

	private void abortRequest(HttpRequest info, HttpURLConnection conn) {
		closeConnection(conn);
		// Status 2 tells the listener the request was aborted; notifyStatus then runs finish on
		// it.
		info.notifyStatus((byte) 2);
	}

	public final void cancelAll() {
		// Only marks requests; a running one stops at performRequest's next FINISHED check, and
		// queued tasks are dropped from the pool without running.
		for (int i = 0; i < requests.size(); i++) {
			HttpRequest r = (HttpRequest) requests.get(i);
			if (r != null) {
				r.markFinished();
			}
		}
		threadPool.clearPending();
	}

	public void removeRequest(HttpRequest info) {
		requests.remove(info);
	}

	/**
	 * cancelOthers cancels everything else first; parallel lets the pool start a thread past its limit.
	 */
	public final void enqueue(HttpRequest info, boolean cancelOthers, boolean parallel) {
		if (info == null) {
			throw new NullPointerException("request");
		} else {
			// Restarting before cancelAll, and adding to the list after it, keeps the new request
			// from being marked finished by its own cancelOthers.
			info.restart();
			if (cancelOthers) {
				cancelAll();
			}

			info.owner = this;
			requests.add(info);

			RequestTask task = new RequestTask(this, info);
			threadPool.maxBacklog = 10;

			threadPool.execute(task, parallel);
		}

	}

	public final void process(HttpRequest request) {
		if (request == null) {
			throw new NullPointerException("request");
		}
		URL url = request.url;
		if (url == null) {
			throw new NullPointerException("request");
		}
		Logger.logUrl("URL++++===" + url);
		boolean rc = executeRequest(request);

		// A request marked finished after performRequest's last check gets no status call from
		// here.
		if (request.state == HttpRequest.STATE_FINISHED) {
		} else {
			request.notifyStatus((byte) ((rc) ? 0 : 1));
		}

	}

	public final boolean executeRequest(HttpRequest r) {
		boolean result = false;
		String scheme = r.url.getProtocol();
		// Only http, https and ftp URLs reach performRequest; any other scheme throws a checked
		// Exception that executeRequest does not declare, which RequestTask catches.
		if ("http".equals(scheme)) {
			result = performRequest(r, r.url);
		} else if ("https".equals(scheme)) {
			result = performRequest(r, r.url);
		} else if ("ftp".equals(scheme)) {
			result = performRequest(r, r.url);
		} else {
			throw sneakyThrow(new Exception(r.url.toString()));
		}
		return result;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, and generic casts are erased, so the
		// checked exception leaves without a throws clause; writing throw at the call tells the
		// compiler that statement does not complete.
		throw (T) thrown;
	}
}

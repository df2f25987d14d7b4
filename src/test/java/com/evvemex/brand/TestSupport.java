package com.evvemex.brand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.BrandServer;

/** Starts one brand server per JVM on loopback and points the app at it; waits as the host would. */
public class TestSupport {

	public static BrandServer server;

	public static synchronized void startServer() throws java.io.IOException {
		if (server == null) {
			server = BrandServer.start(0);
			System.setProperty("brand.baseUrl", server.baseUrl());
		}
	}

	/**
	 * A server that answers any path with the page (offset, count) of items p0 to p{have - 1} under
	 * the total given, as the list replies are shaped; asked gets each query.
	 */
	public static HttpServer pages(int have, int total, List<String> asked) throws java.io.IOException {
		HttpServer pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pages.createContext("/", ex -> {
			String q = ex.getRequestURI().getRawQuery();
			asked.add(q);
			int offset = Integer.parseInt(q.replaceAll(".*offset=(\\d+).*", "$1"));
			int count = Integer.parseInt(q.replaceAll(".*count=(\\d+).*", "$1"));
			StringBuilder list = new StringBuilder();
			for (int i = offset; i < Math.min(have, offset + count); i++) {
				list.append(i > offset ? "," : "").append("{\"item_id\":\"p" + i + "\",\"name\":\"n\",\"image\":\"\",\"price\":\"1\","
						+ "\"org_price\":\"1\",\"in_favo\":false,\"is_new\":false,\"update_time\":\"t\",\"off\":1.0}");
			}
			byte[] b = ("{\"source_info\":{\"bg_image\":\"\",\"image\":\"\"},\"info\":{\"total\":" + total + ",\"list\":[" + list + "]}}")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		pages.start();
		return pages;
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static boolean waitFor(Callable<Boolean> condition) {
		return waitFor(condition, 10000);
	}

	public static boolean waitFor(Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		try {
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
				if (condition.call()) {
					return true;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return false;
	}

	/** The next activity the app asked for, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds the activity an intent asks for, as the host would. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}

/*
 * Exercises NetworkHandler directly against the stub server with a bare Activity. It covers parsed
 * successes, HTTP and parse errors, offline codes, the cached-then-fresh delivery, and how
 * RequestParams builds URLs and picks GET or POST. Each request passes a Recorder as its callback.
 * await waits for the expected number of callbacks, waits 300 ms more to catch a late duplicate,
 * and fails if any callback ran off the main looper. setUp logs in a user and removes i1011 and
 * i1012 from its favourites, so favourite counts start at zero.
 */
package com.evvemex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.network.NetworkHandler;
import com.evvemex.brand.network.RequestManager;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.network.ResponseCallback;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.FileStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's network layer against the stub server, as the app joins it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/** Records each callback, what the params held at that moment, and whether it ran on the main looper. */
	static class Recorder implements ResponseCallback {
		final List<String> calls = new ArrayList<>();
		final List<Object> results = new ArrayList<>();
		/**
		 * Copies of the params' cachedData and responseData taken at each callback, since later
		 * callbacks may change the same params.
		 */
		final List<String> cached = new ArrayList<>(), fresh = new ArrayList<>();
		/**
		 * Sticky: once any callback runs off the main looper it stays true.
		 */
		boolean offMain;

		public void onSuccess(RequestParams p, Object result) {
			record(p, "ok");
			results.add(result);
		}

		public void onError(Object p, int code) {
			// The tests always pass RequestParams, so the cast holds.
			record((RequestParams) p, "error " + code);
		}

		private void record(RequestParams p, String call) {
			offMain |= Looper.myLooper() != Looper.getMainLooper();
			calls.add(call);
			cached.add(p.cachedData);
			fresh.add(p.responseData);
		}
	}

	Activity activity;
	NetworkHandler handler;
	Recorder rec;
	String userId;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		handler = NetworkHandler.getInstance(activity);
		rec = new Recorder();
		userId = new JSONObject(get("/user/login/mobile?uuid=uuid-network")).getJSONObject("info").getString("user_id");
		get("/favo_source/set?user_id=" + userId + "&source_id_lst=s101");
		for (String item : new String[] { "i1011", "i1012" })
			get("/favo/remove?user_id=" + userId + "&item_id=" + item);
	}

	static String get(String path) throws Exception {
		try (InputStream in = new URL(TestSupport.server.baseUrl() + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private RequestParams params(String url, int page, String... keyValues) {
		// Arguments are key/value pairs; a null body gives a GET request.
		HashMap q = new HashMap();
		for (int i = 0; i < keyValues.length; i += 2)
			q.put(keyValues[i], keyValues[i + 1]);
		return new RequestParams(url, q, null, page, rec, 0);
	}

	private void await(int calls) {
		assertTrue(rec.calls.toString(), TestSupport.waitFor(() -> rec.calls.size() >= calls));
		// The condition never holds; the wait only gives a duplicate callback time to arrive
		// before the count is checked.
		TestSupport.waitFor(() -> false, 300); // no late second callback
		assertEquals(rec.calls.toString(), calls, rec.calls.size());
		assertFalse("callback off the main looper", rec.offMain);
	}

	@Test
	public void goodPageReachesOnSuccessWithTheParsedResult() {
		handler.request(params(AppConfig.loginUrl, 0, "uuid", "uuid-network"), true, false, true);
		await(1);
		assertEquals("ok", rec.calls.get(0));
		// The login reply reaches onSuccess as a map carrying userId.
		assertEquals(userId, ((Map) rec.results.get(0)).get("userId"));
	}

	/** A queue limit above 10 is no thread priority, so the requests still run. */
	@Test
	public void aQueueLimitAboveTenStillRunsRequests() {
		RequestManager saved = NetworkHandler.manager;
		// The static manager is swapped and restored in finally so later tests get the original.
		NetworkHandler.manager = new RequestManager(6, 20);
		try {
			handler.request(params(AppConfig.loginUrl, 0, "uuid", "uuid-network"), true, false, true);
			await(1);
			assertEquals("ok", rec.calls.get(0));
		} finally {
			NetworkHandler.manager = saved;
		}
	}

	@Test
	public void httpErrorAndUnparseableBodyReachOnError() {
		handler.request(params(AppConfig.itemDetailUrl, 3, "item_id", "no-such-item"), true, false, true);
		await(1);
		// An unknown item id gets the server's 404, passed through as the code.
		assertEquals("error 404", rec.calls.get(0));

		rec.calls.clear();
		handler.request(params(AppConfig.baseUrl + "/page/i1011", 3), true, false, true);
		await(1);
		// The page URL answers with a body the page-3 parser cannot read, reported as code 5.
		assertEquals("error 5", rec.calls.get(0));
	}

	@Test
	public void offlineReportsTheConnectionTypeAndSendsNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives code 2; with airplane mode also on the code is 1.
		shadowOf(cm).setActiveNetworkInfo(null);
		RequestParams add = params(AppConfig.favoAddUrl, 4, "user_id", userId, "item_id", "i1011");
		handler.request(add, true, false, true);
		await(1);
		assertEquals("error 2", rec.calls.get(0));

		rec.calls.clear();
		Settings.System.putString(activity.getContentResolver(), "airplane_mode_on", "1");
		handler.request(add, true, false, true);
		await(1);
		assertEquals("error 1", rec.calls.get(0));
		// The favourites are still empty, so neither offline attempt reached the server; spaces
		// are stripped before comparing.
		assertEquals("{\"info\":[]}", get("/favo/get?user_id=" + userId).replace(" ", ""));
	}

	@Test
	public void cachedCopyComesFirstThenTheFreshOne() throws Exception {
		// Storage must be mounted for FileStore to keep a copy.
		ShadowEnvironment.setExternalStorageState("mounted");
		get("/favo/add?user_id=" + userId + "&item_id=i1011");
		final RequestParams first = params(AppConfig.favoGetUrl, 5, "user_id", userId);
		handler.request(first, true, false, true);
		await(1);
		// Waits until FileStore holds the copy for these params; the favourite added next makes
		// the fresh reply differ.
		assertTrue(TestSupport.waitFor(() -> FileStore.loadFile(activity, first) != null));
		get("/favo/add?user_id=" + userId + "&item_id=i1012");

		rec = new Recorder();
		// Here two callbacks arrive: the cached copy with 1 item, then the fresh one with 2, whose
		// params hold both strings.
		handler.request(params(AppConfig.favoGetUrl, 5, "user_id", userId), false, false, true);
		await(2);
		assertEquals(1, ((List) rec.results.get(0)).size());
		assertNotNull(rec.cached.get(0));
		assertEquals(2, ((List) rec.results.get(1)).size());
		assertEquals("i1011", ((CollectItem) ((List) rec.results.get(1)).get(0)).itemId);
		assertTrue(rec.cached.get(1) != null && rec.fresh.get(1) != null);
		assertFalse(rec.cached.get(1).equals(rec.fresh.get(1)));
	}

	@Test
	public void requestParamsBuildUrlsAndPickTheMethod() throws Exception {
		HashMap q = new HashMap();
		q.put("search", "a b&品");
		RequestParams p = new RequestParams("http://h/x", q, null, 0, rec, 0);
		// Form encoding: space becomes '+', '&' becomes %26 and 品 becomes its UTF-8 bytes
		// %E5%93%81.
		assertEquals("http://h/x?search=a+b%26%E5%93%81", p.url);
		assertEquals("GET", p.method);
		// An empty or null map adds no '?'.
		assertEquals("http://h/x", new RequestParams("http://h/x", new HashMap(), null, 0, rec, 0).url);
		assertEquals("http://h/x", new RequestParams("http://h/x", null, null, 0, rec, 0).url);

		// POST: the data goes as the body and the server reads it.
		byte[] body = ("user_id=" + userId + "&item_id=i1012").getBytes("UTF-8");
		// A non-null body makes the method POST.
		RequestParams post = new RequestParams(AppConfig.favoAddUrl, null, body, 4, rec, 0);
		assertEquals("POST", post.method);
		handler.request(post, true, false, true);
		await(1);
		assertEquals(Boolean.TRUE, rec.results.get(0));
		assertTrue(get("/favo/get?user_id=" + userId).contains("i1012"));
		// Clearing the body turns the params back into a GET.
		post.setPostData(null);
		assertEquals("GET", post.method);
	}
}

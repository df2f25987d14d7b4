/*
 * Robolectric tests that drive SingBrandActivity against the stub server from TestSupport,
 * checking its list, footer, pull-to-refresh header, refresh offer button and error layer. setUp
 * logs a user in, sets the user's favourite sources and makes that user AppConfig.userId, which is
 * the user the screen asks for. Helpers reach the PreorderAdapter through the list's
 * HeaderViewListAdapter wrapper, so row counts leave out the header and footer. Loading runs off
 * the test thread, so every check on loaded data first polls with TestSupport.waitFor.
 */
package com.evvemex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvemex.brand.adapter.PreorderAdapter;
import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.ui.DetailsPageActivity;
import com.evvemex.brand.ui.SingBrandActivity;
import com.evvemex.brand.ui.WebViewActivity;
import com.evvemex.brand.util.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The preorder list (SingBrandActivity). */
@RunWith(RobolectricTestRunner.class)
public class PreorderTest {

	/**
	 * User id the stub returned at login; sources() and the query assertions use it.
	 */
	private String user;

	/**
	 * The server must be up before the login request. The six sources decide which preorder items
	 * the first test expects.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// The login reply carries the id under info.user_id.
		user = new JSONObject(get("/user/login/mobile?uuid=uuid-preorder")).getJSONObject("info").getString("user_id");
		AppConfig.userId = user;
		sources("s101 s102 s201 s202 s301 s302");
	}

	/**
	 * A plain GET on the stub, with the body decoded as UTF-8; for an error status
	 * HttpURLConnection throws from getInputStream instead of returning a body.
	 */
	private static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server.baseUrl() + path).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Takes space-separated source ids; URLEncoder form-encodes each space as a plus sign, so the
	 * list travels as one parameter.
	 */
	private void sources(String ids) throws Exception {
		get("/favo_source/set?user_id=" + user + "&source_id_lst=" + URLEncoder.encode(ids, "UTF-8"));
	}

	private static SingBrandActivity open() throws Exception {
		return (SingBrandActivity) TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SingBrandActivity.class));
	}

	/**
	 * The wrapper is null until the activity sets an adapter, and this returns null then, so
	 * rows() can read 0 while loading instead of throwing.
	 */
	private static PreorderAdapter adapter(SingBrandActivity a) {
		HeaderViewListAdapter wrapper = (HeaderViewListAdapter) a.listView.getAdapter();
		return wrapper == null ? null : (PreorderAdapter) wrapper.getWrappedAdapter();
	}

	/**
	 * Counts data rows only: the wrapped adapter holds no header or footer.
	 */
	private static int rows(SingBrandActivity a) {
		return adapter(a) == null ? 0 : adapter(a).getCount();
	}

	/**
	 * Splits the i-th recorded request query at '&' into still-encoded name=value pairs, so
	 * containsAll can check them in any order.
	 */
	private static List<String> query(List<String> asked, int i) {
		return Arrays.asList(asked.get(i).split("&"));
	}

	/** The footer row: its end text, or its load-more strip. */
	private static View footer(SingBrandActivity a, int id) {
		ListView list = a.listView;
		// The footer is the wrapper's last position; a fresh view for it is built with no view to
		// reuse, and the child is then looked up by id.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(id);
	}

	private static View button(SingBrandActivity a) {
		return a.findViewById(R.id.singbrand_button);
	}

	/** The pull-to-refresh header RefreshableView adds above the list. */
	private static View header(SingBrandActivity a) {
		// The first child of the refreshable view is taken as the header.
		return ((android.view.ViewGroup) a.findViewById(R.id.singbrand_refreshable_view)).getChildAt(0);
	}

	/**
	 * Fakes a downward drag with one event time: down at y 10, moves to 200 and 400, and up at
	 * 400, all at x 100. That is a 390-pixel pull, which the refresh tests rely on to start a
	 * refresh.
	 */
	private static void pull(SingBrandActivity a) {
		View v = a.findViewById(R.id.singbrand_refreshable_view);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] ys = { 10, 200, 400, 400 };
		for (int i = 0; i < actions.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
		}
	}

	@Test
	public void listsThePreorderItemsAndOpensOne() throws Exception {
		SingBrandActivity a = open();
		assertEquals("预售商品", ((TextView) a.findViewById(R.id.topbar_title)).getText().toString());
		// Laid-out children are awaited as well as the six rows, because the click below needs a
		// real child view at position 0.
		assertTrue(TestSupport.waitFor(() -> rows(a) == 6 && a.listView.getChildCount() > 0));
		// preorder items of the user's sources from the last 1000 days (not i2013), newest first
		String ids = "";
		// Builds a space-separated id string, trailing space included, to compare the order in one
		// assertion.
		for (int i = 0; i < 6; i++) {
			ids += ((CollectItem) adapter(a).getItem(i)).itemId + " ";
		}
		assertEquals("i2021 i1021 i3021 i1013 i2012 i3012 ", ids);

		// Clicking the first row must start the details screen with that item's id and price.
		a.listView.getChildAt(0).performClick();
		Intent detail = TestSupport.nextStarted();
		assertEquals(DetailsPageActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("i2021", detail.getStringExtra("key_bigpageid"));
		assertEquals("699.00", detail.getStringExtra("key_bigpageprice"));
		// a URL entry opens its web page instead
		CollectItem entry = new CollectItem();
		entry.type = "URL";
		entry.target = TestSupport.server.baseUrl() + "/page/i2021";
		// The URL entry lands at position 6, after the six loaded rows, so getView(6) builds its
		// row directly for the click.
		adapter(a).appendItems(new ArrayList<>(Collections.singletonList(entry)));
		adapter(a).getView(6, null, a.listView).performClick();
		Intent web = TestSupport.nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(entry.target, web.getStringExtra("key_intowebviewpage"));
		assertEquals("pinpaizixun_onclick", com.umeng.a.f.eventIds.get(com.umeng.a.f.eventIds.size() - 1));

		// The back button must finish the screen and set the push_right animations.
		a.findViewById(R.id.topbar_back_layout).performClick();
		assertTrue(a.isFinishing());
		assertEquals(R.anim.push_right_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.push_right_out, shadowOf(a).getPendingTransitionExitAnimationResourceId());
	}

	/** 25 preorder items, more than the stub holds, served in the pages asked for. */
	@Test
	public void theEndOfTheListLoadsTheNextPageOnce() throws Exception {
		List<String> asked = Collections.synchronizedList(new ArrayList<>());
		HttpServer pages = TestSupport.pages(25, 25, asked);
		String saved = AppConfig.latestItemsBackupUrl;
		// Points the screen at the paging server; the field is static, so finally puts the saved
		// value back for later tests.
		AppConfig.latestItemsBackupUrl = "http://127.0.0.1:" + pages.getAddress().getPort() + "/item/latest";
		try {
			SingBrandActivity a = open();
			// 25 items in pages of 20: the first request, at offset 0, fills 20 rows, and the
			// load-more strip stays shown.
			assertTrue(TestSupport.waitFor(() -> rows(a) == 20));
			assertTrue(query(asked, 0).containsAll(Arrays.asList("user_id=" + user, "search=preorder", "days=1000", "offset=0", "count=20")));
			assertEquals(View.VISIBLE, footer(a, R.id.gridview_loadmore).getVisibility());

			PreorderAdapter adapter = adapter(a);
			// Getting the view for the last data row, 19, asks for the next page. The second call
			// must not send another request, which the count of 2 below proves.
			adapter.getView(19, null, a.listView);
			adapter.getView(19, null, a.listView);
			assertTrue(TestSupport.waitFor(() -> rows(a) == 25));
			assertEquals(2, asked.size());
			// The second request starts at offset 20 and gets back the last 5 items; the footer
			// then swaps the strip for its end text.
			assertTrue(query(asked, 1).containsAll(Arrays.asList("search=preorder", "offset=20", "count=20")));
			assertEquals(View.GONE, footer(a, R.id.gridview_loadmore).getVisibility());
			assertEquals(View.VISIBLE, footer(a, R.id.gridview_footertext).getVisibility());

			// all loaded: reaching the end asks for nothing more
			adapter.getView(24, null, a.listView);
			// The condition is never true, so this only waits out the timeout, giving a wrongly
			// sent third request time to show up.
			TestSupport.waitFor(() -> false, 500);
			assertEquals(2, asked.size());
		} finally {
			AppConfig.latestItemsBackupUrl = saved;
			pages.stop(0);
		}
	}

	@Test
	public void pullToRefreshOffersADifferingFirstPageAndEndsOnErrorToo() throws Exception {
		// as on a device: the first page is stored, and a refresh shows it before the fresh one
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SingBrandActivity a = open();
		assertTrue(TestSupport.waitFor(() -> rows(a) == 6 && a.listView.getChildCount() > 0));

		// Cutting the sources to s101 makes the fresh first page (1 row) differ from the stored
		// one (6 rows).
		sources("s101");
		pull(a);
		assertEquals(View.VISIBLE, header(a).getVisibility());
		// While the fresh page is offered by the button, the list still shows the stored 6 rows
		// and the header has already hidden.
		assertTrue(TestSupport.waitFor(() -> button(a).getVisibility() == View.VISIBLE));
		assertEquals(6, rows(a));
		assertEquals(View.GONE, header(a).getVisibility());
		// Clicking the button swaps in the fresh page and hides the button.
		button(a).performClick();
		assertEquals(View.GONE, button(a).getVisibility());
		assertEquals(1, rows(a));

		// the offer is hidden as a new pull starts, before the fresh page (a second later) arrives;
		// a fresh page equal to the stored one offers nothing
		sources("s101 s102");
		pull(a);
		assertTrue(TestSupport.waitFor(() -> button(a).getVisibility() == View.VISIBLE));
		// A second pull must hide the button within the 900 timeout, before the fresh page
		// arrives.
		pull(a);
		assertTrue(TestSupport.waitFor(() -> button(a).getVisibility() == View.GONE, 900));
		assertTrue(TestSupport.waitFor(() -> header(a).getVisibility() == View.GONE && rows(a) == 2));
		// Waits out the timeout to show that no offer reappears once the fresh page equals the
		// stored one.
		TestSupport.waitFor(() -> false, 1500);
		assertEquals(View.GONE, button(a).getVisibility());

		// an unknown user gets 404: the refresh still ends and the list stays
		AppConfig.userId = "nobody";
		pull(a);
		assertEquals(View.VISIBLE, header(a).getVisibility());
		assertTrue(TestSupport.waitFor(() -> header(a).getVisibility() == View.GONE));
		assertEquals(2, rows(a));
		assertEquals(View.GONE, a.findViewById(R.id.singbrand_errorlayout).getVisibility());
	}

	@Test
	public void anErrorWithNothingLoadedShowsTheErrorLayer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager cm = shadowOf(manager);
		// Kept so the network can be brought back later; a null active network makes the screen
		// see itself as offline.
		NetworkInfo online = manager.getActiveNetworkInfo();
		cm.setActiveNetworkInfo(null);
		SingBrandActivity a = open();
		View layer = a.findViewById(R.id.singbrand_errorlayout);
		// With nothing loaded, an error shows the layer and hides both the list and the spinner.
		assertTrue(TestSupport.waitFor(() -> layer.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, a.listView.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.singbrand_pb_loading).getVisibility());

		// offline, the button only tells so
		a.findViewById(R.id.new_network_button).performClick();
		assertEquals("\u5F53\u524D\u6CA1\u6709\u7F51\u7EDC\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, layer.getVisibility());

		// online, it retries
		cm.setActiveNetworkInfo(online);
		// Online, the click hides the layer and shows the spinner at once, then loads the six
		// rows.
		a.findViewById(R.id.new_network_button).performClick();
		assertEquals(View.GONE, layer.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.singbrand_pb_loading).getVisibility());
		assertTrue(TestSupport.waitFor(() -> rows(a) == 6));
		assertEquals(View.VISIBLE, a.listView.getVisibility());

		// The back key must be consumed (true) and finish the screen with push_right_in.
		assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(a.isFinishing());
		assertEquals(R.anim.push_right_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
	}
}

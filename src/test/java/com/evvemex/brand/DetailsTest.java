/*
 * Drives the product details screen and the web page it opens under Robolectric, against the local
 * stub server started in setUp. Each details test builds the activity with a product id and an
 * optional price extra, waits for the server replies to land, then reads views, the chart's
 * private data and the image cache to check what was shown. Static app state and the default time
 * zone are reset before each test, and the zone is put back afterwards, because both outlive a
 * single test. Touch and key input go straight into dispatchTouchEvent and onKeyDown, and closing
 * is read from the activity and its shadow.
 */
package com.evvemex.brand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.evvemex.brand.model.KeyValue;
import com.evvemex.brand.model.ProductDetail;
import com.evvemex.brand.ui.DetailsPageActivity;
import com.evvemex.brand.ui.WebViewActivity;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.CommonUtils;
import com.evvemex.brand.view.ADWebView;
import com.evvemex.brand.zhexiantu.LineChart;
import com.evvemex.brand.zhexiantu.LineData;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

/** Product details with the price history chart, and the web page. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	/**
	 * Captured when the test instance is built, before setUp changes the JVM-wide default, so
	 * tearDown can restore it for later test classes.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// A static field, so a login from an earlier test would otherwise carry over; clearing the
		// event ids lets the first test's final equality check see only its own events.
		AppConfig.userId = null;
		com.umeng.a.f.eventIds.clear();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the series counts local days
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	private static DetailsPageActivity details(String id, String price) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailsPageActivity.class).putExtra("key_bigpageid", id);
		// For a null price the extra is left off entirely rather than put as null, so the screen
		// has to fall back to the server's price; setup() runs the activity through create, start
		// and resume before returning.
		return Robolectric.buildActivity(DetailsPageActivity.class, price == null ? i : i.putExtra("key_bigpageprice", price)).setup().get();
	}

	private static LineData data(LineChart chart) {
		// A private field read by reflection; it stays null until the chart has been given data,
		// which is what the second test polls on.
		return ReflectionHelpers.getField(chart, "data");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static boolean cached(String image) {
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			// A prefix match, since a memory cache key can carry more after the image URL.
			if (key.startsWith(TestSupport.server.baseUrl() + "/img/" + image + ".png")) {
				return true;
			}
		}
		return false;
	}

	private static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the screen sees being offline.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** A quick horizontal swipe by dx px, to the activity (target null) or to a view. */
	private static void fling(Activity a, View target, float dx) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// x runs 50, 50+dx/2, 50+dx, 50+dx over four events 20 ms apart: for dx 150 that is
			// 50, 125, 200, 200 within 60 ms, a short quick swipe.
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], 50 + dx * Math.min(i, 2) / 2, 100, 0);
			if (target == null) {
				a.dispatchTouchEvent(e);
			} else {
				target.dispatchTouchEvent(e);
			}
		}
	}

	private static boolean back(Activity a) {
		// Calls onKeyDown directly; the returned flag is whether the screen consumed the key.
		return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void detailsChartAndBuyOpenTheProductPage() throws Exception {
		// Both an id and an intent price, so the sticky bar and the list header can be seen to
		// take their prices from different sources.
		DetailsPageActivity a = details("i1011", "188.00");
		View chartBox = a.findViewById(R.id.details_chart_container);
		// The chart box turning visible is the sign that the replies have been applied.
		assertTrue(TestSupport.waitFor(() -> chartBox.getVisibility() == View.VISIBLE));
		ListView list = (ListView) a.findViewById(R.id.details_list);
		View bar = a.findViewById(R.id.empty_layout), header = list.findViewById(R.id.details_header);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The sticky bar shows the intent's price while the header shows the server's, which is
		// why the two values differ.
		assertEquals("真丝吊带连衣裙 188.00", text(bar, R.id.details_title) + " " + text(bar, R.id.details_price));
		assertEquals("真丝吊带连衣裙 195.00", text(header, R.id.details_title) + " " + text(header, R.id.details_price));

		// the images after the first, with the label and arrow on the first row only
		ListAdapter strip = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, strip.getCount());
		for (int r = 0; r < 2; r++) {
			View row = strip.getView(r, null, list);
			assertEquals(r == 0, row.findViewById(R.id.strip_label).getVisibility() == View.VISIBLE);
			assertEquals(r == 0, row.findViewById(R.id.image_strip_arrow).getVisibility() == View.VISIBLE);
		}
		// The first extra image reaching the memory cache shows the strip's rows are actually
		// loading.
		assertTrue(TestSupport.waitFor(() -> cached("i1011_a")));

		// one point a day from the first price date to today
		LocalDate today = LocalDate.parse(CommonUtils.formatDate(System.currentTimeMillis()));
		LocalDate first = LocalDate.of(2026, 11, 1), last = LocalDate.of(2026, 12, 1);
		// The expected range is widened to include today on either side, since the series runs up
		// to today; today comes from the app's own formatter so both sides use the same local day.
		first = today.isBefore(first) ? today : first;
		last = today.isAfter(last) ? today : last;
		LineData data = data((LineChart) a.findViewById(R.id.details_chart));
		// An inclusive count: ends 30 days apart give 31 points. Labels are the ISO date minus its
		// first five characters, the year and its dash, leaving month-day.
		assertEquals(ChronoUnit.DAYS.between(first, last) + 1, data.xVals.size());
		assertEquals(first.toString().substring(5), data.xVals.get(0));
		assertEquals(last.toString().substring(5), data.xVals.get(data.xVals.size() - 1));

		// once the header's bar scrolls off, the sticky bar shows
		list.setSelection(1);
		assertTrue(TestSupport.waitFor(() -> bar.getVisibility() == View.VISIBLE));

		// The buy button on the now-visible bar opens the product page in the web view with a from
		// and a source query added.
		bar.findViewById(R.id.details_buy).performClick();
		Intent web = TestSupport.nextStarted();
		String url = TestSupport.server.baseUrl() + "/page/i1011?from=app&source=s101";
		assertEquals(url, web.getStringExtra("key_intowebviewpage"));
		// Launches the recorded intent so the page's load and its back control can be checked.
		WebViewActivity page = (WebViewActivity) TestSupport.launch(web);
		assertEquals(url, shadowOf((ADWebView) page.findViewById(R.id.mianwebview)).getLastLoadedUrl());
		assertEquals("返回", text(page.getWindow().getDecorView(), R.id.topbar_image));
		page.findViewById(R.id.topbar_back_layout).performClick();
		assertTrue(page.isFinishing());

		// Closing sets the enter and leave animation pair, and both analytics events were recorded
		// in click order.
		a.findViewById(R.id.backbutton).performClick();
		assertTrue(a.isFinishing());
		assertEquals(R.anim.animation_enter, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.animation_leave, shadowOf(a).getPendingTransitionExitAnimationResourceId());
		assertEquals(Arrays.asList("product_detail_buy", "product_detail_back"), com.umeng.a.f.eventIds);
	}

	@Test
	public void serverPriceShowsWithoutIntentPriceAndRepeatedRepliesAreDropped() {
		// No price extra, so the bar must show the price from the details reply.
		DetailsPageActivity a = details("i1012", null);
		LineChart chart = (LineChart) a.findViewById(R.id.details_chart);
		assertTrue(TestSupport.waitFor(() -> data(chart) != null));
		ListView list = (ListView) a.findViewById(R.id.details_list);
		View bar = a.findViewById(R.id.empty_layout);
		assertEquals("480.00", text(bar, R.id.details_price));
		ListAdapter adapter = list.getAdapter();
		LineData data = data(chart);

		// Late replies for another product and another series, fed straight to the callbacks, must
		// be ignored once the screen has content: title, adapter and chart data object all stay
		// the same.
		ProductDetail other = new ProductDetail();
		other.name = "other";
		other.images.addAll(Arrays.asList("a", "b", "c"));
		a.onSuccess(null, other);
		KeyValue kv = new KeyValue();
		kv.key = "2026-01-01";
		kv.value = "5";
		a.onSuccess(null, new ArrayList<>(Arrays.asList(kv)));
		assertEquals("丝绒高跟鞋", text(bar, R.id.details_title));
		assertSame(adapter, list.getAdapter());
		assertSame(data, data(chart));
		// an error once something is shown leaves it
		a.onError(null, 404);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.details_content_loading).getVisibility());
	}

	@Test
	public void errorShowsTheLoadingPanelWhoseReloadRetriesOrOpensSettings() {
		// Offline from the start, so the first fetch fails and the loading panel shows instead of
		// the list.
		setOnline(false);
		DetailsPageActivity a = details("i2011", null);
		View panel = a.findViewById(R.id.details_content_loading);
		assertTrue(TestSupport.waitFor(() -> panel.getVisibility() == View.VISIBLE));
		// Buy before the details arrive does nothing
		a.findViewById(R.id.empty_layout).findViewById(R.id.details_buy).performClick();
		// Nothing was started, since there is no product to open yet.
		assertNull(TestSupport.nextStarted());
		assertEquals(View.GONE, a.findViewById(R.id.details_list).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.details_loading).getVisibility());
		// Still offline, so reload sends the user to the wireless settings rather than retrying.
		a.findViewById(R.id.reload_button).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, TestSupport.nextStarted().getAction());

		setOnline(true);
		// Online now: reload starts nothing, swaps the panel for the spinner and fetches again,
		// and the title arriving shows the retry worked.
		a.findViewById(R.id.reload_button).performClick();
		assertNull(TestSupport.nextStarted());
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.details_loading).getVisibility());
		assertTrue(TestSupport.waitFor(() -> "轻量冲锋衣".equals(text(a.findViewById(R.id.empty_layout), R.id.details_title))));
		assertEquals(View.VISIBLE, a.findViewById(R.id.details_list).getVisibility());
	}

	@Test
	public void dailySeriesFillsEveryDayCarryingTheLastValueAndTodaysPointTakesTheWholePrice() {
		// Four entries out of order, one with a key that is not a date; the series comes out
		// sorted by date, the bad entry dropped, and each missing day takes the value of the day
		// before it, so two filler days appear.
		ArrayList<KeyValue> entries = new ArrayList<KeyValue>();
		for (String p : new String[] { "2026-11-03=234", "2026-10-30=260", "bad=1", "2026-11-01=250" }) {
			KeyValue kv = new KeyValue();
			kv.key = p.split("=")[0];
			kv.value = p.split("=")[1];
			entries.add(kv);
		}
		StringBuilder out = new StringBuilder();
		for (Object o : CommonUtils.buildDailySeries(entries)) {
			out.append(((KeyValue) o).key).append('=').append(((KeyValue) o).value).append(' ');
		}
		assertEquals("10-30=260 10-31=260 11-01=250 11-02=250 11-03=234 ", out.toString());
		// No dated entry gives no series; today's point takes a whole price as it is
		assertTrue(CommonUtils.buildDailySeries(new ArrayList<KeyValue>(Arrays.asList(entries.get(2)))).isEmpty());
		assertEquals("199", CommonUtils.extractIntegerPart("199"));
	}

	@Test
	public void rightwardFlingOrBackKeyClosesDetails() {
		DetailsPageActivity a = details("i3011", null);
		// A 150 px rightward swipe and a 300 px leftward one both leave the screen open; only the
		// 250 px rightward swipe closes it, with the enter animation pending.
		fling(a, null, 150);
		fling(a, null, -300);
		assertFalse(a.isFinishing());
		fling(a, null, 250);
		assertTrue(a.isFinishing());
		assertEquals(R.anim.animation_enter, shadowOf(a).getPendingTransitionEnterAnimationResourceId());

		DetailsPageActivity b = details("i3011", null);
		// The back key is consumed and closes the screen with the leave animation.
		assertTrue(back(b));
		assertTrue(b.isFinishing());
		assertEquals(R.anim.animation_leave, shadowOf(b).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void webPageBackKeyStepsHistoryOncePerSecondAndFlingCloses() throws Exception {
		String base = TestSupport.server.baseUrl() + "/page/";
		// Pushing three entries leaves the last as current, so each back press should step one
		// entry back.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("key_intowebviewpage", base + "i1011");
		WebViewActivity a = (WebViewActivity) TestSupport.launch(intent);
		ADWebView web = (ADWebView) a.findViewById(R.id.mianwebview);
		for (String id : new String[] { "i1011", "i1012", "i1013" }) {
			shadowOf(web).pushEntryToHistory(base + id); // the page's own links
		}
		back(a);
		assertEquals(base + "i1012", web.getUrl());
		// Waits past the one-second window so the next press steps back again instead of leaving.
		Thread.sleep(1100);
		back(a);
		assertEquals(base + "i1011", web.getUrl());
		assertFalse(a.isFinishing());
		shadowOf(web).pushEntryToHistory(base + "i1012");
		assertTrue(back(a)); // a second press within the second leaves the page
		// The URL stays put: that press closed the page instead of stepping through history.
		assertEquals(base + "i1012", web.getUrl());
		assertTrue(a.isFinishing());

		WebViewActivity b = (WebViewActivity) TestSupport.launch(intent);
		assertTrue(back(b)); // no history
		assertTrue(b.isFinishing());

		WebViewActivity c = (WebViewActivity) TestSupport.launch(intent);
		View view = c.findViewById(R.id.mianwebview);
		// The same thresholds as on the details screen: 150 px does nothing, 250 px closes, here
		// with the push_right_in enter animation.
		fling(c, view, 150);
		assertFalse(c.isFinishing());
		fling(c, view, 250);
		assertTrue(c.isFinishing());
		assertEquals(R.anim.push_right_in, shadowOf(c).getPendingTransitionEnterAnimationResourceId());
	}
}

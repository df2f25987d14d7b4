/*
 * Robolectric tests of the brand subscription tab hosted by MainActivityGroup, run against
 * TestSupport's server with a shadowed TelephonyManager that returns a fixed device id. setUp
 * clears the static state the tests read: the user id, the push topics recorded by MiPushClient
 * and the recorded analytics events. openTab sets a fresh one-count latch as the network gate and
 * counts it down once page 0's list view exists. The helpers find pages by the tags a ViewPager
 * fragment adapter gives them. The tests cover first login by device id, subscribing and
 * unsubscribing, retry offline and online, and the group's refresh flag.
 */
package com.evvemex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvemex.brand.adapter.BrandAdapter;
import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.model.BrandItem;
import com.evvemex.brand.ui.BrandSelectActivity;
import com.evvemex.brand.ui.ConversationActivity;
import com.evvemex.brand.ui.MainActivityGroup;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.PreferenceHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

/** The brand subscription tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrandSubscribeTest.ShadowPhone.class)
public class BrandSubscribeTest {

	/** Every context's TelephonyManager gives this test's device id. */
	@Implements(TelephonyManager.class)
	public static class ShadowPhone extends ShadowTelephonyManager {
		/**
		 * Robolectric calls this in place of getDeviceId; the first test's direct server request
		 * uses the same id.
		 */
		@Implementation
		protected String getDeviceId() {
			return "uuid-subscribe";
		}
	}

	private Context app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// Static state outlives a single test in one process, so it is reset here; a test that
		// needs a known user sets userId itself.
		AppConfig.userId = null;
		MiPushClient.subscribedTopics.clear();
		com.umeng.a.f.eventIds.clear();
		com.umeng.a.f.eventMaps.clear();
	}

	private BrandSelectActivity openTab() {
		// A new latch for each open, counted down only after page 0's list view exists, so it
		// stays open for the rest of the test.
		HostShadows.Network.gate = new CountDownLatch(1);
		MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		final BrandSelectActivity tab = (BrandSelectActivity) group.getLocalActivityManager().getCurrentActivity();
		// Fails the test if page 0's fragment view never appears within TestSupport.waitFor's
		// wait.
		assertTrue(TestSupport.waitFor(() -> list(tab, 0) != null));
		HostShadows.Network.gate.countDown();
		return tab;
	}

	private static Fragment page(BrandSelectActivity a, int i) {
		// A fragment pager adapter tags each page as "android:switcher:" plus the pager id and the
		// position.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}

	private static ListView list(BrandSelectActivity a, int i) {
		Fragment f = page(a, i);
		// This is null until the fragment exists and has created its view, which is what openTab
		// polls for.
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listView);
	}

	private static boolean shown(BrandSelectActivity a, int i) {
		ListView l = list(a, i);
		// More than one row is required, since the list's count includes any header and footer
		// views as well as brand rows.
		return l != null && l.getVisibility() == View.VISIBLE && l.getAdapter().getCount() > 1;
	}

	private static BrandAdapter adapter(ListView l) {
		// The list wraps BrandAdapter in a HeaderViewListAdapter, so the positions used below are
		// the brand adapter's own.
		return (BrandAdapter) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
	}

	private static View row(BrandAdapter adapter, int pos) {
		// A fresh row with no parent on each call, so every check sees the adapter's current
		// state.
		return adapter.getView(pos, null, null);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private ArrayList subscriptions() {
		// Each call opens and closes its own connection; a null result is how the last test sees
		// that no subscription is stored.
		DatabaseManager db = new DatabaseManager(app, "brandsubscibe.db", "brandsubscibe");
		ArrayList rows = db.getBrandSubscribes();
		db.closeDatabase();
		return rows;
	}

	private static BrandItem brand(String id, boolean badge) {
		BrandItem b = new BrandItem();
		b.brandId = id;
		b.name = "n" + id;
		b.hasBadge = badge;
		return b;
	}

	private static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info makes the shadowed manager report no connection.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void firstRunLogsInByDeviceAndSubscribesABrand() throws Exception {
		// A row an earlier login left is replaced by this login
		DatabaseManager earlier = new DatabaseManager(app, "login.db", "login");
		// This stored row must be replaced, so the later check that the login row's user id equals
		// AppConfig.userId proves a new login was saved.
		earlier.saveLogin("earlier-user", "s", "i", "n", true);
		earlier.closeDatabase();
		final BrandSelectActivity tab = openTab();
		assertTrue(TestSupport.waitFor(() -> shown(tab, 0)));

		// the same uuid gives the same user on the server
		InputStream in = new URL(TestSupport.server.baseUrl() + "/user/login/mobile?uuid=uuid-subscribe").openStream();
		// The "\\A" delimiter makes the whole stream one token.
		String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The reply must contain the current user id as a quoted string.
		assertTrue(reply.contains("\"" + AppConfig.userId + "\""));
		DatabaseManager login = new DatabaseManager(app, "login.db", "login");
		assertEquals(AppConfig.userId, login.getLogin().get("longin_userid"));
		login.closeDatabase();
		// The first recorded push topic must be the user id.
		assertEquals(AppConfig.userId, MiPushClient.subscribedTopics.get(0));

		// page 0 holds 成熟性感 only, under the recommended header; s102 is badged
		BrandAdapter brands = adapter(list(tab, 0));
		// Three rows: the header at 0 and brands at 1 and 2, with the badged brand last.
		assertEquals(3, brands.getCount());
		assertEquals("推荐品牌", text(row(brands, 0), R.id.header_text));
		assertEquals(View.VISIBLE, row(brands, 2).findViewById(R.id.brand_badge).getVisibility());
		String name = text(row(brands, 2), R.id.brand_title);

		// subscribe s102: it moves to the subscribed group, is stored, counted and flagged
		row(brands, 2).findViewById(R.id.btn_subscribe).performClick();
		// After the click the groups are rebuilt: the subscribed header at 0, the brand at 1 with
		// its button now for unsubscribing, and the recommended header at 2.
		assertEquals("已订阅品牌", text(row(brands, 0), R.id.header_text));
		assertEquals(name, text(row(brands, 1), R.id.brand_title));
		assertEquals("取消订阅", ((Button) row(brands, 1).findViewById(R.id.btn_subscribe)).getText().toString());
		assertEquals("推荐品牌", text(row(brands, 2), R.id.header_text));
		// Polled rather than read once, so a write that completes after the click still passes.
		assertTrue(TestSupport.waitFor(() -> subscriptions() != null && subscriptions().size() == 1));
		// The first recorded analytics event is the subscription, with the brand's title as its
		// "brand" value.
		assertEquals("brand_subscribe", com.umeng.a.f.eventIds.get(0));
		assertEquals(name, com.umeng.a.f.eventMaps.get(0).get("brand"));
		assertTrue(new PreferenceHelper(app).getBoolean("key_brandalter"));

		// tab 2 selects the third page, shows its dot alone and fills it
		tab.findViewById(R.id.tab2).performClick();
		assertTrue(TestSupport.waitFor(() -> shown(tab, 2)));
		// Only the dot of the selected tab is visible.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.dot2).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.dot0).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.dot1).getVisibility());
		assertEquals(3, adapter(list(tab, 2)).getCount());

		// the footer opens the feedback conversation
		list(tab, 2).findViewById(R.id.footerButton).performClick();
		// The next started activity, as reported by TestSupport, must be the conversation screen.
		assertEquals(ConversationActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void knownUserListsAtOnceAndAFailedListOffersRetry() {
		// With a preset user id, the tab lists at once and no push topic is recorded.
		AppConfig.userId = "u1";
		final BrandSelectActivity tab = openTab();
		assertTrue(TestSupport.waitFor(() -> shown(tab, 0)));
		assertTrue(MiPushClient.subscribedTopics.isEmpty());
		final View empty = page(tab, 0).getView().findViewById(R.id.listempty_layout);

		setOnline(false);
		// A reload while offline must show the empty layout and hide the list.
		tab.requestBrands();
		assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, list(tab, 0).getVisibility());

		// offline retry only hints; online retry reloads
		empty.findViewById(R.id.retry_button).performClick();
		// The offline retry shows the same text as NetworkUtil.showNetworkError and leaves the
		// empty layout up.
		assertEquals("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, empty.getVisibility());
		setOnline(true);
		empty.findViewById(R.id.retry_button).performClick();
		// Online, the empty layout is hidden as soon as the click returns, before the list is
		// filled again.
		assertEquals(View.GONE, empty.getVisibility());
		assertTrue(TestSupport.waitFor(() -> shown(tab, 0)));

		// leaving the tab again finds my brands marked for refresh
		MainActivityGroup group = (MainActivityGroup) tab.getParent();
		group.switchTab(3);
		// The flag is cleared by hand after the first switch, so only the switch to tab 1 and back
		// can set it again.
		group.needsRefresh = false;
		group.switchTab(1);
		group.switchTab(3);
		assertTrue(group.needsRefresh);
	}

	/** A first run that starts offline logs in by device id on the online retry. */
	@Test
	public void offlineFirstRunLogsInOnRetry() {
		// Offline before the tab opens, so the first load ends in the empty layout.
		setOnline(false);
		final BrandSelectActivity tab = openTab();
		final View empty = page(tab, 0).getView().findViewById(R.id.listempty_layout);
		assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE));
		setOnline(true);
		empty.findViewById(R.id.retry_button).performClick();
		assertTrue(TestSupport.waitFor(() -> shown(tab, 0)));
		DatabaseManager login = new DatabaseManager(app, "login.db", "login");
		// The login row stored on the retry carries the user id the app now holds.
		assertEquals(AppConfig.userId, login.getLogin().get("longin_userid"));
		login.closeDatabase();
	}

	@Test
	public void adapterOrdersGroupsAndMovesBrandsOnUnsubscribe() throws Exception {
		DatabaseManager db = new DatabaseManager(app, "brandsubscibe.db", "brandsubscibe");
		// Two stored subscriptions; the checks below show the adapter grouping a and b as
		// subscribed from them.
		db.saveBrandSubscribe("a", "na");
		db.saveBrandSubscribe("b", "nb");
		db.closeDatabase();
		ArrayList items = new ArrayList();
		items.add(brand("r1", false));
		items.add(brand("a", true));
		items.add(brand("r2", false));
		items.add(brand("b", false));
		BrandAdapter brands = new BrandAdapter(app, items);
		// subscribed a, b under their header, then recommended r1, r2 under theirs
		assertEquals(6, brands.getCount());
		assertEquals("na", text(row(brands, 1), R.id.brand_title));
		assertEquals("nb", text(row(brands, 2), R.id.brand_title));
		assertEquals("推荐品牌", text(row(brands, 3), R.id.header_text));
		assertEquals("nr1", text(row(brands, 4), R.id.brand_title));

		// unsubscribing the badged a puts it first among the recommended; b goes last
		row(brands, 1).findViewById(R.id.btn_subscribe).performClick();
		// Each click rebuilds the rows, so the second click at position 1 hits b, which moved up
		// once a left.
		assertTrue(new PreferenceHelper(app).getBoolean("key_brandalter"));
		row(brands, 1).findViewById(R.id.btn_subscribe).performClick();
		// Five rows once the subscribed group is gone: the recommended header, a, r1, r2, b.
		assertEquals(5, brands.getCount());
		assertEquals("推荐品牌", text(row(brands, 0), R.id.header_text));
		assertEquals("na", text(row(brands, 1), R.id.brand_title));
		assertEquals(View.VISIBLE, row(brands, 1).findViewById(R.id.brand_badge).getVisibility());
		assertEquals("nb", text(row(brands, 4), R.id.brand_title));
		assertEquals(View.GONE, row(brands, 4).findViewById(R.id.brand_badge).getVisibility());
		// The event at index 1 comes from the second click.
		assertEquals("brand_unsubscribe", com.umeng.a.f.eventIds.get(1));
		// Null once both rows are removed, as subscriptions() returns whatever getBrandSubscribes
		// gives.
		assertTrue(TestSupport.waitFor(() -> subscriptions() == null));
	}
}

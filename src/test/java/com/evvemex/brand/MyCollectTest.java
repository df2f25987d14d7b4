/*
 * Checks the favourites tab of the main screen against the stub server. It covers row text,
 * discount and off-shelf labels, opening an item, unfavouriting with an animation, the empty and
 * error panels, and offline clicks. setUp logs in a user with no favourite items and starts the
 * group on its My brands tab. Each test adds favourites on the server and then switches tabs
 * through the group's onClick. The static helpers carry no private modifier, so other tests in the
 * package can reuse them.
 */
package com.evvemex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.ui.DetailsPageActivity;
import com.evvemex.brand.ui.MainActivityGroup;
import com.evvemex.brand.ui.MyCollectActivity;
import com.evvemex.brand.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** The my-collect tab lists the user's favourites, unfavourites a row and opens an item. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

	/**
	 * The logged-in user's id, used for the test's own server calls.
	 */
	private String user;
	MainActivityGroup group;

	static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server.baseUrl() + path).openConnection();
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the whole body one token; an empty body would make next()
			// throw, and getInputStream throws on an error status.
			return s.useDelimiter("\\A").next();
		}
	}

	/** Logs in uuid on the stub server as the app's user: no favourite items, one favourite source (the my-brand tab needs items). */
	static String login(String uuid) throws Exception {
		String user = new JSONObject(get("/user/login/mobile?uuid=" + uuid)).getJSONObject("info").getString("user_id");
		get("/favo_source/set?user_id=" + user + "&source_id_lst=s101");
		// Every item in the reply's info array is removed by its item_id, so the user starts with
		// no favourites.
		JSONArray favs = new JSONObject(get("/favo/get?user_id=" + user)).getJSONArray("info");
		for (int i = 0; i < favs.length(); i++) {
			get("/favo/remove?user_id=" + user + "&item_id=" + favs.getJSONObject(i).getString("item_id"));
		}
		// Stored so the app's requests act as this user.
		AppConfig.userId = user;
		return user;
	}

	/** The main screen as the app starts it, on its my-brand tab (one saved subscription). */
	static MainActivityGroup startGroup() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication(), "brandsubscibe.db", "brandsubscibe");
		// The subscription is saved with its id as its name too.
		db.saveBrandSubscribe("s101", "s101");
		db.closeDatabase();
		return Robolectric.buildActivity(MainActivityGroup.class).setup().get();
	}

	static void offline(boolean off) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline sets no active network; online installs a fresh connected Wi-Fi NetworkInfo
		// rather than restoring an earlier one.
		shadowOf(cm).setActiveNetworkInfo(off ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		user = login("uuid-collect");
		group = startGroup();
	}

	private MyCollectActivity openTab() {
		// Calls the group's click handler directly with the menu view, then takes whatever child
		// activity is now current.
		group.onClick(group.findViewById(R.id.menu_mycollect));
		return (MyCollectActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	private void favour(String... ids) throws Exception {
		for (String id : ids) {
			get("/favo/add?user_id=" + user + "&item_id=" + id);
		}
	}

	private static ListView list(MyCollectActivity tab) {
		return (ListView) tab.findViewById(R.id.collectlist_main);
	}

	private static boolean shows(ListView list, int rows) {
		// Also requires the drawn children to match, so the rows are laid out and not just present
		// in the adapter.
		return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == rows && list.getChildCount() == rows;
	}

	private static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	private static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void listsOpensAndUnfavourites() throws Exception {
		favour("i1011", "i1012", "i1013");
		ListView list = list(openTab());
		assertTrue(TestSupport.waitFor(() -> shows(list, 3)));
		View row = list.getChildAt(0);
		assertEquals("真丝吊带连衣裙", text(row, R.id.collectitem_title).getText().toString());
		assertEquals("195.00", text(row, R.id.collectitem_description).getText().toString());
		// 195.00 of 260.00 is 0.75 of the price, shown as "7.5折".
		assertEquals("7.5折", text(row, R.id.discount_textview).getText().toString());
		TextView org = text(row, R.id.original_price);
		assertEquals(View.VISIBLE, org.getVisibility());
		assertEquals("260.00", org.getText().toString());
		// The original price is struck through via the paint flags.
		assertTrue((org.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		View full = list.getChildAt(1);
		// A full-price item hides both the discount and the original price.
		assertEquals(View.GONE, full.findViewById(R.id.discount_textview).getVisibility());
		assertEquals(View.GONE, full.findViewById(R.id.original_price).getVisibility());
		assertEquals("已下架", text(list.getChildAt(2), R.id.discount_textview).getText().toString());

		row.findViewById(R.id.collectitem_thumbnail).performClick();
		Intent details = TestSupport.nextStarted();
		assertEquals(DetailsPageActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("i1011", details.getStringExtra("key_bigpageid"));
		// The group, not the tab, holds the pending fade transitions.
		assertEquals(R.anim.fade_in_medium, shadowOf(group).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.fade_out_medium, shadowOf(group).getPendingTransitionExitAnimationResourceId());

		row.findViewById(R.id.collect_favorite_layout).performClick();
		// Unfavouriting starts a 500 ms row animation; the row leaves the adapter only after it,
		// so the count is still 3 here.
		assertEquals(500, row.getAnimation().getDuration());
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(TestSupport.waitFor(() -> shows(list, 2)));
		assertEquals("丝绒高跟鞋", text(list.getChildAt(0), R.id.collectitem_title).getText().toString());
		// Child 1 now shows the former third row; its labels must show the off-shelf state, not
		// the full-price state the same position showed before.
		View reused = list.getChildAt(1);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.discount_textview).getVisibility());
		assertEquals("已下架", text(reused, R.id.discount_textview).getText().toString());
		assertEquals(View.GONE, reused.findViewById(R.id.original_price).getVisibility());
		assertFalse(get("/favo/get?user_id=" + user).contains("i1011"));
	}

	@Test
	public void anEmptyListShowsTheEmptyImageAndReloadsOnResume() throws Exception {
		MyCollectActivity tab = openTab();
		// With no favourites, only the empty image shows.
		assertTrue(TestSupport.waitFor(() -> visible(tab, R.id.collect_empty_image)));
		assertFalse(visible(tab, R.id.collectlist_main));
		assertFalse(visible(tab, R.id.collect_loading));

		favour("i1022");
		// Leaving for the settings tab and coming back reloads the list on resume.
		group.onClick(group.findViewById(R.id.menu_set));
		openTab();
		assertTrue(TestSupport.waitFor(() -> shows(list(tab), 1)));
		assertFalse(visible(tab, R.id.collect_empty_image));

		// a list on show is not asked for again
		favour("i1011");
		group.onClick(group.findViewById(R.id.menu_set));
		// This time the list is already on show, so after a second of idling it still has 1 row
		// although the server has 2.
		openTab();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, list(tab).getAdapter().getCount());
	}

	@Test
	public void offlineUnfavouriteOnlyWarns() throws Exception {
		favour("i1011");
		ListView list = list(openTab());
		assertTrue(TestSupport.waitFor(() -> shows(list, 1)));
		offline(true);
		// Offline, the click only toasts: no animation, no removal and nothing sent, as the server
		// check confirms.
		list.getChildAt(0).findViewById(R.id.collect_favorite_layout).performClick();
		assertEquals("取消收藏失败，请检查网路！", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
		assertTrue(get("/favo/get?user_id=" + user).contains("i1011"));
	}

	@Test
	public void anErrorShowsTheReloadPanelWhichReloadsOnlyOnline() throws Exception {
		favour("i1011");
		offline(true);
		MyCollectActivity tab = openTab();
		// Loading offline ends on the reload panel, with neither list nor spinner visible.
		assertTrue(TestSupport.waitFor(() -> visible(tab, R.id.empty)));
		assertFalse(visible(tab, R.id.collectlist_main));
		assertFalse(visible(tab, R.id.collect_loading));

		tab.findViewById(R.id.reload_button).performClick();
		assertEquals("\u7F51\u7EDC\u4E0D\u53EF\u7528", ShadowToast.getTextOfLatestToast());
		assertTrue(visible(tab, R.id.empty));

		offline(false);
		// Online, the reload hides the panel and shows the spinner at once, then the list replaces
		// it.
		tab.findViewById(R.id.reload_button).performClick();
		assertFalse(visible(tab, R.id.empty));
		assertTrue(visible(tab, R.id.collect_loading));
		assertTrue(TestSupport.waitFor(() -> shows(list(tab), 1)));
		assertFalse(visible(tab, R.id.collect_loading));
	}
}

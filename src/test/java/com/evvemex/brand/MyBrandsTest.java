/*
 * Drives the main screen's My brands tab under Robolectric against the stub HTTP server from
 * TestSupport. It covers the latest-items grid, the brand list layer, one brand's product list,
 * paging, cached first pages and favourites. setUp logs in a user and resets that user's
 * subscribed sources and the i1011 favourite on the server, so server state does not carry over
 * between tests. openGroup then writes local subscriptions and builds MainActivityGroup, whose
 * current child activity is the tab under test. Helpers read the adapters inside the ListViews'
 * header wrappers, waitFor polls until background loads land, and online switches connectivity
 * through the shadow ConnectivityManager.
 */
package com.evvemex.brand;

import static com.evvemex.brand.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.*;
import android.widget.*;

import com.evvemex.brand.adapter.*;
import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.ui.*;
import com.evvemex.brand.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.InputStream;
import java.net.URL;
import java.util.*;

/** The My brands tab (banner, latest items grid, brand list layer, a brand's items, favourites). */
@RunWith(RobolectricTestRunner.class)
public class MyBrandsTest {

	/**
	 * Set by openGroup; tab is the group's current local activity, so both must be reread after
	 * each openGroup call.
	 */
	private MainActivityGroup group;
	private NewMyBrandActivity tab;
	/**
	 * The real active NetworkInfo, captured on the first online call so that online(true) can put
	 * it back after online(false) has set null.
	 */
	private NetworkInfo network;

	/**
	 * Spaces become '+' so a space-separated list such as "s101 s201" reaches the server as an
	 * encoded space; the body is decoded as UTF-8, and openStream throws on an HTTP error status.
	 */
	private static String get(String path) throws Exception {
		try (InputStream in = new URL(TestSupport.server.baseUrl() + path.replace(' ', '+')).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/**
	 * A plain substring test on the server's favourite list for the current user, so any mention
	 * of i1011 in the reply counts.
	 */
	private static boolean serverFavourite() throws Exception {
		return get("/favo/get?user_id=" + AppConfig.userId).contains("i1011");
	}

	/**
	 * Order matters: the server must run before login, and the returned user id goes into
	 * AppConfig.userId so the app's own requests act as this user.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		AppConfig.userId = new JSONObject(get("/user/login/mobile?uuid=uuid-brands")).getJSONObject("info").getString("user_id");
		get("/favo_source/set?user_id=" + AppConfig.userId + "&source_id_lst=s101 s201");
		get("/favo/remove?user_id=" + AppConfig.userId + "&item_id=i1011");
		// The static brand list is cleared so a list kept from an earlier test does not satisfy
		// the waits on MainActivityGroup.brands != null.
		MainActivityGroup.brands = null;
	}

	private void online(boolean on) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Only the first call reads the manager; if later calls read it again, online(true) after
		// online(false) would store and restore null.
		network = network == null ? cm.getActiveNetworkInfo() : network;
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	/** Saves the subscriptions, then starts the main screen, which opens the My brands tab. */
	private void openGroup(String... subscriptions) {
		// Subscriptions arrive as id/name pairs, e.g. ("s101", "丝绒缪斯", "s201", "山径") saves two
		// rows; with no arguments nothing is saved and only the screen is rebuilt over what is
		// already stored.
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication(), "brandsubscibe.db", "brandsubscibe");
		for (int i = 0; i < subscriptions.length; i += 2) {
			db.saveBrandSubscribe(subscriptions[i], subscriptions[i + 1]);
		}
		// The database is closed before the activity is built, so the app opens it itself.
		db.closeDatabase();
		// setup() runs create, start and resume, so the tab starts loading here.
		group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		tab = (NewMyBrandActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	private View view(int id) {
		return tab.findViewById(id);
	}

	private Object adapter(int list) {
		// The lists carry header or footer views, so getAdapter returns a HeaderViewListAdapter;
		// null means no adapter yet, which is what the grid() != null waits rely on.
		HeaderViewListAdapter a = (HeaderViewListAdapter) ((ListView) view(list)).getAdapter();
		return a == null ? null : a.getWrappedAdapter();
	}

	private BrandGridAdapter grid() {
		return (BrandGridAdapter) adapter(R.id.brand_listview);
	}

	private ProductAdapter products() {
		return (ProductAdapter) adapter(R.id.collect_listview);
	}

	/**
	 * Reads the model flag on the adapter's item, not the drawn icon, so it reflects a toggle even
	 * before any row is redrawn.
	 */
	private boolean favorited(int position) {
		return ((CollectItem) products().items.get(position)).favorited;
	}

	/** Item ids of a list; a notice shows as its type. */
	private static List<String> ids(List<?> items) {
		List<String> ids = new ArrayList<>();
		for (Object o : items) {
			// Notice rows have a non-null type and are listed by it, e.g. "URL" in myBrandsTab;
			// plain items are listed by itemId.
			ids.add(((CollectItem) o).type == null ? ((CollectItem) o).itemId : ((CollectItem) o).type);
		}
		return ids;
	}

	private View productRow(int position) {
		// Builds a new row with no convert view, so any paging that getView starts on the last row
		// runs on each call.
		return products().getView(position, null, (ListView) view(R.id.collect_listview));
	}

	/** Opens the brand list layer with the add icon and chooses a row. */
	private void choose(int row) {
		// The add icon belongs to the group's top bar, so it is looked up on the group rather than
		// the tab.
		group.findViewById(R.id.addfavosource_button).performClick();
		ListView layer = (ListView) view(R.id.listlayout_listview);
		// The row is clicked only once the layer has drawn more than row children.
		assertTrue(waitFor(() -> layer.getChildCount() > row));
		layer.getChildAt(row).performClick();
		assertTrue(waitFor(() -> tab.fragmentContainer.getVisibility() == View.VISIBLE
				&& view(R.id.collect_listview).getVisibility() == View.VISIBLE));
	}

	private static void assertStarted(Class<?> type, String key, String value) {
		// Takes the next intent recorded by TestSupport.nextStarted and checks its target class
		// and one string extra.
		Intent intent = TestSupport.nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(key));
	}

	private boolean loaded(int image) {
		Drawable drawable = ((ImageView) view(image)).getDrawable();
		// A bitmap not made from a resource id (-1) means the image was set from loaded data
		// rather than from a drawable resource.
		return drawable instanceof BitmapDrawable && shadowOf(drawable).getCreatedFromResId() == -1;
	}

	@Test
	public void myBrandsTab() throws Exception {
		get("/favo_source/set?user_id=" + AppConfig.userId + "&source_id_lst=s301");
		// The server now holds only s301 while the database will hold s101 and s201;
		// key_brandalter marks the local list as changed.
		new PreferenceHelper(RuntimeEnvironment.getApplication()).putBoolean("key_brandalter", true);
		openGroup("s101", "丝绒缪斯", "s201", "山径");
		// The changed subscriptions are sent first; the true reply loads the latest items of both brands.
		assertTrue(waitFor(() -> grid() != null));
		// The flag reads false again once the changed list has been sent.
		assertFalse(new PreferenceHelper(RuntimeEnvironment.getApplication()).getBoolean("key_brandalter"));
		// Seven items across both brands (i10xx from s101, i20xx from s201) in exactly the order
		// the grid holds them.
		assertEquals(Arrays.asList("i1011", "i2011", "i1013", "i2012", "i1012", "i2014", "i2013"), ids(grid().items));
		assertEquals(View.VISIBLE, view(R.id.gridview_footertext).getVisibility());

		// The banner is clicked only after its bitmap has loaded.
		assertTrue(waitFor(() -> loaded(R.id.header_photo)));
		view(R.id.header_photo).performClick();
		assertStarted(WebViewActivity.class, "key_intowebviewpage", TestSupport.server.baseUrl() + "/page/i2021");
		// The right cell of the first grid row opens the details page with that item's price as an
		// extra.
		grid().getView(0, null, (ListView) view(R.id.brand_listview)).findViewById(R.id.grid_row_right_layout).performClick();
		assertStarted(DetailsPageActivity.class, "key_bigpageprice", "540.00");

		// The menu icon slides in the brand list layer and Back hides it; choosing a brand shows its items.
		view(R.id.topbar_menu_icon).performClick();
		assertEquals(View.VISIBLE, tab.listLayout.getVisibility());
		// Back goes to the group with a null event; the wait also needs the brand list, which
		// choose relies on.
		group.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(waitFor(() -> tab.listLayout.getVisibility() == View.GONE && MainActivityGroup.brands != null));
		choose(0);
		assertEquals("丝绒缪斯", group.titleView.getText().toString());
		// While a brand is open, the group's menu icon shows the back button drawable.
		assertEquals(R.drawable.back_button, shadowOf(group.menuIcon.getDrawable()).getCreatedFromResId());
		assertEquals(Arrays.asList("i1011", "i1012", "URL", "i1013"), ids(products().items));
		assertTrue(waitFor(() -> loaded(R.id.brand_image) && loaded(R.id.adimage)));
		// The logo went through the rounding processor, which redraws it on a new canvas.
		assertTrue(shadowOf(((BitmapDrawable) ((ImageView) view(R.id.adimage)).getDrawable()).getBitmap()).getDescription().contains("taken from"));

		// Row 2 is the notice, whose image opens a web page; row 1 is a plain item and opens
		// details by id.
		productRow(2).findViewById(R.id.imageview_product_image).performClick();
		assertStarted(WebViewActivity.class, "key_intowebviewpage", TestSupport.server.baseUrl() + "/page/i1011");
		productRow(1).findViewById(R.id.imageview_product_image).performClick();
		assertStarted(DetailsPageActivity.class, "key_bigpageid", "i1012");

		// The drawer toggle closes the brand view, and the title returns to the tab's own title.
		group.findViewById(R.id.drawer_toggle).performClick();
		assertTrue(waitFor(() -> tab.fragmentContainer.getVisibility() == View.GONE));
		assertEquals("我的品牌", group.titleView.getText().toString());
	}

	@Test
	public void freshFirstPagesAreHeldUntilAsked() throws Exception {
		// With external storage mounted, the tab can write its cache files under
		// getExternalFilesDir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openGroup("s101", "丝绒缪斯", "s201", "山径");
		java.io.File store = tab.getExternalFilesDir(AppConfig.brandTextKey);
		// The first run must have written at least three cache files before the screen is rebuilt.
		assertTrue(waitFor(() -> grid() != null && store.list().length >= 3));
		get("/favo_source/set?user_id=" + AppConfig.userId + "&source_id_lst=s101 s201 s301");
		// The cached first page shows at once; the differing fresh one waits behind the button.
		openGroup();
		// openGroup() with no pairs rebuilds the screen on the saved subscriptions, now one fewer
		// than the server's three.
		assertTrue(waitFor(() -> grid() != null));
		assertEquals(7, grid().items.size());
		assertTrue(waitFor(() -> view(R.id.brand_loadmore_button).getVisibility() == View.VISIBLE));
		// Still 7 after the button appears: the fresh page is held rather than shown.
		assertEquals(7, grid().items.size());
		view(R.id.brand_loadmore_button).performClick();
		// The click swaps in the fresh page, 10 items, 3 more than the cached 7.
		assertEquals(10, grid().items.size());

		// Pulling a brand's list reloads page 1 and offers a differing fresh copy with update_button.
		choose(0);
		// Opening the brand writes at least one more cache file, which the pull then compares
		// with.
		assertTrue(waitFor(() -> store.list().length >= 4));
		get("/favo/add?user_id=" + AppConfig.userId + "&item_id=i1011");
		View pull = view(R.id.refreshable_view);
		// A drag from y = 10 down to 400 then release: the first event is DOWN, the last UP and
		// the rest MOVE.
		int[] ys = {10, 100, 300, 400, 400};
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, ys[i], 0));
		}
		assertTrue(waitFor(() -> view(R.id.update_button).getVisibility() == View.VISIBLE));
		// The favourite added on the server is not shown until update_button swaps in the fresh
		// copy.
		assertFalse(favorited(0));
		view(R.id.update_button).performClick();
		assertTrue(favorited(0));
	}

	@Test
	public void errorWithNothingLoadedRetriesOnlyOnline() {
		// Offline before opening, so the first load fails with nothing on screen.
		online(false);
		openGroup("s101", "丝绒缪斯");
		assertTrue(waitFor(() -> view(R.id.new_network_errorlayout).getVisibility() == View.VISIBLE));
		view(R.id.new_network_button).performClick();
		assertEquals("\u5F53\u524D\u6CA1\u6709\u7F51\u7EDC\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E", ShadowToast.getTextOfLatestToast());
		// An offline retry only toasts; the error layout stays.
		assertEquals(View.VISIBLE, view(R.id.new_network_errorlayout).getVisibility());
		online(true);
		view(R.id.new_network_button).performClick();
		// The progress bar shows at once on an online retry, before any reply.
		assertEquals(View.VISIBLE, view(R.id.brand_progressbar).getVisibility());
		assertTrue(waitFor(() -> view(R.id.brand_listview).getVisibility() == View.VISIBLE && grid() != null));
		assertEquals(View.GONE, view(R.id.new_network_errorlayout).getVisibility());
	}

	/** A page of the latest items whose server total is given. */
	private static ArrayList<CollectItem> page(int size, int total) {
		// Each item carries the server total, e.g. page(40, 100) is 40 blank items that each
		// report 100.
		ArrayList<CollectItem> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			list.add(new CollectItem());
			list.get(i).total = total;
		}
		return list;
	}

	@Test
	public void footerAndPagingFollowTheServerTotal() {
		openGroup("s101", "丝绒缪斯");
		assertTrue(waitFor(() -> grid() != null));
		// Offline from here, so the page request that the last row starts will fail.
		online(false);
		// A default RequestParams replaces the grid with 40 of 100 items, so the load-more footer
		// shows.
		tab.onSuccess(new RequestParams(), page(40, 100));
		assertEquals(View.VISIBLE, view(R.id.gridview_loadmore).getVisibility());
		// The last row asks for the next page once; a failed request only re-enables loading.
		grid().getView(19, null, (ListView) view(R.id.brand_listview));
		// Loading is off while the request runs and comes back on after the failure, with no error
		// layout since items are on screen.
		assertFalse(grid().canLoadMore);
		assertTrue(waitFor(() -> grid().canLoadMore));
		assertEquals(View.GONE, view(R.id.new_network_errorlayout).getVisibility());
		RequestParams next = new RequestParams();
		// Mode 1 appends: 40 + 40 = 80, still under 100, so the footer stays.
		next.mode = 1;
		tab.onSuccess(next, page(40, 100));
		assertEquals(View.VISIBLE, view(R.id.gridview_loadmore).getVisibility());
		// 80 + 20 = 100 reaches the total, so loading ends and the end text shows.
		tab.onSuccess(next, page(20, 100));
		assertEquals(100, grid().items.size());
		assertEquals(View.GONE, view(R.id.gridview_loadmore).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.gridview_footertext).getVisibility());
	}

	@Test
	public void aBrandsRowsNoticeFloatingHeaderAndFavourites() throws Exception {
		// Two brands, so choose(1) later opens the second one.
		openGroup("s101", "丝绒缪斯", "s102", "黑色工坊");
		assertTrue(waitFor(() -> grid() != null && MainActivityGroup.brands != null));
		choose(0);
		View notice = productRow(2);
		// The notice row shows its tag icon and hides the favourite action.
		assertEquals(View.VISIBLE, notice.findViewById(R.id.product_tag_icon).getVisibility());
		assertEquals(View.GONE, notice.findViewById(R.id.layout_product_action).getVisibility());
		((ListView) view(R.id.collect_listview)).setSelection(3);
		// Selecting row 3 scrolls past the notice; idling the looper runs the scroll callbacks
		// that set the floating header.
		ShadowLooper.idleMainLooper();
		assertEquals(((CollectItem) products().items.get(2)).updateTime, ((TextView) view(R.id.titleText)).getText().toString());

		// The favourite icon toggles at once and tells the server; offline it only shows the toast.
		View row = productRow(0);
		assertEquals("195.00", ((TextView) row.findViewById(R.id.textview_price)).getText().toString()); // i1011's sale price
		ImageView icon = (ImageView) row.findViewById(R.id.imageview_product_favorite);
		// The flag and icon change at once, before the server answers; the waits then check the
		// server copy.
		row.findViewById(R.id.layout_product_action).performClick();
		assertTrue(favorited(0));
		assertEquals(R.drawable.old_fav_selected_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(waitFor(() -> serverFavourite()));
		row.findViewById(R.id.layout_product_action).performClick();
		assertFalse(favorited(0));
		assertTrue(waitFor(() -> !serverFavourite()));

		online(false);
		// Offline, the click only toasts, leaving the flag false and the unselected icon.
		row.findViewById(R.id.layout_product_action).performClick();
		assertEquals("收藏失败，请检查网路！", ShadowToast.getTextOfLatestToast());
		assertFalse(favorited(0));
		assertEquals(R.drawable.old_fav_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		online(true);

		group.findViewById(R.id.drawer_toggle).performClick();
		assertTrue(waitFor(() -> tab.fragmentContainer.getVisibility() == View.GONE));
		// After closing the first brand, row 1 opens s102, whose list has no notice.
		choose(1);
		assertEquals(Arrays.asList("i1021", "i1022", "i1023"), ids(products().items));
	}

	/** An empty answer shows the empty list with its end text on the grid, a brand's items and the preorder list. */
	@Test
	public void emptyAnswersShowEmptyLists() throws Exception {
		get("/favo_source/set?user_id=" + AppConfig.userId + "&source_id_lst=s203");
		// Server and database both hold only s203, which has no items.
		openGroup("s203", "雪道");
		assertTrue(waitFor(() -> grid() != null));
		assertEquals(0, grid().items.size());
		assertEquals(View.VISIBLE, view(R.id.gridview_footertext).getVisibility());
		assertEquals(View.GONE, view(R.id.gridview_loadmore).getVisibility());

		choose(0);
		// An empty brand list shows its end text and hides the loading footer.
		assertEquals(0, products().getCount());
		assertEquals(View.VISIBLE, view(R.id.footer_text).getVisibility());
		assertEquals(View.GONE, view(R.id.footer_layout).getVisibility());

		// The preorder screen gets the same empty answer and shows the same end text.
		SingBrandActivity preorder = (SingBrandActivity) TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SingBrandActivity.class));
		assertTrue(waitFor(() -> preorder.listView.getAdapter() != null));
		assertEquals(View.VISIBLE, preorder.findViewById(R.id.gridview_footertext).getVisibility());
		assertEquals(View.GONE, preorder.findViewById(R.id.gridview_loadmore).getVisibility());
	}

	/** A brand's pages skip no server item for its notice row, and an empty page ends the loading. */
	@Test
	public void aBrandsPagesCountServerItemsAndStopAtAnEmptyPage() throws Exception {
		// Synchronized because the paging server records requests on its own threads.
		List<String> asked = Collections.synchronizedList(new ArrayList<>());
		com.sun.net.httpserver.HttpServer pages = TestSupport.pages(25, 26, asked);
		String saved = AppConfig.itemsBySourceUrl;
		// The brand-items URL points at the local paging server and is restored in finally so the
		// other tests keep the stub server.
		AppConfig.itemsBySourceUrl = "http://127.0.0.1:" + pages.getAddress().getPort() + "/item/get_by_source";
		try {
			openGroup("s101", "丝绒缪斯", "s102", "黑色工坊");
			assertTrue(waitFor(() -> grid() != null && MainActivityGroup.brands != null));
			choose(0);
			assertEquals(21, products().getCount()); // 20 items and the notice
			// Drawing the last row (index 20 of 21) asks for page 2; 21 + 5 = 26 rows.
			productRow(20);
			assertTrue(waitFor(() -> products().getCount() == 26));
			// The second request starts at offset 20, the server items so far, with the notice row
			// not counted.
			assertTrue(asked.get(1).contains("offset=20"));
			// Index 21 is the first item of page 2: rows 0–20 held 20 items plus the notice.
			assertEquals("p20", ((CollectItem) products().items.get(21)).itemId);

			// the server has no 26th item: its empty page is asked for once, however often the last row is drawn
			productRow(25);
			assertTrue(waitFor(() -> asked.size() == 3 && !products().canLoadMore));
			productRow(25);
			// A condition that never holds, used only to wait 500 ms for any stray request.
			TestSupport.waitFor(() -> false, 500);
			assertEquals(3, asked.size());
		} finally {
			AppConfig.itemsBySourceUrl = saved;
			pages.stop(0);
		}
	}
}

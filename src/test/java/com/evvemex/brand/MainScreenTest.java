/*
 * Walks the app from its splash and guide into the main activity group and checks the group's
 * drawer, tabs, key handling, update badge and push registration. The group is launched with the
 * network gate in HostShadows closed, so background work that asks for the active network waits
 * until the group has laid out, as it would on a device. Logins and subscriptions go to the stub
 * server over plain HTTP and, for subscriptions, into the local brandsubscibe.db, which the group
 * reads to choose its first tab. Static state on AppConfig and MainActivityGroup is reset before
 * each test, and the developer reply list is emptied after it.
 */
package com.evvemex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.model.CollectItem;
import com.evvemex.brand.ui.BrandSelectActivity;
import com.evvemex.brand.ui.LoadActivity;
import com.evvemex.brand.ui.MainActivityGroup;
import com.evvemex.brand.ui.MyCollectActivity;
import com.evvemex.brand.ui.NewHandActivity;
import com.evvemex.brand.ui.NewMyBrandActivity;
import com.evvemex.brand.ui.SearchActivity;
import com.evvemex.brand.ui.SetActivity;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.PreferenceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

/** First run and the main screen (app start, splash tap, guide, drawer, tabs, back, notices, update badge). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		AppConfig.userId = null;
		// The group fills this static list, so a value left from an earlier test would make a wait
		// on it succeed at once.
		MainActivityGroup.brands = null;
	}

	@After
	public void tearDown() {
		// Cleared after each test so replies added by one test do not reach the next.
		devReplies().clear();
	}

	/** The feedback stand-in's developer replies, which its sync hands to onReceiveDevReply. */
	private static List<com.umeng.b.a.f> devReplies() {
		return ReflectionHelpers.getField(new com.umeng.b.e(RuntimeEnvironment.getApplication()).b(), "devReplies");
	}

	private static String get(String path) throws Exception {
		try (Scanner in = new Scanner(new URL(TestSupport.server.baseUrl() + path).openStream(), "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token; an empty body would throw.
			return in.useDelimiter("\\A").next();
		}
	}

	private static void login() throws Exception {
		// Takes the user id from the stub's login reply, so later calls carry this user.
		AppConfig.userId = new JSONObject(get("/user/login/mobile?uuid=uuid-main")).getJSONObject("info").getString("user_id");
	}

	/** This test's user has subscribed s101: a favourite source at the stub and a row in brandsubscibe.db. */
	private static void subscribe() throws Exception {
		login();
		get("/favo_source/set?user_id=" + AppConfig.userId + "&source_id_lst=s101");
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication(), "brandsubscibe.db", "brandsubscibe");
		db.saveBrandSubscribe("s101", "成熟性感");
		db.closeDatabase();
	}

	private static MainActivityGroup launchGroup(Intent intent) throws Exception {
		// Closed before the launch so any background fetch blocks in getActiveNetworkInfo until
		// the group has had 100 ms to lay out on the main thread.
		HostShadows.Network.gate = new CountDownLatch(1);
		try {
			MainActivityGroup group = (MainActivityGroup) TestSupport.launch(intent);
			TestSupport.waitFor(() -> false, 100);
			return group;
		} finally {
			// Opened in finally so a failed launch does not leave background threads waiting out
			// the shadow's five-second timeout.
			HostShadows.Network.gate.countDown();
		}
	}

	private static MainActivityGroup startGroup() throws Exception {
		return launchGroup(new Intent(RuntimeEnvironment.getApplication(), MainActivityGroup.class));
	}

	private static String title(MainActivityGroup group) {
		return group.titleView.getText().toString();
	}

	/** Lets the drawer settle, driving its scroller as a device's frames would, until drawerOpen is as expected. */
	private static void settleDrawer(MainActivityGroup group, boolean open) {
		DrawerLayout drawer = (DrawerLayout) group.findViewById(R.id.drawer_layout);
		assertTrue(TestSupport.waitFor(() -> {
			// The drawer moves through its scroller, so each poll advances it by hand until the
			// group's own flag matches; it gives up after 3000 ms.
			drawer.computeScroll();
			return ReflectionHelpers.getField(group, "drawerOpen").equals(open);
		}, 3000));
		// Then checks that the view agrees with the group's flag.
		assertEquals(open, drawer.isDrawerOpen(Gravity.LEFT));
	}

	private static void toggleDrawer(MainActivityGroup group, boolean open) {
		group.findViewById(R.id.drawer_toggle).performClick();
		settleDrawer(group, open);
	}

	private static void menu(MainActivityGroup group, int id, String title, Class<?> tab) {
		group.findViewById(id).performClick();
		settleDrawer(group, false);
		assertEquals(title, title(group));
		// Checks the child actually shown, not just the title.
		assertEquals(tab, group.getCurrentActivity().getClass());
	}

	private static boolean key(MainActivityGroup group, int code) {
		return group.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void guideFinishLeadsIntoTheMainScreenAndItsTabs() throws Exception {
		// With nothing stored, the splash leads into the three-page guide; the next start is
		// polled for since it does not happen at once.
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Intent[] next = new Intent[1];
		assertTrue(TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null));
		assertEquals(R.anim.push_left_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		NewHandActivity guide = (NewHandActivity) TestSupport.launch(next[0]);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_newhand);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2, false);
		// The finish button exists only once the last page has been built, hence polling for it
		// after jumping there.
		assertTrue(TestSupport.waitFor(() -> guide.findViewById(R.id.finish_newhand) != null, 2000));
		guide.findViewById(R.id.finish_newhand).performClick();
		assertTrue(guide.isFinishing());
		assertEquals(R.anim.load_in_bottom, shadowOf(guide).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.load_out_top, shadowOf(guide).getPendingTransitionExitAnimationResourceId());

		MainActivityGroup group = launchGroup(TestSupport.nextStarted());
		// No subscriptions yet, so the group opens on the brand subscription tab with its button
		// shown and the add icon hidden; the login happens in the background.
		assertEquals("品牌订阅", title(group));
		assertEquals(BrandSelectActivity.class, group.getCurrentActivity().getClass());
		assertEquals(View.VISIBLE, group.subscribeButton.getVisibility());
		assertEquals(View.INVISIBLE, group.addIcon.getVisibility());
		assertTrue(TestSupport.waitFor(() -> AppConfig.userId != null));

		// The drawer is opened and closed by its toggle, then each menu item closes it and
		// switches the title, the tab and the header buttons.
		toggleDrawer(group, true);
		menu(group, R.id.menu_mycollect, "我的收藏", MyCollectActivity.class);
		assertEquals(View.GONE, group.subscribeButton.getVisibility());
		toggleDrawer(group, true);
		toggleDrawer(group, false);
		menu(group, R.id.menu_set, "设置", SetActivity.class);
		menu(group, R.id.menu_mybrand, "我的品牌", NewMyBrandActivity.class);
		assertEquals(View.VISIBLE, group.addIcon.getVisibility());
		menu(group, R.id.menu_brandsubscribe, "品牌订阅", BrandSelectActivity.class);
		assertEquals(View.VISIBLE, group.subscribeButton.getVisibility());

		assertTrue(TestSupport.waitFor(() -> MainActivityGroup.brands != null));
		// Three entries arrive; the first is for s101 at index 2.
		assertEquals(3, MainActivityGroup.brands.size());
		CollectItem notice = (CollectItem) MainActivityGroup.brands.get(0);
		assertEquals("s101", notice.sourceId);
		assertEquals(2, notice.index);

		// Forced visible so the click reaches its handler, which opens the search screen.
		group.searchButton.setVisibility(View.VISIBLE);
		group.searchButton.performClick();
		assertEquals(SearchActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

		// The first back press is consumed without leaving; the second, straight after, finishes
		// the group.
		assertTrue(key(group, KeyEvent.KEYCODE_BACK));
		assertFalse(group.isFinishing());
		assertTrue(key(group, KeyEvent.KEYCODE_BACK));
		assertTrue(group.isFinishing());
	}

	@Test
	public void firstTabAndSubscribeButtonFollowTheSavedSubscriptions() throws Exception {
		// Logged in but with no subscription saved, the button only toasts and stays on the same
		// tab.
		login();
		MainActivityGroup group = startGroup();
		assertEquals("品牌订阅", title(group));
		group.subscribeButton.performClick();
		assertEquals("您还没有选择品牌", ShadowToast.getTextOfLatestToast());
		assertEquals(BrandSelectActivity.class, group.getCurrentActivity().getClass());

		// After subscribing, the same button switches to the my-brand tab and hides itself.
		subscribe();
		group.subscribeButton.performClick();
		assertEquals("我的品牌", title(group));
		assertEquals(NewMyBrandActivity.class, group.getCurrentActivity().getClass());
		assertEquals(View.GONE, group.subscribeButton.getVisibility());

		// A fresh group reads the saved subscription and starts on the my-brand tab with the add
		// icon shown.
		MainActivityGroup again = startGroup();
		assertEquals("我的品牌", title(again));
		assertEquals(NewMyBrandActivity.class, again.getCurrentActivity().getClass());
		assertEquals(View.VISIBLE, again.addIcon.getVisibility());
	}

	@Test
	public void menuKeyIsEatenAndBackHidesTheListLayerBeforeTheTwoSecondExit() throws Exception {
		subscribe();
		MainActivityGroup group = startGroup();
		NewMyBrandActivity mybrand = (NewMyBrandActivity) group.getCurrentActivity();
		// The menu key is consumed.
		assertTrue(key(group, KeyEvent.KEYCODE_MENU));

		group.findViewById(R.id.addfavosource_button).performClick();
		assertEquals(View.VISIBLE, mybrand.listLayout.getVisibility());
		// With the list layer open, back closes it first, animated over up to three seconds, and
		// shows no exit toast.
		assertTrue(key(group, KeyEvent.KEYCODE_BACK));
		assertTrue(TestSupport.waitFor(() -> mybrand.listLayout.getVisibility() == View.GONE, 3000));
		assertNull(ShadowToast.getTextOfLatestToast());

		// The next press only warns; after 2100 ms the warning has expired, so the press after
		// that warns again rather than exits, and one straight after finishes.
		assertTrue(key(group, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> false, 2100);
		assertTrue(key(group, KeyEvent.KEYCODE_BACK));
		assertFalse(group.isFinishing());
		assertTrue(key(group, KeyEvent.KEYCODE_BACK));
		assertTrue(group.isFinishing());
	}

	@Test
	public void updateBadgeFollowsDevRepliesFromTheDrawerSyncAndTheStoredFlag() throws Exception {
		subscribe();
		PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
		MainActivityGroup group = startGroup();
		View badge = group.findViewById(R.id.update_badge);
		toggleDrawer(group, true);
		// With no developer replies, the drawer's sync leaves the badge hidden and the stored flag
		// false.
		assertEquals(View.GONE, badge.getVisibility());
		assertFalse(prefs.getBoolean("key_issetupdate"));
		toggleDrawer(group, false);

		// One reply before the next opening makes the sync show the badge and store the flag.
		devReplies().add(new com.umeng.b.a.f("reply", new Date()));
		toggleDrawer(group, true);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertTrue(prefs.getBoolean("key_issetupdate"));

		devReplies().clear();
		// With the replies gone, a new group still shows the badge from the stored flag alone.
		assertEquals(View.VISIBLE, startGroup().findViewById(R.id.update_badge).getVisibility());
	}

	@Test
	public void applicationStartRegistersPushOnlyInTheMainProcess() {
		Application app = RuntimeEnvironment.getApplication();
		MiPushClient.registeredAppId = null;
		// In the main process, onCreate registers push and initialises the image loader.
		app.onCreate();
		assertEquals("YOUR_MIPUSH_APP_ID", MiPushClient.registeredAppId);
		assertTrue(ImageLoader.getInstance().isInited());

		// Listing only a :pushservice process with this pid makes the same call skip registration.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
				new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":pushservice", Process.myPid(), null)));
		MiPushClient.registeredAppId = null;
		app.onCreate();
		assertNull(MiPushClient.registeredAppId);
	}

	@Test
	public void splashTapAnimatesTheLogoOutAndBackIn() {
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		View logo = splash.findViewById(R.id.splash_logo);
		View tap = splash.findViewById(R.id.splash_image);
		// The first tap runs the logo out and hides it; a second tap shows it again with its
		// return animation still running.
		tap.performClick();
		assertTrue(TestSupport.waitFor(() -> logo.getVisibility() == View.GONE, 3000));
		tap.performClick();
		assertEquals(View.VISIBLE, logo.getVisibility());
		assertFalse(logo.getAnimation().hasEnded());
	}
}

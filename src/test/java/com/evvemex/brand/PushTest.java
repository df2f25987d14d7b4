/*
 * Tests push handling and the notification service. A broadcast of the push receive action
 * carrying a source id stores that id in preferences and starts MainActivityGroup as a new task.
 * On setup or resume, the group picks a tab by the id, copies it to AppConfig.notificationId and
 * clears the stored copy. Command results sent to BandMessageReceiver are checked through the
 * strings it looks up, and NotiService through the notification it posts. setUp resets the static
 * state the tests share and gives the logged-in user the subscribed source s101.
 */
package com.evvemex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;

import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.ui.BrandSelectActivity;
import com.evvemex.brand.ui.MainActivityGroup;
import com.evvemex.brand.util.AppConfig;
import com.evvemex.brand.util.BandMessageReceiver;
import com.evvemex.brand.util.NotiService;
import com.evvemex.brand.util.PreferenceHelper;
import com.xiaomi.mipush.sdk.i;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Push messages, command results and the notification service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Application used for broadcasts and system services.
	 */
	Application app;
	/**
	 * Reads the preference keys that the receiver, the group and NotiService write.
	 */
	PreferenceHelper prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		prefs = new PreferenceHelper(app);
		// Static, so it is cleared so that one test's id can't leak into the next.
		AppConfig.notificationId = null;
		// Static, and one test replaces it with a closed latch; each test starts with an open one
		// (count 0).
		HostShadows.Network.gate = new CountDownLatch(0);
		// The local subscription database gets brand s101 before any screen reads it.
		DatabaseManager db = new DatabaseManager(app, "brandsubscibe.db", "brandsubscibe");
		db.saveBrandSubscribe("s101", "name");
		db.closeDatabase();
		AppConfig.userId = new org.json.JSONObject(NetworkTest.get("/user/login/mobile?uuid=uuid-push"))
				.getJSONObject("info").getString("user_id");
		NetworkTest.get("/favo_source/set?user_id=" + AppConfig.userId + "&source_id_lst=s101");
	}

	/** Delivers a push message as the push service's broadcast and returns the main screen it starts. */
	private ActivityController<MainActivityGroup> receive(String content) {
		app.sendBroadcast(new Intent(i.ACTION_RECEIVE_MESSAGE).putExtra(i.EXTRA_CONTENT, content));
		final Intent[] next = new Intent[1];
		// The lambda can't assign a local variable, so the polled intent goes into a one-element
		// array.
		assertTrue(TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null));
		assertEquals(MainActivityGroup.class.getName(), next[0].getComponent().getClassName());
		// Started from a receiver rather than an activity, the intent must carry
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(MainActivityGroup.class, next[0]);
	}

	private static String tab(ActivityController<MainActivityGroup> main) {
		// The title text names the tab that is showing.
		return main.get().titleView.getText().toString();
	}

	@Test
	public void pushedSourceIdOpensMyBrandsOnce() {
		ActivityController<MainActivityGroup> main = receive("s101");
		assertEquals("s101", prefs.getString("key_notifition_id"));
		// Receiving sets key_isagaininit to true; setup below turns it back to false.
		assertTrue(prefs.getBoolean("key_isagaininit"));

		main.setup();
		assertEquals("我的品牌", tab(main));
		assertEquals("s101", AppConfig.notificationId);
		assertNull(prefs.getString("key_notifition_id"));
		assertEquals(Boolean.FALSE, prefs.getBoolean("key_isagaininit"));

		// The id was used up on setup, so after a pause and resume the chosen tab stays.
		main.get().findViewById(R.id.menu_mycollect).performClick();
		main.pause().resume();
		assertEquals("我的收藏", tab(main));
	}

	@Test
	public void onResumeSwitchesByTheIdAndEmptyContentSwitchesNothing() {
		ActivityController<MainActivityGroup> main = Robolectric.buildActivity(MainActivityGroup.class).setup();
		main.get().findViewById(R.id.menu_mycollect).performClick();
		main.pause();
		// Empty content stores no id, so the resume keeps the tab chosen before.
		receive("");
		assertNull(prefs.getString("key_notifition_id"));
		main.resume();
		assertEquals("我的收藏", tab(main));
		assertNull(AppConfig.notificationId);

		main.pause();
		receive("s202");
		main.resume();
		assertEquals("我的品牌", tab(main));

		main.pause();
		// This id picks the brand subscription tab instead.
		receive("brandsubscibeid");
		// A closed gate lets the test see the brand screen's list view before its data arrives;
		// countDown then releases it and adultBrands fills in.
		HostShadows.Network.gate = new CountDownLatch(1);
		main.resume();
		assertEquals("品牌订阅", tab(main));
		final BrandSelectActivity brands = (BrandSelectActivity) main.get().getLocalActivityManager()
				.getActivity(BrandSelectActivity.class.getName());
		assertTrue(TestSupport.waitFor(() -> brands.findViewById(R.id.listView) != null));
		HostShadows.Network.gate.countDown();
		assertTrue(TestSupport.waitFor(() -> brands.adultBrands != null));
		assertEquals("brandsubscibeid", AppConfig.notificationId);
	}

	/** Records the texts the receiver takes from the resources. */
	static class Texts extends ContextWrapper {
		final List<String> texts = new ArrayList<>();
		final Resources res;

		Texts(Context base) {
			super(base);
			final Resources real = base.getResources();
			res = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
				@Override
				public String getString(int id) {
					texts.add(real.getString(id));
					return real.getString(id);
				}

				@Override
				public String getString(int id, Object... args) {
					texts.add(real.getString(id, args));
					return real.getString(id, args);
				}
			};
		}

		@Override
		public Resources getResources() {
			return res;
		}
	}

	@Test
	public void commandResultsTakeTheirTextsFromThePinnedStrings() {
		// Each row gives a command, a string id (0 for no text), then the arguments of a success.
		// Whether a row is a success comes from the resource name ending in _success.
		Object[][] cases = { // command, string id (0: none), arguments of a success
				{ "register", R.string.register_success }, { "register", R.string.register_fail },
				{ "set-alias", R.string.set_alias_success, "a1" }, { "set-alias", R.string.set_alias_fail },
				{ "unset-alias", R.string.unset_alias_success, "a1" }, { "unset-alias", R.string.unset_alias_fail },
				{ "subscribe-topic", R.string.subscribe_topic_success, "t1" },
				{ "subscribe-topic", R.string.subscribe_topic_fail },
				{ "unsubscibe-topic", R.string.unsubscribe_topic_success, "t1" },
				{ "unsubscibe-topic", R.string.unsubscribe_topic_fail },
				{ "accept-time", R.string.set_accept_time_success, "08:00", "22:00" },
				{ "accept-time", R.string.set_accept_time_fail }, { "unknown", 0 } };
		for (Object[] c : cases) {
			int id = (Integer) c[1];
			// A success sends result code 0 and its arguments. A failure sends a nonzero code, an
			// argument "x" and the reason "why", and its text is expected to be formatted with the
			// reason. Example: set-alias success with "a1" expects exactly
			// getString(set_alias_success, "a1").
			boolean ok = id != 0 && app.getResources().getResourceEntryName(id).endsWith("_success");
			ArrayList<String> args = new ArrayList<>();
			for (int k = 2; k < c.length; k++)
				args.add((String) c[k]);
			// A new recorder per case keeps earlier texts out of the comparison.
			Texts ctx = new Texts(app);
			new BandMessageReceiver().onReceive(ctx, new Intent(i.ACTION_RECEIVE_MESSAGE)
					.putExtra(i.EXTRA_COMMAND, (String) c[0]).putExtra(i.EXTRA_RESULT_CODE, ok ? 0L : 70000003L)
					.putStringArrayListExtra(i.EXTRA_ARGUMENTS, ok ? args : new ArrayList<>(Arrays.asList("x")))
					.putExtra(i.EXTRA_REASON, "why"));
			// An unknown command must look up no text, so an empty list is expected.
			List<String> expected = id == 0 ? new ArrayList<String>()
					: Arrays.asList(app.getString(id, ok ? args.toArray() : new Object[] { "why" }));
			assertEquals(c[0] + " " + ok, expected, ctx.texts);
		}
	}

	/**
	 * Starts NotiService with a title and a key_ID value, then asserts that exactly one
	 * notification was posted, with the title_log icon, the title as its text and key_isagaininit
	 * set.
	 */
	private Notification startNotiService(String idJson) {
		Intent intent = new Intent(app, NotiService.class).putExtra("key_titledata", "新品到了").putExtra("key_ID", idJson);
		Robolectric.buildService(NotiService.class, intent).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		Notification n = all.get(0);
		assertEquals(R.drawable.title_log, n.icon);
		assertEquals("新品到了", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertTrue(prefs.getBoolean("key_isagaininit"));
		return n;
	}

	@Test
	public void notiServiceStoresTheIdAndItsNotificationOpensTheMainScreen() throws Exception {
		Notification n = startNotiService("{\"sourseId\":\"s201\"}");
		assertEquals("s201", prefs.getString("key_notifition_id"));
		// The content intent's saved intent is launched to show that opening the notification
		// gives AppConfig.notificationId the pushed id.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivityGroup.class.getName(), open.getComponent().getClassName());
		assertNotNull(TestSupport.launch(open));
		assertEquals("s201", AppConfig.notificationId);
	}

	@Test
	public void notiServiceWithBadJsonStillNotifiesAndARestartWithoutIntentShowsNothing() {
		// A sticky restart brings no intent; startNotiService then finds one notification only
		Robolectric.buildService(NotiService.class).create().get().onStartCommand(null, 0, 1);
		startNotiService("not json");
		assertNull(prefs.getString("key_notifition_id"));
	}
}

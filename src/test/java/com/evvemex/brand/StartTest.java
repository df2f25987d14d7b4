package com.evvemex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.ui.LoadActivity;
import com.evvemex.brand.ui.MainActivityGroup;
import com.evvemex.brand.ui.NewHandActivity;
import com.evvemex.brand.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher and goes on by the saved login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		AppConfig.userId = null;
	}

	private Intent afterSplash() {
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		assertTrue(TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null));
		assertTrue(splash.isFinishing());
		return next[0];
	}

	@Test
	public void firstRunOpensTheGuide() {
		assertEquals(NewHandActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void savedLoginOpensTheMainScreen() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication(), "login.db", "login");
		db.saveLogin("u1", "s", "icon", "name", false);
		db.closeDatabase();
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals("u1", AppConfig.userId);
		assertEquals(MainActivityGroup.class.getName(), afterSplash().getComponent().getClassName());
	}
}

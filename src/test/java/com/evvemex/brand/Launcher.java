package com.evvemex.brand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvemex.brand.ui.LoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: hosts the app as Android would. It launches the launcher activity, hands each
 * activity the app asks for on to Robolectric, and prints every screen that shows.
 * Run: mvn -q test -Dtest=Launcher (left out of the plain test run by its name).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Activity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
		print(activity);
		final Intent[] next = new Intent[1];
		// At most ten screens. The run stops once no activity is asked for within three seconds.
		for (int screens = 0; screens < 10; screens++) {
			if (!TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null, 3000)) {
				break;
			}
			activity = TestSupport.launch(next[0]);
			// The condition never holds; this only lets replies and animations run for 1.5 s
			// before printing.
			TestSupport.waitFor(() -> false, 1500);
			print(activity);
		}
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view is skipped with everything under it, so only what shows is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

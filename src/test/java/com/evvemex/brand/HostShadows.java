package com.evvemex.brand;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The host's part, registered in robolectric.properties: what a device does and Robolectric does not. */
public class HostShadows {

	/** ActivityGroup children start on SDK 35 with no system context. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent counts as an ordinary activity intent.
			return false;
		}
	}

	/** A group child's getParent() is its group, as on a device. */
	@Implements(Activity.class)
	public static class Child extends ShadowActivity {
		@RealObject private Activity real;

		@Implementation
		protected Activity getParent() {
			// The activity's own parent field, which is null for a top-level activity.
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	/** The group's current activity is its local activity manager's, as on a device. */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivityGroup {
		@RealObject private ActivityGroup real;

		@Implementation
		protected Activity getCurrentActivity() {
			return real.getLocalActivityManager().getCurrentActivity();
		}
	}

	/**
	 * A device draws its first frame before a reply comes back; Robolectric's paused clock does not.
	 * A test closes the gate before starting a screen and opens it once the screen has laid out.
	 */
	@Implements(ConnectivityManager.class)
	public static class Network extends ShadowConnectivityManager {
		/**
		 * Starts with a count of 0, so await returns at once until a test installs a closed latch.
		 */
		public static volatile CountDownLatch gate = new CountDownLatch(0);

		@Implementation
		protected NetworkInfo getActiveNetworkInfo() {
			// Only background threads wait. Blocking the main looper would stop the screen from
			// laying out while the gate is closed.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				try {
					// The wait is capped at five seconds, after which the call goes on and returns
					// the network state anyway.
					gate.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			return super.getActiveNetworkInfo();
		}
	}
}

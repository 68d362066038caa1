/*
 * Robolectric test of the floating bubble service and its panel. It fakes the launcher as the app
 * last used, Wi-Fi on, fixed brightness, timeout and rotation settings and no mobile network, then
 * starts FloatWindow and drives the bubble's drag and tap, the panel's toggles, the boost, the
 * junk shortcut, timer clean-up and the on/off setting. The service's Timer threads post to the
 * main looper, so await sleeps in real time and idles that looper until a condition holds, and
 * endTimers stops the threads the test left behind.
 */
package app.phone.speedboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.phone.speedboosterpro.util.AppSharedPrefs;
import app.phone.speedboosterpro.util.FloatWindow;

/** The floating bubble (util/FloatWindow) and its quick-settings panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class FloatWindowTest {

	/**
	 * Package of the fake launcher that installHomeInFront makes the app last used.
	 */
	private static final String HOME = "com.example.launcher";
	/**
	 * Threads alive when the test object is made, so endTimers touches only threads started during
	 * the test.
	 */
	private final Set<Thread> before = Thread.getAllStackTraces().keySet();

	@Test
	public void bubbleOnHomeOpensPanelWhoseButtonsWork() throws Exception {
		Application app = Host.install();
		// MemTotal in kB divided by 1024 gives MB; with a quarter available, 75 percent counts as
		// in use.
		long totalMb = Host.meminfoKb("MemTotal:") / 1024;
		Host.setMemory(totalMb * 1048576L, totalMb / 4 * 1048576L);
		installHomeInFront(app);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// A sticky state broadcast that agrees with the Wi-Fi just enabled.
		app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		// Manual brightness at 100, a 60 s screen timeout and rotation off, which choose the panel
		// icons checked below.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		// A Wi-Fi only device: no mobile network
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		AppSharedPrefs prefs = new AppSharedPrefs(app);
		// The bubble is shown only while this is true; the end of the test turns it off to see the
		// bubble removed.
		prefs.setBooleanValueOnPrefs(prefs.SHOW_FLOATING_WIDGET, true);
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

		// The service adds the bubble, which shows the RAM percent (3/4 of the memory in use).
		Robolectric.buildService(FloatWindow.class).create().startCommand(0, 1);
		assertEquals(1, windows(wm).size());
		View bubble = windows(wm).get(0);
		// Awaited, since the percent is filled in by the service's timer rather than at once.
		await(() -> bubble.isShown() && Host.texts(bubble).contains("75"), 5000);

		// It follows the finger.
		long t = SystemClock.uptimeMillis();
		// Down at (10, 10) then move to (60, 40): the window shifts by the finger's delta, 50 and
		// 30, from its starting position of 0, 0.
		bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) bubble.getLayoutParams();
		assertEquals(50, at.x);
		assertEquals(30, at.y);
		// Bubble and panel are of the overlay type an app may add on this platform (35).
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, at.type);

		// A tap opens the panel with the current states, in place of the bubble.
		bubble.performClick();
		// The panel is added as a second window while the bubble's view stays attached but hidden.
		assertEquals(2, windows(wm).size());
		View panel = windows(wm).get(1);
		assertFalse(bubble.isShown());
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				((WindowManager.LayoutParams) panel.getLayoutParams()).type);
		// Icons follow the states set above: brightness, the 60 s timeout, rotation off, Wi-Fi on
		// and no mobile network, each compared by its drawable resource.
		await(() -> icon(panel, R.id.imageView_bright) == R.drawable.b_3, 5000);
		assertEquals(R.drawable.min_1, icon(panel, R.id.imageView_sleep));
		assertEquals(R.drawable.sc_1, icon(panel, R.id.imageView_scr_rotation));
		assertEquals(R.drawable.w_2, icon(panel, R.id.imageView_wifi));
		assertEquals(R.drawable.r_1, icon(panel, R.id.imageView_data));

		// Wi-Fi toggles off; brightness steps from level 4 to 5 (full, manual).
		panel.findViewById(R.id.btn_wifi).performClick();
		// The Wi-Fi button turns the radio off through WifiManager and swaps the icon.
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.w_1, icon(panel, R.id.imageView_wifi));
		panel.findViewById(R.id.btn_brightness).performClick();
		// 255 is full brightness in manual mode.
		assertEquals(255, Settings.System.getInt(app.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS));

		// Data opens the settings, whose app here lacks the data usage screen.
		shadowOf(app).checkActivities(true);
		// A settings activity that answers only ACTION_SETTINGS.
		ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
		IntentFilter main = new IntentFilter(Settings.ACTION_SETTINGS);
		main.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, main);
		panel.findViewById(R.id.btn_data).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		// Boost ends the running background app while the middle image spins for 2 s.
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// One background process, pid 4242, holding 5000 kB of private dirty memory.
		runApp(app, "com.example.game", 4242);
		panel.findViewById(R.id.float_boost).performClick();
		ImageView middle = panel.findViewById(R.id.widgetmiddle);
		// The middle image's frame animation is running right after the tap.
		assertTrue(((AnimationDrawable) middle.getDrawable()).isRunning());
		// Awaited until the activity manager reports no running processes, i.e. the boost ended
		// the game's.
		await(() -> am.getRunningAppProcesses() == null, 5000);
		// After the 2 s spin the middle image is back to its still tt_1 frame.
		Host.run(2000);
		assertEquals(R.drawable.tt_1, icon(panel, R.id.widgetmiddle));

		// Junk closes the panel and opens the junk tool; the 2 s poll, seeing the home screen in
		// front, shows the bubble again.
		panel.findViewById(R.id.layout_junk).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MemoryBoostActivity.class.getName(), next.getComponent().getClassName());
		// Only the bubble's window remains once the panel closes.
		assertEquals(1, windows(wm).size());
		// Up to 6 s, since the bubble returns on a later 2 s poll.
		await(bubble::isShown, 6000);

		// Opened and closed (tap outside) twice more, the panels leave no more timers running.
		long timers = timers();
		// Each pass opens the panel from the bubble and taps the panel window itself, which closes
		// it.
		for (int i = 0; i < 2; i++) {
			bubble.performClick();
			windows(wm).get(1).performClick();
		}
		// The Timer thread count must fall back to at most its value before these openings.
		await(() -> timers() <= timers, 2000);

		// Setting off: the poll removes the bubble; on again, a new start adds it again.
		prefs.setBooleanValueOnPrefs(prefs.SHOW_FLOATING_WIDGET, false);
		// Up to 6 s for the poll to notice the setting and remove the bubble.
		await(() -> windows(wm).isEmpty(), 6000);
		prefs.setBooleanValueOnPrefs(prefs.SHOW_FLOATING_WIDGET, true);
		// A fresh start with the setting on adds exactly one window again.
		Robolectric.buildService(FloatWindow.class).create().startCommand(0, 1);
		assertEquals(1, windows(wm).size());
	}

	/**
	 * Android ends the app's process, and the service's Timer threads with it; this JVM goes on to
	 * other tests, so end the threads the service started.
	 */
	@After
	@SuppressWarnings("removal")
	public void endTimers() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only threads named like java.util.Timer's default thread names that were not alive
			// before the test.
			if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
				try {
					// Thread.stop is marked for removal, hence the suppression; where it throws,
					// the thread is simply left running.
					thread.stop();
				} catch (UnsupportedOperationException e) {
					// Java 20 and later: the threads stay, idle between their posts.
				}
			}
		}
	}

	private static long timers() {
		// Counts every Timer- thread in the JVM, not only the service's.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	private static List<View> windows(WindowManager wm) {
		// The views the shadow window manager holds, in the order they were added.
		return ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
	}

	private static int icon(View panel, int id) {
		// The resource id the icon's drawable was created from, for comparison with R.drawable
		// ids.
		return shadowOf(((ImageView) panel.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** An installed app with a running process holding memory. */
	private static void runApp(Application app, String pkg, int pid) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Installed so the package manager knows the package behind the process.
		shadowOf(app.getPackageManager()).installPackage(info);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The process list holds only this one, replacing any set before.
		shadowOf(am).setProcesses(Collections.singletonList(
				new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] {pkg})));
		// HostActivityManager reports this private dirty kB for the pid.
		HostActivityManager.privateDirtyKb.put(pid, 5000);
	}


	/** A launcher package whose activity is the home screen, the app last used. */
	private static void installHomeInFront(Application app) {
		ComponentName home = new ComponentName(HOME, HOME + ".Home");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(home);
		// ACTION_MAIN with the HOME and DEFAULT categories is what a query for the home screen
		// matches.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(home, filter);
		// Usage covers the last minute and ends now, making the launcher the most recent.
		long now = System.currentTimeMillis();
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
				.addUsageStats(UsageStatsManager.INTERVAL_DAILY,
						ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(HOME)
								.setFirstTimeStamp(now - 60000).setLastTimeStamp(now)
								.setLastTimeUsed(now).build());
	}

	/** Runs the main looper, as the service's timers post to it, until the condition holds. */
	private static void await(BooleanSupplier done, long ms) throws Exception {
		for (long waited = 0; !done.getAsBoolean(); waited += 10) {
			// Fails once the summed sleeps reach ms; time spent idling is not counted, so the real
			// wait can run longer.
			assertTrue("timed out", waited < ms);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

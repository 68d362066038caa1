/*
 * Robolectric tests of the main screen. The first checks that the storage and RAM arcs show
 * percentages and GB figures derived from the real file system and the memory Host fakes, and that
 * start-up sets SHOW_ONE and starts the notification and floating-window services. The second taps
 * each tool tile with real touch events, waits in real time for the ripple's Timer to open the
 * tool exactly once, then covers the settings and device buttons and the Back exit dialog.
 */
package app.phone.speedboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.phone.speedboosterpro.util.AppSharedPrefs;
import app.phone.speedboosterpro.util.FloatWindow;
import app.phone.speedboosterpro.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/** The arcs show the used storage and RAM percentages the figures give; start-up work. */
	@Test
	public void figuresAndStartUp() throws Exception {
		Application app = Host.install();
		// Set false before the screen starts; the test then expects the notification service to be
		// started.
		AppNotificationService.isAppRunning = false;
		AppSharedPrefs prefs = new AppSharedPrefs(app);
		// Turned on so start-up also starts FloatWindow, the second service checked below.
		prefs.setBooleanValueOnPrefs(prefs.SHOW_FLOATING_WIDGET, true);
		long totalMb;
		try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// The first line of /proc/meminfo is MemTotal in kB; dividing by 1024 gives MB, e.g.
			// 8,192,000 kB gives 8000 MB.
			totalMb = Long.parseLong(r.readLine().split("\\s+")[1]) / 1024;
		}
		long availMb = totalMb / 4;
		// A quarter of the total is made available, both given in bytes as MB times 1048576.
		Host.setMemory(totalMb * 1048576L, availMb * 1048576L);

		// Storage is read before and after start-up, since files may change in between; the shown
		// percent must match one of the two readings.
		long[] before = storageMb();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		long[] after = storageMb();
		Host.run(2000);

		assertTrue("storage has real space", before[1] > 0);
		String storagePercent = text(main, R.id.memory);
		assertTrue(storagePercent, Arrays.asList(String.valueOf(before[0] * 100 / before[1]),
				String.valueOf(after[0] * 100 / after[1])).contains(storagePercent));
		assertTrue(text(main, R.id.memory_detail),
				text(main, R.id.memory_detail).endsWith(String.format("GB/%.2fGB", before[1] / 1024f)));
		// With a quarter available, 3/4 is used: 8000 MB total and 2000 available give 6000 used,
		// 75 percent, shown as 5.86GB/7.81GB.
		float used = totalMb - availMb;
		assertEquals(String.valueOf((int) (used * 100 / totalMb)), text(main, R.id.storage));
		assertEquals(String.format("%.2fGB/%.2fGB", used / 1024, totalMb / 1024f), text(main, R.id.ram_detail));

		assertTrue(prefs.getBooleanValueOnPrefs(prefs.SHOW_ONE));
		ShadowApplication shadowApp = shadowOf(app);
		// Started services are checked in order: the notification service first, then the floating
		// window.
		assertEquals(AppNotificationService.class.getName(),
				shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals(FloatWindow.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
	}

	/**
	 * A tap on each tile opens its tool, also after returning; Back's dialog buttons. At 2160 px
	 * the ripple's shrink (540 px in steps of 30) lands exactly on 0.
	 */
	@Test
	@Config(qualifiers = "w360dp-h720dp-xxhdpi")
	public void tilesOpenToolsAndBackAsksToExit() throws Exception {
		Host.install();
		// 4 GiB total with 1 GiB available.
		Host.setMemory(4L << 30, 1L << 30);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Host.run(2000);
		// Tiles and the tools they must open are paired by index.
		int[] tiles = {R.id.phnboost, R.id.memboost, R.id.appMgr, R.id.battboost};
		Class<?>[] tools = {PhoneBoostActivity.class, MemoryBoostActivity.class, AppManagerActivity.class,
				BatteryOptimizeActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			tap(main, main.findViewById(tiles[i]));
			// The ripple runs on a java.util.Timer (a real thread) that posts to the main looper,
			// several ticks between two passes of the looper; the tool opens once.
			Intent next = null;
			// Waits up to 20 s of wall time for one start.
			for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end;) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(main).getNextStartedActivity();
			}
			assertNotNull("tile " + i + " opened nothing", next);
			assertEquals(tools[i].getName(), next.getComponent().getClassName());
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			// Another pass after the tool opened must start nothing more, so a single tap opens
			// the tool only once.
			assertNull("tile " + i + " opened twice", shadowOf(main).getNextStartedActivity());
			// A full pause-to-resume cycle before the next tile checks that tiles still work after
			// returning to the screen.
			controller.pause().stop().restart().start().resume();
		}
		main.findViewById(R.id.setting_button).performClick();
		assertEquals(AppSetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.device_button).performClick();
		assertEquals(PhoneInformActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The first Back shows the exit dialog; its exit button only dismisses it and the activity
		// keeps running.
		pressBack(main);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.body)).getText().toString().startsWith("Are you sure"));
		dialog.findViewById(R.id.exit).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		// A second Back shows the dialog again; the rate button starts a view intent for the store
		// page and exit_cancel finishes the activity.
		pressBack(main);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.rateus).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=app.phone.speedboosterpro",
				store.getDataString());
		dialog.findViewById(R.id.exit_cancel).performClick();
		assertTrue(main.isFinishing());
	}

	/** Used and total MB over the storage paths the app names, as the file system reports them. */
	private static long[] storageMb() {
		// Sums whole MB over each path from Utility.getStoragePath; used is total minus free.
		long total = 0, free = 0;
		for (String path : Utility.getStoragePath()) {
			total += (int) (new File(path).getTotalSpace() / 1048576);
			free += (int) (new File(path).getFreeSpace() / 1048576);
		}
		return new long[] {total - free, total};
	}

	static void pressBack(Activity activity) {
		// Down then up, as a real key press produces.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Press and release at the view's centre, through the window as a finger would. */
	private static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Window coordinates of the view's centre.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Dispatching through the activity routes the touch to whatever view lies under that
		// point, so the tile's own touch handling runs instead of a direct click.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}

/*
 * Checks the reminder service end to end. A boot broadcast must start it, and its repeating timer
 * then posts notifications for the reminders enabled in AppSharedPrefs whose thresholds are
 * passed. Tapping a notification must open the matching tool screen. The service's Timer runs on a
 * real thread and its isAppRunning flag is static, so endProcess cancels the one and clears the
 * other after each test. The tests wait with Thread.sleep for real ticks rather than only
 * advancing the looper.
 */
package app.phone.speedboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.os.Environment;

import app.phone.speedboosterpro.util.AppSharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Timer;

/** Started at boot, the reminder service's timer posts the enabled reminders over their thresholds. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	/**
	 * Ids the service posts its notifications under; the tests fetch the CPU and junk
	 * notifications by them.
	 */
	private static final int CPU_ID = 383838;
	private static final int JUNK_ID = 181818;
	private AppNotificationService service;

	/** Android would end the process; here the timer thread and the static flag would outlive the test. */
	@After
	public void endProcess() throws Exception {
		// notificationTimer is private, so it is read by reflection. The lookup runs even when no
		// service was built, so the hook fails if the field is renamed.
		Field timer = AppNotificationService.class.getDeclaredField("notificationTimer");
		timer.setAccessible(true);
		if (service != null) {
			((Timer) timer.get(service)).cancel();
		}
		AppNotificationService.isAppRunning = false;
	}

	/** Android's boot: BOOT_COMPLETED to the manifest's receivers, then the service they start is created. */
	private static AppNotificationService boot(Application app) {
		// Host.run(10) lets the manifest receiver handle the broadcast before the started service
		// is read.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.run(10);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AppNotificationService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and start id 1, as a first start would.
		return Robolectric.buildService(AppNotificationService.class, started).create().startCommand(0, 1).get();
	}

	private static ShadowNotificationManager notifications(Context app) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static void assertTapOpens(Application app, Notification n, Class<?> tool) throws Exception {
		// Sending the PendingIntent and then running posted work makes its target activity the
		// next started one.
		n.contentIntent.send();
		Host.run(10);
		assertEquals(tool.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bootStartsServiceAndCpuReminderOpensPhoneBoost() throws Exception {
		Application app = Host.install();
		AppSharedPrefs prefs = new AppSharedPrefs(app);
		prefs.setBooleanValueOnPrefs(prefs.CPU_REMINDER_ENABLE, true);
		Host.setMemory(1L << 40, 0); // nothing available: all of the RAM in use
		service = boot(app);

		Notification n = null;
		for (int i = 0; i < 100 && n == null; i++) { // the timer's first tick is after 1 s
			Thread.sleep(100);
			n = notifications(app).getNotification(CPU_ID);
		}
		assertNotNull(n);
		assertEquals("CPU Cooler", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Warning !!! Too many apps running in background, its time to Phone boost.",
				n.extras.getString(Notification.EXTRA_TEXT));
		assertTapOpens(app, n, PhoneBoostActivity.class);
	}

	/**
	 * The hourly junk check counts each app cache folder once against its 10 MB threshold; an .apk
	 * whose manifest has no version name is read without ending the check.
	 */
	@Test
	public void junkReminderCountsAppCacheOnce() throws Exception {
		Application app = Host.install();
		// AsyncTasks now run on the calling thread, so checkJunk has finished its scan by the time
		// it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Host.installApp("com.example.notes", "Notes", "1.2", 0, new PackageStats("com.example.notes"));
		File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.notes/cache");
		cache.mkdirs();
		Host.apk(new File(Environment.getExternalStorageDirectory(), "Download/notes.apk"), "com.example.notes", "Notes", null);
		service = Robolectric.buildService(AppNotificationService.class).create().get();
		// FileOutputStream truncates a.tmp on each pass, so the folder holds 6 MB and then 12 MB,
		// not 18. Only the second pass crosses the 10 MB threshold and posts the single
		// notification.
		for (int mb : new int[] { 6, 12 }) {
			try (FileOutputStream out = new FileOutputStream(new File(cache, "a.tmp"))) {
				out.write(new byte[mb * 1024 * 1024]);
			}
			service.checkJunk();
			Host.run(10);
			assertEquals(mb + " MB", mb >= 10 ? 1 : 0, notifications(app).size());
		}
		Notification n = notifications(app).getNotification(JUNK_ID);
		assertEquals("Junk Cleaner", n.extras.getString(Notification.EXTRA_TITLE));
		assertTapOpens(app, n, MemoryBoostActivity.class);
	}

	/** Destroyed, the service's timer posts nothing more, and a later start may create it again. */
	@Test
	public void destroyedServiceEndsItsTimer() throws Exception {
		Application app = Host.install();
		AppSharedPrefs prefs = new AppSharedPrefs(app);
		prefs.setBooleanValueOnPrefs(prefs.CPU_REMINDER_ENABLE, true);
		Host.setMemory(1L << 40, 0);
		// Created and at once destroyed; sleeping 1.5 s goes past the timer's first tick at 1 s,
		// so any post it made would show here.
		service = Robolectric.buildService(AppNotificationService.class).create().destroy().get();
		Thread.sleep(1500);
		assertEquals(0, notifications(app).size());
		assertFalse(AppNotificationService.isAppRunning);
	}

	@Test
	public void disabledReminderPostsNothing() throws Exception {
		Application app = Host.install();
		// No reminder is enabled in the prefs here, so even full memory must post nothing.
		Host.setMemory(1L << 40, 0);
		service = boot(app);
		Thread.sleep(1500);
		assertEquals(0, notifications(app).size());
	}
}

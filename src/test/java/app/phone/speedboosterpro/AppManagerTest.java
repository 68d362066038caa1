/*
 * Robolectric tests of the app manager screen, with Host faking installs, package sizes and APK
 * files. They check the installed-apps list with its sizes, the uninstall flow, the list reloading
 * after a tab switch without blocking the main thread, and the APK tab's listing, installed mark
 * and deletion. start makes AsyncTasks run inline, so each step's effect is visible once the main
 * looper has been idled.
 */
package app.phone.speedboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** App manager: the installed apps tab and the APK tab. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

	/**
	 * Expected rows: the app itself at its 1,000,000-byte code size, then Notes at code plus data,
	 * 10 plus 2 million bytes shown as 12.00 MB; Clock carries FLAG_SYSTEM and is not listed. Each
	 * row gives name, size and toggle label.
	 */
	@Test
	public void listsAppsWithSizesAndUninstallsTheSelected() throws Exception {
		Application app = start();
		installApp("com.example.notes", "Notes", 0, 10000000, 2000000);
		installApp("com.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM, 1000, 1000);
		Activity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.app_manager_list);
		assertEquals(Arrays.asList("Phone Booster", "1.00 MB", "Select", "Notes", "12.00 MB", "Select"),
				Host.texts(list));
		View uninstall = activity.findViewById(R.id.uninstallbutton1);
		// With nothing checked the button only shows a toast and starts no uninstall.
		uninstall.performClick();
		assertEquals("Please select at least one", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Checking a row's toggle and then uninstalling starts one ACTION_DELETE for that package;
		// the following null shows that nothing else was started.
		row(list, "Notes").findViewById(R.id.app_toggle).performClick();
		uninstall.performClick();
		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.notes", delete.getDataString());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Back from the APK tab the list loads again (the APK tab's load is left unrun): the sizes
		// are awaited on the task's own thread, and the main thread is never held for them.
		List<Runnable> background = new ArrayList<Runnable>();
		// From here tasks are queued instead of run inline, so the test chooses which load runs
		// and on which thread.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		activity.findViewById(R.id.button_apk).performClick();
		activity.findViewById(R.id.button_uninstall).performClick();
		// background.get(1) is the installed-apps load queued on returning to that tab; get(0),
		// the APK tab's load, is never run. It runs on its own thread so any wait for sizes
		// happens there.
		new Thread(background.get(1)).start();
		// Polls for up to about 10 s of sleeps until the list is visible again, idling the main
		// looper each time.
		for (int i = 0; i < 1000 && list.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			long t = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idle();
			// Each idle must return within 2 s, which fails if the main thread is held waiting for
			// the background sizes.
			assertTrue(System.currentTimeMillis() - t < 2000);
		}
		// The reloaded list must match the first one exactly.
		assertEquals(Arrays.asList("Phone Booster", "1.00 MB", "Select", "Notes", "12.00 MB", "Select"),
				Host.texts(list));
	}

	@Test
	public void listsApkFilesFlagsInstalledOnesAndCleansTheSelected() throws Exception {
		Application app = start();
		installApp("com.example.notes", "Notes", 0, 10000000, 2000000);
		// One archive in Download for the installed package and one at the storage root for a
		// package that is not installed, so both a subfolder and the root are covered.
		File storage = Environment.getExternalStorageDirectory();
		File notes = Host.apk(new File(storage, "Download/Notes.apk"), "com.example.notes", "Notes", "1.2");
		File game = Host.apk(new File(storage, "Game.apk"), "com.example.game", "Game", "1.0");
		Activity activity = open();
		activity.findViewById(R.id.button_apk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.app_manager_list);
		View row = row(list, "Notes");
		// The size shown is the file's length as formatted by the platform's Formatter.
		assertEquals(Formatter.formatFileSize(activity, notes.length()),
				((TextView) row.findViewById(R.id.child_sub_text)).getText().toString());
		// The installed mark shows only for the archive whose package is installed.
		assertEquals(View.VISIBLE, row.findViewById(R.id.child_text_installed).getVisibility());
		assertEquals(View.GONE, row(list, "Game").findViewById(R.id.child_text_installed).getVisibility());
		row.findViewById(R.id.app_toggle).performClick();
		activity.findViewById(R.id.uninstallbutton1).performClick();
		// Cleaning deletes only the checked file and drops its row.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notes.exists());
		assertTrue(game.exists());
		assertEquals(1, list.getChildCount());
		row(list, "Game");
		// A file gone from storage meanwhile: its delete fails and its row stays.
		game.delete();
		// A tap on the row and then on its own uninstall button tries to delete the missing file;
		// the adapter still holds one item afterwards.
		row(list, "Game").findViewById(R.id.item_layout).performClick();
		row(list, "Game").findViewById(R.id.uninstall_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void leavesOutPartialArchivesAndListsOnesWithoutVersion() throws Exception {
		start();
		installApp("com.example.notes", "Notes", 0, 10000000, 2000000);
		File storage = Environment.getExternalStorageDirectory();
		// A partly downloaded archive is left out; one without a version is listed, not as installed.
		Files.write(new File(storage, "Part.apk").toPath(), new byte[] {'P', 'K', 3, 4});
		// Passing null as version builds an archive that has none.
		File notes = Host.apk(new File(storage, "Notes.apk"), "com.example.notes", "Notes", null);
		Activity activity = open();
		activity.findViewById(R.id.button_apk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.app_manager_list);
		// Only Notes appears, so the short partial file adds no row at all.
		assertEquals(Arrays.asList("Notes", Formatter.formatFileSize(activity, notes.length()), "Select"),
				Host.texts(list));
	}

	/** The app installed with its own package size; AsyncTasks run where they are started. */
	private static Application start() throws Exception {
		// Host.install sets up the app under test; its own package gets a 1,000,000-byte code
		// size, listed as 1.00 MB.
		Application app = Host.install();
		// Runnable::run makes every AsyncTask execute synchronously on the thread that started it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PackageStats stats = new PackageStats(app.getPackageName());
		stats.codeSize = 1000000;
		Host.setPackageSize(stats);
		return app;
	}

	/** Another installed app, version 1.2, with its code and data sizes. */
	private static void installApp(String pkg, String label, int flags, long code, long data) {
		PackageStats stats = new PackageStats(pkg);
		stats.codeSize = code;
		stats.dataSize = data;
		// Every extra app gets version 1.2, the same as the Notes archive in the APK tab test.
		Host.installApp(pkg, label, "1.2", flags, stats);
	}

	private static Activity open() {
		// setup drives create, start and resume; the idle then runs whatever those posted to the
		// main looper.
		Activity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}



	/** The shown row with the given name. */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Matched on the child_text view, so the first shown row with that name wins; rows not
			// currently laid out are not searched.
			if (name.equals(((TextView) row.findViewById(R.id.child_text)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError(name + " not listed in " + Host.texts(list));
	}
}

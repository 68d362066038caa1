/*
 * Drives PhoneBoostActivity against planted running services. runService installs each package
 * other than the app itself, adds its service to the running list handed to the activity manager
 * shadow, and records its process memory in HostActivityManager by pid. openLoaded plants five
 * services and waits for the screen's timers to finish loading. The tests then read rows through
 * Host.texts, toggle checks and press Boost. They check which services remain, the result shown
 * and stored, the reopened screen and the toast when nothing is checked.
 */
package app.phone.speedboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.phone.speedboosterpro.util.AppSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The phone (RAM) boost screen on running apps the activity manager reports. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class PhoneBoostTest {
	/**
	 * Each test instance starts with an empty list; every runService call sets the whole list
	 * again, so services accumulate.
	 */
	private final List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();

	/** A package (installed unless it is the app) whose service runs in process pid. */
	private void runService(String pkg, String label, int pid, int privateDirtyKb, boolean started) {
		Context app = RuntimeEnvironment.getApplication();
		boolean self = pkg.equals(app.getPackageName());
		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = pkg;
		ai.nonLocalizedLabel = label;
		ServiceInfo si = new ServiceInfo();
		si.packageName = pkg;
		// The app's own row uses the real AppNotificationService class and is not installed again,
		// since Host.install already did; other packages get a pkg.Sync service and are installed
		// with it.
		si.name = self ? AppNotificationService.class.getName() : pkg + ".Sync";
		si.applicationInfo = ai;
		if (!self) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = pkg;
			pi.applicationInfo = ai;
			pi.services = new ServiceInfo[] { si };
			shadowOf(app.getPackageManager()).installPackage(pi);
		}
		ActivityManager.RunningServiceInfo rsi = new ActivityManager.RunningServiceInfo();
		rsi.service = new ComponentName(pkg, si.name);
		rsi.pid = pid;
		rsi.process = pkg;
		rsi.started = started;
		// started and FLAG_STARTED agree; the unstarted Idle service has neither and is not
		// listed.
		rsi.flags = started ? ActivityManager.RunningServiceInfo.FLAG_STARTED : 0;
		running.add(rsi);
		// Memory is keyed by pid and read back through HostActivityManager.getProcessMemoryInfo.
		HostActivityManager.privateDirtyKb.put(pid, privateDirtyKb);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
	}

	private static int runningCount() {
		return ((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningServices(Integer.MAX_VALUE).size();
	}

	/** Runs the main looper while the app's timers (real threads) post to it, until done. */
	private static void waitFor(BooleanSupplier done) throws Exception {
		// A 20 s real-time deadline; each round sleeps 5 ms so timer threads can post, then runs
		// 20 ms of looper time, and the final assert fails the test if done never held.
		long end = System.nanoTime() + 20_000_000_000L;
		while (!done.getAsBoolean() && System.nanoTime() < end) {
			Thread.sleep(5);
			Host.run(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Two apps to list (12 MB and 8 MB), and three to leave out; opens the screen until loaded. */
	private PhoneBoostActivity openLoaded() throws Exception {
		Host.install();
		Host.setMachineMemory();
		// Private dirty figures are in kB: 12,288 for Chat and 8,692 for Music.
		runService("com.example.chat", "Chat", 2001, 12 * 1024, true);
		runService("com.example.music", "Music", 2002, 8 * 1024 + 500, true);
		runService("com.example.idle", "Idle", 2003, 30 * 1024, false);
		runService("com.android.systemui", "System UI", 2004, 40 * 1024, true);
		runService(RuntimeEnvironment.getApplication().getPackageName(), "Self", 2005, 50 * 1024, true);
		PhoneBoostActivity a = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.killnow).getVisibility() == View.VISIBLE);
		return a;
	}

	private static View rowOf(Activity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// Only rows attached to the ListView are searched; a row matches if one of its shown texts
		// equals name.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void listsRunningAppsKillsThemAndShowsBoost() throws Exception {
		PhoneBoostActivity a = openLoaded();
		ListView list = (ListView) a.findViewById(R.id.list);
		Set<List<String>> rows = new HashSet<List<String>>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(Host.texts(list.getChildAt(i)));
		}
		// Rows are compared as a set, so their order is free; Music's 8,692 kB shows as 8 M, and
		// the memory total is 12 + 8 = 20.
		assertEquals(Set.of(List.of("Chat", "Memory Used: 12 M", "Stop"),
				List.of("Music", "Memory Used: 8 M", "Stop")), rows);
		assertEquals("20", text(a, R.id.memory));
		assertTrue(Host.texts(a.findViewById(R.id.rel_layout_lower)).contains("Boost"));
		View music = rowOf(a, "Music").findViewById(R.id.child_check);
		// Each click flips Music's check, taking its 8 off the total or putting it back.
		music.performClick();
		assertEquals("12", text(a, R.id.memory));
		music.performClick();
		assertEquals("20", text(a, R.id.memory));
		music.performClick();
		assertEquals("12", text(a, R.id.memory));
		// A row bound again shows its own item's check.
		for (View row : new View[] { rowOf(a, "Music"), rowOf(a, "Chat") }) {
			// Rebinding each row with itself as convertView checks that the adapter sets the check
			// from the item rather than keeping the reused view's state.
			list.getAdapter().getView(list.getPositionForView(row), row, list);
		}
		assertFalse(((ToggleButton) rowOf(a, "Music").findViewById(R.id.child_check)).isChecked());
		assertTrue(((ToggleButton) rowOf(a, "Chat").findViewById(R.id.child_check)).isChecked());

		// Boost kills the checked package through killBackgroundProcesses, which the shadow
		// applies to the service list.
		a.findViewById(R.id.killnow).performClick();
		assertEquals(4, runningCount()); // Chat ended; Music, left unchecked, and the others run on
		assertTrue(((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(9).stream()
				.anyMatch(s -> s.service.getPackageName().equals("com.example.music")));
		waitFor(() -> a.findViewById(R.id.after_rel_mainlayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.rel_layout_parent).getVisibility());
		// Five seconds of looper time let the result animation finish before the text is read.
		Host.run(5000);
		// 12 MB is under 2% of any test machine's RAM, so the gain shown is the 2% floor.
		assertEquals("2.0%\nBoosted", text(a, R.id.after_anim_text2));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_flip2).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.relflip1).getVisibility());
		assertTrue(new AppSharedPrefs(a)
				.getStringValueOnPrefs("phoneboost").endsWith("#2.0"));

		// Opened again within the minute, the screen shows the stored result at once.
		Host.run(30000);
		PhoneBoostActivity again = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.after_rel_mainlayout).getVisibility());
		assertEquals("2.0%\nBoosted", text(again, R.id.after_anim_text2));
		waitFor(() -> again.findViewById(R.id.killnow).getVisibility() == View.VISIBLE); // its timers done
		// The back button on the result view finishes the screen and starts MainActivity.
		again.findViewById(R.id.imageViewback_afteranim).performClick();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nothingCheckedGivesToastAndKillsNothing() throws Exception {
		PhoneBoostActivity a = openLoaded();
		// Both rows start checked, so one click each clears them and the total falls to 0.
		rowOf(a, "Chat").findViewById(R.id.child_check).performClick();
		rowOf(a, "Music").findViewById(R.id.child_check).performClick();
		assertEquals("0", text(a, R.id.memory));
		a.findViewById(R.id.killnow).performClick();
		assertEquals("None of application selected to kill", ShadowToast.getTextOfLatestToast());
		// All five planted services still run.
		assertEquals(5, runningCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_layout_parent).getVisibility());
	}
}

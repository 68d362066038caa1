/*
 * Static helpers that set up Robolectric's Android for the app's tests and then drive it. A test
 * calls install first, which grants permissions, records the app's size and registers the data
 * partition's space. It then adds other apps with installApp and apk, sets memory with setMemory
 * or setMachineMemory, and moves time with run. follow builds the activities the app has asked to
 * start, and texts reads what a screen shows. All state is Robolectric's: its application, the
 * package manager shadow and its static size map, the activity manager shadow and the StatFs
 * registry.
 */
package app.phone.speedboosterpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Android's part, as the start and the tests need it: the app installed with the permissions its
 * manifest asks for (granted at install below target 23) and its package size, usage access not
 * yet allowed, the data partition's figures, memory figures, and the activity manager creating
 * each activity the app starts.
 */
public class Host {

	/**
	 * Grants the manifest's permissions, as Android does at install for a target below 23 (but the
	 * usage access, which only the user allows), records the package's size (its resource package)
	 * and gives the data partition this machine's figures.
	 */
	public static Application install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// GET_PERMISSIONS fills requestedPermissions from the merged manifest; each one is granted
		// except PACKAGE_USAGE_STATS, which is left to its app op below.
		PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		for (String permission : info.requestedPermissions) {
			if (!permission.equals(Manifest.permission.PACKAGE_USAGE_STATS)) {
				shadowOf(app).grantPermissions(permission);
			}
		}
		// MODE_DEFAULT leaves usage access as on a fresh install; the op is keyed by the app's uid
		// and package name.
		AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, info.applicationInfo.uid,
				app.getPackageName(), AppOpsManager.MODE_DEFAULT);
		Properties config = new Properties();
		// The Android Gradle plugin's unit-test config names the compiled resource package; that
		// file's length becomes the code size the package manager reports for the app.
		config.load(Host.class.getResourceAsStream("/com/android/tools/test_config.properties"));
		PackageStats stats = new PackageStats(app.getPackageName());
		stats.codeSize = new File(config.getProperty("android_resource_apk")).length();
		setPackageSize(stats);
		File data = app.getDataDir();
		// ShadowStatFs counts in 4096-byte blocks, so each byte figure of the disk holding the
		// data directory is divided by 4096; a 256 GiB disk gives 67,108,864 blocks.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (data.getTotalSpace() / 4096),
				(int) (data.getFreeSpace() / 4096), (int) (data.getUsableSpace() / 4096));
		return app;
	}

	/** An installed package's sizes, as the package manager reports them, its other data kept. */
	public static void setPackageSize(PackageStats stats) {
		// Reaches Robolectric's static packageStatsMap by reflection; entries are keyed by
		// packageName, so a second call for the same package replaces the first.
		Map<String, PackageStats> sizes = ReflectionHelpers.getStaticField(ShadowPackageManager.class,
				"packageStatsMap");
		sizes.put(stats.packageName, stats);
	}

	/** Memory figures as the activity manager reports them, in bytes. */
	public static void setMemory(long totalBytes, long availBytes) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.totalMem = totalBytes;
		mi.availMem = availBytes;
		// The low-memory line is a tenth of the total: with 8,000,000,000 bytes total the
		// threshold is 800,000,000, so 500,000,000 available sets lowMemory.
		mi.threshold = totalBytes / 10;
		mi.lowMemory = availBytes < mi.threshold;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setMemoryInfo(mi);
	}

	/** This machine's memory (/proc/meminfo MemTotal and MemAvailable) as the device's. */
	public static void setMachineMemory() throws Exception {
		// /proc/meminfo reports kB, so each figure is multiplied by 1024 to give the bytes
		// setMemory takes.
		setMemory(meminfoKb("MemTotal:") * 1024, meminfoKb("MemAvailable:") * 1024);
	}

	/** A figure of this machine's /proc/meminfo, in kB ("MemTotal:" and the like). */
	public static long meminfoKb(String key) throws Exception {
		try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
			String line;
			// Skips lines until one starts with the key; the key's trailing colon keeps it from
			// matching a longer name that begins the same way.
			while (!(line = r.readLine()).startsWith(key)) {
			}
			// A line such as "MemTotal:   16318460 kB" splits on runs of whitespace into the
			// label, 16318460 and the unit, so index 1 is the number.
			return Long.parseLong(line.split("\\s+")[1]);
		}
	}

	/** Another installed app with a launcher activity, and its sizes. */
	public static void installApp(String pkg, String label, String version, int flags, PackageStats stats) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.processName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		// FLAG_INSTALLED is always added, whatever flags the caller passes.
		info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
		pm.addPackage(info, stats);
		// The launcher activity is pkg plus ".Main", given a MAIN and LAUNCHER filter, so queries
		// for launchable apps find the package.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** A real .apk archive at out, packaged by Debian's aapt from a manifest with a label and version (none if null). */
	public static File apk(File out, String pkg, String label, String version) throws Exception {
		out.getParentFile().mkdirs();
		File manifest = new File(Files.createTempDirectory("apk").toFile(), "AndroidManifest.xml");
		Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
				+ " package=\"" + pkg + "\"" + (version == null ? "" : " android:versionName=\"" + version + "\"") + ">"
				+ "<application android:label=\"" + label + "\"/></manifest>").getBytes("UTF-8"));
		// -f overwrites an existing out, -I links against the framework resources installed on the
		// machine, and inheritIO sends aapt's messages to the test output; aapt and that framework
		// package must be present.
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath()).inheritIO().start();
		// Any nonzero exit status becomes an exception naming the archive, failing the calling
		// test.
		if (aapt.waitFor() != 0) {
			throw new IllegalStateException("aapt could not package " + out);
		}
		return out;
	}

	/** Runs the main looper for the given time, as the clock moves on. */
	public static void run(long millis) {
		// idleFor moves the main looper's clock forward by millis and runs every task that falls
		// due on the way, delayed posts included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Creates each activity the app has asked to start, as the activity manager would, and returns
	 * the last one (or the given one when none was asked for).
	 */
	public static Activity follow(Activity current) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		// Polling until null drains the queue; an activity built inside the loop may start
		// another, which the next poll picks up, so a chain of screens is followed to its end.
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			// Intents with no explicit component, or aimed at another package, are dropped, since
			// only the app's own classes are loaded and built here.
			if (next.getComponent() == null
					|| !next.getComponent().getPackageName().equals(app.getPackageName())) {
				continue;
			}
			// setup runs create, start, post-create and resume and makes the activity visible, so
			// the returned activity is on screen.
			current = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		return current;
	}

	/** The texts of the shown TextViews (buttons included) under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// An INVISIBLE or GONE view ends the walk for its whole subtree, so hidden children are
		// never read.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			// Buttons are TextViews, so their labels count; text is trimmed and blank text left
			// out.
			String text = ((TextView) view).getText().toString().trim();
			if (!text.isEmpty()) {
				out.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children come in index order after the view's own text, giving a depth-first,
			// pre-order list.
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}

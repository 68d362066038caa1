package app.phone.speedboosterpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
		PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		for (String permission : info.requestedPermissions) {
			if (!permission.equals(Manifest.permission.PACKAGE_USAGE_STATS)) {
				shadowOf(app).grantPermissions(permission);
			}
		}
		AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, info.applicationInfo.uid,
				app.getPackageName(), AppOpsManager.MODE_DEFAULT);
		Properties config = new Properties();
		config.load(Host.class.getResourceAsStream("/com/android/tools/test_config.properties"));
		PackageStats stats = new PackageStats(app.getPackageName());
		stats.codeSize = new File(config.getProperty("android_resource_apk")).length();
		Map<String, PackageStats> sizes = ReflectionHelpers.getStaticField(ShadowPackageManager.class,
				"packageStatsMap");
		sizes.put(app.getPackageName(), stats);
		File data = app.getDataDir();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (data.getTotalSpace() / 4096),
				(int) (data.getFreeSpace() / 4096), (int) (data.getUsableSpace() / 4096));
		return app;
	}

	/** Memory figures as the activity manager reports them, in bytes. */
	public static void setMemory(long totalBytes, long availBytes) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.totalMem = totalBytes;
		mi.availMem = availBytes;
		mi.threshold = totalBytes / 10;
		mi.lowMemory = availBytes < mi.threshold;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setMemoryInfo(mi);
	}

	/** This machine's memory (/proc/meminfo MemTotal and MemAvailable) as the device's. */
	public static void setMachineMemory() throws Exception {
		long total = 0, avail = 0;
		try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
			String line;
			while ((line = r.readLine()) != null) {
				String[] f = line.split("\\s+");
				if (f[0].equals("MemTotal:")) {
					total = Long.parseLong(f[1]) * 1024;
				} else if (f[0].equals("MemAvailable:")) {
					avail = Long.parseLong(f[1]) * 1024;
				}
			}
		}
		setMemory(total, avail);
	}

	/** Runs the main looper for the given time, as the clock moves on. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Creates each activity the app has asked to start, as the activity manager would, and returns
	 * the last one (or the given one when none was asked for).
	 */
	public static Activity follow(Activity current) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent() == null
					|| !next.getComponent().getPackageName().equals(app.getPackageName())) {
				continue;
			}
			current = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		return current;
	}

	/** The texts of the shown TextViews (buttons included) under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (!text.isEmpty()) {
				out.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}

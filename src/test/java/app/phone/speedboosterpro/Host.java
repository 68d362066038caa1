package app.phone.speedboosterpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Android's part, as the start and the tests need it: the app installed with the permissions its
 * manifest asks for (granted at install below target 23), memory figures, and the activity manager
 * creating each activity the app starts.
 */
public class Host {

	/** Grants the manifest's permissions, as Android does at install for a target below 23. */
	public static Application install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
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

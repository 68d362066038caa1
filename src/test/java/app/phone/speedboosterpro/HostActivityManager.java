/*
 * A Robolectric shadow of ActivityManager that tests switch on through @Config. Tests fill
 * privateDirtyKb by pid before a screen asks for process memory. Killing a package's background
 * processes removes its entries from the service and process lists the base shadow returns, so
 * later queries see it gone.
 */
package app.phone.speedboosterpro;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity manager's part that Robolectric leaves out: each process's memory (private dirty
 * kB, set per pid), and killBackgroundProcesses ending the package's running services and
 * processes, as Android does. Use with @Config(shadows = HostActivityManager.class).
 */
@Implements(ActivityManager.class)
public class HostActivityManager extends ShadowActivityManager {
	/**
	 * Maps pid to private dirty kB; static, so it lasts across tests until reset clears it.
	 */
	public static final Map<Integer, Integer> privateDirtyKb = new HashMap<Integer, Integer>();

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] out = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			out[i] = new Debug.MemoryInfo();
			Integer kb = privateDirtyKb.get(pids[i]);
			// Unknown pids report 0; results come one per pid, in the order given.
			out[i].otherPrivateDirty = kb == null ? 0 : kb;
		}
		return out;
	}

	@Implementation
	@Override
	protected void killBackgroundProcesses(String packageName) {
		// The base shadow's handling runs first; then the current lists are copied, filtered and
		// set back.
		super.killBackgroundProcesses(packageName);
		List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>(
				getRunningServices(Integer.MAX_VALUE));
		services.removeIf(s -> s.service.getPackageName().equals(packageName));
		setServices(services);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>(
				getRunningAppProcesses());
		// A process goes if its name is the package or its pkgList contains it.
		processes.removeIf(p -> p.processName.equals(packageName)
				|| (p.pkgList != null && java.util.Arrays.asList(p.pkgList).contains(packageName)));
		setProcesses(processes);
	}

	@Resetter
	public static void reset() {
		// Robolectric runs this between tests; clearing the map keeps one test's pids out of the
		// next.
		ShadowActivityManager.reset();
		privateDirtyKb.clear();
	}
}

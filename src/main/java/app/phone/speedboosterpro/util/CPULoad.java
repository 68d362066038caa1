/*
 * Derives CPU load from the aggregate cpu line of /proc/stat: readTicks sums counters 1 to 8 as
 * the total and subtracts idle and I/O wait to get busy; readUsage reports the share since boot,
 * and readCPUUsage the change since its last call through static state shared by all instances.
 */
package app.phone.speedboosterpro.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads the CPU time counters of /proc/stat's first line.
 */
public class CPULoad {
	/** The busy and total counters of the last readCPUUsage, so the next one measures the interval. */
	private static long lastBusy;
	private static long lastTotal;

	/**
	 * Returns {usage, total, free} in percent of the CPU time since boot: busy, all (100) and idle
	 * (idle plus I/O wait); all 0 when the counters can't be read.
	 */
	public double[] readUsage() {
		long[] ticks = readTicks();
		if (ticks[1] <= 0) {
			return new double[3];
		}
		double usage = 100.0 * ticks[0] / ticks[1];
		return new double[] { usage, 100, 100 - usage };
	}

	/** {busy, all} ticks since boot. */
	private static long[] readTicks() {
		long[] ticks = new long[2];
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
			// fields[0] is the cpu label, so counters start at index 1, and fields 4 and 5 are the
			// idle and I/O wait counters.
			String[] fields = reader.readLine().trim().split("\\s+");
			reader.close();
			// Example: counters 10 0 5 80 5 0 0 0 give a total of 100 and busy 100 - 80 - 5 = 15,
			// so readUsage returns 15 percent.
			for (int i = 1; i < fields.length && i <= 8; i++) {
				ticks[1] += Long.parseLong(fields[i]);
			}
			ticks[0] = ticks[1] - Long.parseLong(fields[4]) - Long.parseLong(fields[5]);
		} catch (Exception e) {
		}
		// After a read or parse failure the array is returned as it stands; a zero total is what
		// both callers treat as no data.
		return ticks;
	}

	/**
	 * The busy share (0 to 1) of the CPU time since the previous call, or since boot on the first.
	 */
	public float readCPUUsage() {
		long[] now = readTicks();
		long busy = now[0] - lastBusy;
		long total = now[1] - lastTotal;
		// With no elapsed ticks the baseline is kept, so the next call still measures from the
		// last good reading.
		if (total <= 0) {
			return 0;
		}
		lastBusy = now[0];
		lastTotal = now[1];
		return (float) busy / total;
	}
}

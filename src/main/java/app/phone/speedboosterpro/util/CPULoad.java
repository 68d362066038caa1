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
	 * Returns {usage, total, free}: busy, all and idle (idle plus I/O wait) ticks since boot.
	 */
	public double[] readUsage() {
		double[] usage = new double[3];
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
			String[] fields = reader.readLine().trim().split("\\s+");
			reader.close();
			long total = 0;
			for (int i = 1; i < fields.length && i <= 8; i++) {
				total += Long.parseLong(fields[i]);
			}
			long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
			usage[0] = total - idle;
			usage[1] = total;
			usage[2] = idle;
		} catch (Exception e) {
		}
		return usage;
	}

	/**
	 * The busy share (0 to 1) of the CPU time since the previous call, or since boot on the first.
	 */
	public float readCPUUsage() {
		double[] now = readUsage();
		long busy = (long) now[0] - lastBusy;
		long total = (long) now[1] - lastTotal;
		if (total <= 0) {
			return 0;
		}
		lastBusy = (long) now[0];
		lastTotal = (long) now[1];
		return (float) busy / total;
	}
}

/*
 * Builds a list of storage paths: the primary external storage if it exists, then each readable
 * mount point under /storage from /proc/mounts, skipping the primary path itself and any of its
 * parents.
 */
package app.phone.speedboosterpro.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's storage: the primary external storage, then each other volume that
 * /proc/mounts names under /storage, where Android mounts storage volumes.
 */
public class StorageUtils {

	public static class StorageInfo {
		public final String path;

		StorageInfo(String path) {
			this.path = path;
		}
	}

	public static List<StorageInfo> getStorageList() {
		List<StorageInfo> list = new ArrayList<StorageInfo>();
		String primary = Environment.getExternalStorageDirectory().getPath();
		if (new File(primary).exists()) {
			list.add(new StorageInfo(primary));
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split(" ");
				// Appending a slash before the prefix test compares whole path segments: with
				// primary /storage/emulated/0, /storage/emulated is skipped but /storage/emu is
				// kept.
				if (fields.length > 1 && fields[1].startsWith("/storage/") && !(primary + "/").startsWith(fields[1] + "/")
						&& new File(fields[1]).canRead()) {
					list.add(new StorageInfo(fields[1]));
				}
			}
			reader.close();
		} catch (Exception e) {
		}
		// If /proc/mounts cannot be read, the list holds only the primary entry, or nothing.
		return list;
	}
}

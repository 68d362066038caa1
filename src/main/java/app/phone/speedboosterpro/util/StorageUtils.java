package app.phone.speedboosterpro.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's storage: the primary external storage, then each other volume mounted under
 * /storage or /mnt that /proc/mounts names.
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
				if (fields.length > 1 && (fields[1].startsWith("/storage/") || fields[1].startsWith("/mnt/"))
						&& !fields[1].equals(primary) && new File(fields[1]).canRead()) {
					list.add(new StorageInfo(fields[1]));
				}
			}
			reader.close();
		} catch (Exception e) {
		}
		return list;
	}
}

/*
 * Tests the memory boost screen in two ways. The first plants junk files on the test's external
 * storage and installs an app with system cache. It opens MemoryBoostActivity, advancing the main
 * looper while the background scan posts, and checks the four groups: app cache, system cache,
 * empty folders and archives. It then boosts, checks which files are gone, that the screen's
 * timers end, and that a reopened screen shows the result. The second builds ExpandableListAdapter
 * by hand and traces the shown total as rows and groups are toggled, and how each group's rows are
 * drawn.
 */
package app.phone.speedboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.phone.speedboosterpro.util.AppSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MemoryBoostTest {
	private static final int MB = 1024 * 1024;

	@Test
	public void scanListsJunkAndBoostDeletesTheSelected() throws Exception {
		// install registers the permissions and the data partition's space before the screen reads
		// them.
		Host.install();
		File root = Environment.getExternalStorageDirectory();
		PackageStats stats = new PackageStats("com.example.notes");
		stats.cacheSize = 3 * MB;
		// The 3 MB cacheSize in this package's stats is what the system cache group lists for the
		// app.
		Host.installApp("com.example.notes", "Notes", "1.2", 0, stats);
		File cache = new File(root, "Android/data/com.example.notes/cache");
		cache.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(cache, "a.tmp"))) {
			// The 2 MB written here becomes the app cache row for this folder.
			out.write(new byte[2 * MB]);
		}
		File empty = new File(root, "Download/old");
		empty.mkdirs();
		// Both archives carry the installed package: notes.apk has the installed version 1.2,
		// notes-0.9.apk another one.
		File same = Host.apk(new File(root, "Download/notes.apk"), "com.example.notes", "Notes", "1.2");
		File other = Host.apk(new File(root, "notes-0.9.apk"), "com.example.notes", "Notes", "0.9");
		// A partly downloaded archive, which the package manager cannot read, is passed over.
		try (FileOutputStream out = new FileOutputStream(new File(root, "Download/x.apk"))) {
			out.write(new byte[] { 1, 2, 3 });
		}
		// Threads alive now are remembered, so the timers the screen starts can be told apart at
		// the end.
		Set<Thread> before = Thread.getAllStackTraces().keySet();

		ActivityController<MemoryBoostActivity> screen = Robolectric.buildActivity(MemoryBoostActivity.class).setup();
		MemoryBoostActivity a = screen.get();
		View boost = a.findViewById(R.id.tapboost);
		// Each round moves looper time on by 100 ms and sleeps 20 ms of real time so the scan
		// threads can post; 500 rounds cap the wait at 50 s of looper time.
		for (int i = 0; i < 500 && boost.getVisibility() != View.VISIBLE; i++) {
			Host.run(100);
			Thread.sleep(20);
		}
		assertEquals(View.VISIBLE, boost.getVisibility());
		// 2 MB of app cache, 3 MB of system cache; the folder and the .apk add under 0.01 MB.
		assertEquals("5.00", ((TextView) a.findViewById(R.id.memory)).getText().toString());
		ExpandableListView list = a.findViewById(R.id.expandableListView1);
		ExpandableListAdapter adapter = (ExpandableListAdapter) list.getExpandableListAdapter();
		// Children are looked up by path because the scan can list more rows than the test
		// planted.
		assertEquals(2L * MB, row(adapter, 0, cache.getPath()).getApp_mem());
		assertEquals(3L * MB, ((app_model) adapter.getChild(1, 0)).getApp_mem());
		assertTrue(row(adapter, 2, empty.getPath()).isSelected());
		// The archive whose version matches the installed app gets id "-002" and is preselected;
		// the other version gets "-001" and is not.
		assertEquals("-002", row(adapter, 3, same.getPath()).getApp_id());
		assertTrue(row(adapter, 3, same.getPath()).isSelected());
		assertEquals("-001", row(adapter, 3, other.getPath()).getApp_id());
		assertFalse(row(adapter, 3, other.getPath()).isSelected());

		// Rows the scan found outside the test's storage (other mounts of this machine) are kept.
		for (int g = 2; g < 4; g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (!((app_model) adapter.getChild(g, c)).getApp_Path().startsWith(root.getPath())) {
					// Clicking a freshly inflated child row flips the selection of the app_model
					// it binds, the same object the boost reads, so these rows are not deleted.
					adapter.getChildView(g, c, false, null, list).findViewById(R.id.toggleButton1).performClick();
				}
			}
		}
		boost.performClick();
		TextView result = a.findViewById(R.id.after_anim_text2);
		for (int i = 0; i < 500 && !result.getText().toString().endsWith("Boosted"); i++) {
			Host.run(100);
			Thread.sleep(20);
		}
		assertTrue(result.getText().toString().endsWith("Boosted"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.after_rel_mainlayout).getVisibility());
		// The cache folder is emptied but kept, since list() returns an empty array rather than
		// null; the empty folder and the matching archive were selected and deleted, while the
		// unselected older archive remains.
		assertEquals(0, cache.list().length);
		assertFalse(empty.exists());
		assertFalse(same.exists());
		assertTrue(other.exists());
		String[] stored = new AppSharedPrefs(a).getStringValueOnPrefs("memboost").split("#");
		assertEquals(500f / a.storageTotal, Float.parseFloat(stored[1]), 1f / a.storageTotal);
		// Leaving the screen ends its timers.
		screen.pause().stop().destroy();
		for (Thread timer : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" plus a number; each new one gets a second
			// to stop after destroy.
			if (timer.getName().startsWith("Timer-") && !before.contains(timer)) {
				timer.join(1000);
				assertFalse(timer.isAlive());
			}
		}

		// Within the minute, the screen opens on the result.
		MemoryBoostActivity again = Robolectric.buildActivity(MemoryBoostActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.after_rel_mainlayout).getVisibility());
		assertTrue(((TextView) again.findViewById(R.id.after_anim_text2)).getText().toString()
				.endsWith("Boosted"));
	}

	@Test
	public void togglesFollowTheGroupAndChildRule() {
		// Expected totals start from 15 MB selected: 1 + 2 in group 0, 4 in group 1, 0 in group 2
		// and 8 in group 3, whose 16 MB child starts unselected.
		Context c = RuntimeEnvironment.getApplication();
		ArrayList<group_model> groups = new ArrayList<group_model>();
		ArrayList<List<app_model>> children = new ArrayList<List<app_model>>();
		for (String name : new String[] { "Cache", "System Cache", "Empty Folder", "Obsolated Apk" }) {
			groups.add(new group_model(name, true));
		}
		children.add(Arrays.asList(item("0", MB, true), item("0", 2 * MB, true)));
		children.add(Arrays.asList(item("app", 4 * MB, true)));
		children.add(Arrays.asList(item("-111", 0, true)));
		children.add(Arrays.asList(item("-002", 8 * MB, true), item("-001", 16 * MB, false)));
		TextView memory = new TextView(c);
		ExpandableListAdapter adapter = new ExpandableListAdapter(c, groups, children, memory);
		FrameLayout parent = new FrameLayout(c);

		// Clearing one child takes 1 MB off (14) and clears its group; setting it again restores
		// 15 and the group.
		toggle(adapter.getChildView(0, 0, false, null, parent));
		assertFalse(groups.get(0).isSelected());
		assertEquals("14.00", memory.getText().toString());
		toggle(adapter.getChildView(0, 0, false, null, parent));
		assertTrue(groups.get(0).isSelected());
		assertEquals("15.00", memory.getText().toString());
		// A group toggle sets all its children: off takes 1 + 2 MB away (12), and on brings both
		// back.
		toggle(adapter.getGroupView(0, true, null, parent));
		assertFalse(children.get(0).get(0).isSelected() || children.get(0).get(1).isSelected());
		assertEquals("12.00", memory.getText().toString());
		toggle(adapter.getGroupView(0, true, null, parent));
		assertTrue(children.get(0).get(0).isSelected() && children.get(0).get(1).isSelected());
		// The selected child of a partly selected group counts in a group toggle's total too.
		toggle(adapter.getChildView(0, 0, false, null, parent));
		// Group 3 goes off with its 8 MB child, leaving group 0's second child (2 MB) plus group 1
		// (4 MB), so 6.
		toggle(adapter.getGroupView(3, true, null, parent));
		assertEquals("6.00", memory.getText().toString());
		// Clearing group 1 (4 MB) and then group 0's last selected child (2 MB) leaves nothing.
		toggle(adapter.getGroupView(1, true, null, parent));
		toggle(adapter.getChildView(0, 1, false, null, parent));
		assertEquals("0.00", memory.getText().toString());
		// Group 0, now unselected, goes on (3 MB) and off again, so the round trip returns to 0.
		toggle(adapter.getGroupView(0, true, null, parent));
		toggle(adapter.getGroupView(0, true, null, parent));
		assertEquals("0.00", memory.getText().toString());

		// System cache rows have no toggle of their own; folder rows hide the icon and show the
		// path as text.
		assertEquals(View.GONE, adapter.getChildView(1, 0, false, null, parent)
				.findViewById(R.id.toggleButton1).getVisibility());
		View folder = adapter.getChildView(2, 0, false, null, parent);
		assertEquals(View.GONE, folder.findViewById(R.id.imageView_item1).getVisibility());
		assertEquals("/x/-111", text(folder));
		// The row reused for another group's child shows its icon again.
		assertEquals(View.VISIBLE, adapter.getChildView(0, 0, false, folder, parent)
				.findViewById(R.id.imageView_item1).getVisibility());
		// The archive id decides the suffix: "-002" reads Installed and "-001" Not Installed.
		assertTrue(text(adapter.getChildView(3, 0, false, null, parent)).endsWith(" [Installed]"));
		assertTrue(text(adapter.getChildView(3, 1, false, null, parent)).endsWith(" [Not Installed]"));
	}

	private static app_model item(String id, long bytes, boolean selected) {
		app_model m = new app_model();
		m.setApp_name(id);
		m.setApp_id(id);
		m.setApp_mem(bytes);
		// The path is "/x/" plus the id, which folder rows show as their text.
		m.setApp_Path("/x/" + id);
		m.setSelected(selected);
		return m;
	}

	private static void toggle(View row) {
		row.findViewById(R.id.toggleButton1).performClick();
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.textView_item2)).getText().toString();
	}

	private static app_model row(ExpandableListAdapter adapter, int group, String path) {
		for (int c = 0; c < adapter.getChildrenCount(group); c++) {
			app_model m = (app_model) adapter.getChild(group, c);
			if (path.equals(m.getApp_Path())) {
				return m;
			}
		}
		// A missing path fails the test with that path named.
		throw new AssertionError("not listed: " + path);
	}


}

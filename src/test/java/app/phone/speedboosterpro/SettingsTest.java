/*
 * Drives the settings screen. Each reminder toggle must open with the value stored in
 * AppSharedPrefs and store the opposite when clicked. The floating-widget toggle depends on the
 * app's usage-stats permission, set through the shadow AppOpsManager. Without the permission,
 * turning it on shows a dialog: No undoes the toggle, while Yes stores true, opens the
 * usage-access settings and starts FloatWindow. With the permission, the toggle stores its state
 * directly.
 */
package app.phone.speedboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.widget.ToggleButton;

import app.phone.speedboosterpro.util.AppSharedPrefs;
import app.phone.speedboosterpro.util.FloatWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The toggles load and save; the floating toggle asks for usage access or starts the bubble. */
	@Test
	public void togglesLoadSaveAndFloatingWidget() throws Exception {
		Application app = Host.install();
		AppSharedPrefs prefs = new AppSharedPrefs(app);
		// ids and keys are parallel arrays: the toggle at index i saves under keys[i].
		int[] ids = {R.id.tgl_junk_reminder, R.id.tgl_low_reminder, R.id.tgl_task_reminder, R.id.tgl_cpu_reminder};
		String[] keys = {prefs.JUNK_REMINDER_ENABLE, prefs.LOW_SPACE_REMINDER_ENABLE, prefs.TASK_REMINDER_ENABLE,
				prefs.CPU_REMINDER_ENABLE};
		for (int i = 0; i < keys.length; i++) {
			// The values alternate (true, false, true, false), so a toggle wired to the wrong key
			// would open in the wrong state.
			prefs.setBooleanValueOnPrefs(keys[i], i % 2 == 0);
		}
		// MODE_DEFAULT leaves usage access ungranted.
		setUsageAccess(app, AppOpsManager.MODE_DEFAULT);
		AppSetting setting = Robolectric.buildActivity(AppSetting.class).setup().get();

		for (int i = 0; i < ids.length; i++) {
			ToggleButton toggle = setting.findViewById(ids[i]);
			assertEquals(keys[i], i % 2 == 0, toggle.isChecked());
			toggle.performClick();
			assertEquals(keys[i], i % 2 != 0, prefs.getBooleanValueOnPrefs(keys[i]));
		}

		// Without usage access: the warning dialog; No unchecks and stores false.
		ToggleButton floating = setting.findViewById(R.id.tgl_floating_reminder);
		floating.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_neg).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(floating.isChecked());
		assertFalse(prefs.getBooleanValueOnPrefs(prefs.SHOW_FLOATING_WIDGET));
		// Refusing must not start the bubble service.
		assertNull(shadowOf(setting).getNextStartedService());
		// Yes stores true, opens the usage-access settings and starts the bubble.
		floating.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertTrue(prefs.getBooleanValueOnPrefs(prefs.SHOW_FLOATING_WIDGET));
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(setting).getNextStartedActivity().getAction());
		assertEquals(FloatWindow.class.getName(), shadowOf(setting).getNextStartedService().getComponent().getClassName());
		// Opened again, still without access: the stored flag is reset and its toggle opens off.
		AppSetting reopened = Robolectric.buildActivity(AppSetting.class).setup().get();
		assertFalse(((ToggleButton) reopened.findViewById(R.id.tgl_floating_reminder)).isChecked());
		assertFalse(prefs.getBooleanValueOnPrefs(prefs.SHOW_FLOATING_WIDGET));

		// With access: off stores false; on stores true and starts the bubble at once.
		setUsageAccess(app, AppOpsManager.MODE_ALLOWED);
		// Still the first screen's toggle; with access, each click stores the new state and shows
		// no dialog.
		floating.performClick();
		assertFalse(prefs.getBooleanValueOnPrefs(prefs.SHOW_FLOATING_WIDGET));
		floating.performClick();
		assertTrue(prefs.getBooleanValueOnPrefs(prefs.SHOW_FLOATING_WIDGET));
		assertEquals(FloatWindow.class.getName(), shadowOf(setting).getNextStartedService().getComponent().getClassName());

		// Back and the back arrow return to the dashboard.
		DashboardTest.pressBack(setting);
		assertTrue(setting.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.findViewById(R.id.img_back_button).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Sets the usage-stats op mode for this app's uid and package.
	 */
	private static void setUsageAccess(Application app, int mode) {
		AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), mode);
	}
}

/*
 * Wraps one private SharedPreferences file for the app's flags and strings; each setter writes
 * with commit, so a read right after a set already sees the new value.
 */
package app.phone.speedboosterpro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and stored results. Missing booleans read false and missing strings read the
 * literal "null", which callers compare against.
 */
public class AppSharedPrefs {
	private static final String PREF_NAME = "app_prefs";
	/**
	 * Key names are instance fields, so callers reach them through an AppSharedPrefs object, as in
	 * prefs.SHOW_ONE.
	 */
	public final String SHOW_ONE = "show_one";
	public final String SHOW_FLOATING_WIDGET = "show_floating_widget";
	public final String JUNK_REMINDER_ENABLE = "junk_reminder_enable";
	public final String LOW_SPACE_REMINDER_ENABLE = "low_space_reminder_enable";
	public final String TASK_REMINDER_ENABLE = "task_reminder_enable";
	public final String CPU_REMINDER_ENABLE = "cpu_reminder_enable";
	private SharedPreferences sp;

	public AppSharedPrefs(Context context) {
		sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBooleanValueOnPrefs(String name) {
		return sp.getBoolean(name, false);
	}

	public void setBooleanValueOnPrefs(String name, boolean value) {
		// commit writes synchronously before returning; its boolean result is dropped.
		sp.edit().putBoolean(name, value).commit();
	}

	public String getStringValueOnPrefs(String name) {
		return sp.getString(name, "null");
	}

	public void setStringValueOnPrefs(String name, String value) {
		sp.edit().putString(name, value).commit();
	}
}

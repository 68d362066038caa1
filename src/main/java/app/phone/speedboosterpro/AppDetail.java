/*
 * Holds one running app's row data for the boost lists; fields are public and read or written
 * directly, with getters only for memory and the check flag.
 */
package app.phone.speedboosterpro;

import android.graphics.drawable.Drawable;

/**
 * One running app: its package, label, icon, private dirty memory in MB, the pid it was measured
 * in, and whether it is checked for killing.
 */
public class AppDetail {
	public String packageName;
	public String appName;
	public Drawable icon;
	public int memory;
	public int appID;
	public boolean check;

	public int getMemory() {
		return memory;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}

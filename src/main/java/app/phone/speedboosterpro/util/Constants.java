/*
 * Shared integer constants: three distinct mode codes from 0 to 2, a notification id and a timeout
 * interval.
 */
package app.phone.speedboosterpro.util;

public class Constants {
	
	  public static final int MODE_Enabled = 0;
	    public static final int MODE_Disabled = 1;
	    public static final int MODE_ConditionalToggle = 2;
	    public static final int NOTIFICATION_ForegroundService = 1;
	    public static final int INTERVAL_ForegroundTimeout = 1000;
}

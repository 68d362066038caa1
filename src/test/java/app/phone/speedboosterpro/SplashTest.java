/*
 * Checks the splash screen: on creation it copies the device id, Android id and a user agent into
 * static fields, and after a delay it starts MainActivity and finishes.
 */
package app.phone.speedboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void splashRecordsIdsEndsAndOpensDashboard() throws Exception {
		Application app = Host.install();
		// Both ids are set before setup() because the activity reads them while it is created.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ActivityController<Splash_Call_Activity> splash = Robolectric.buildActivity(Splash_Call_Activity.class)
				.setup();
		assertEquals("356938035643809", Splash_Call_Activity.AD_IMEI);
		assertEquals("9774d56d682e549c", Splash_Call_Activity.AD_AID);
		// The user agent must not be the four-letter text "null", which String.valueOf gives for a
		// null.
		assertNotEquals("null", Splash_Call_Activity.AD_USERAGENT);
		// Moves the looper on 2000 ms so the splash's delayed hand-off runs.
		Host.run(2000);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}
}

/*
 * Robolectric tests of the battery screen and the service it binds: a sticky
 * ACTION_BATTERY_CHANGED carries the readings, the real glboosterService binder reaches the
 * activity's connection, and the tests sleep in real time and call Host.run until the screen shows
 * them. A third test checks the service's single overlay and its clean-up on destroy.
 */
package app.phone.speedboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BatteryOptimizeTest {

	/** The bound service's readings of the sticky battery broadcast, unplugged then plugged; Optimize. */
	@Test
	public void showsTheBroadcastReadingsThenChargingWhenPlugged() throws Exception {
		Application app = Host.install();
		// Sticky, so a receiver registered later still gets this reading at once.
		app.sendStickyBroadcast(battery(45, 0));
		// Android's part: the real service the activity binds, its binder handed to the connection
		glboosterService service = Robolectric.buildService(glboosterService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, glboosterService.class), service.onBind(null));
		BatteryOptimizeActivity activity = Robolectric.buildActivity(BatteryOptimizeActivity.class).setup().get();
		TextView level = activity.findViewById(R.id.Level);
		// The fill bar grows on a java.util.Timer (real time); the readings follow on the next tick.
		for (int i = 0; i < 500 && level.getText().length() == 0; i++) {
			Thread.sleep(20);
			Host.run(100);
		}
		// Level 45 of scale 100.
		assertEquals("45% Battery", level.getText().toString());
		// Robolectric's framework power profile gives battery.capacity 1000 mAh.
		assertEquals("450.0mAh", text(activity, R.id.capacity));
		// The voltage extra of 4123 mV shows as 4.123 V, and the temperature extra of 312 tenths
		// of a degree as 31.2.
		assertEquals("4.123 V", text(activity, R.id.Voltage));
		assertEquals("31.2 c", text(activity, R.id.temprature));
		assertEquals("3 h : 45 m Time left", text(activity, R.id.RemainingTime));

		// Same level, now plugged into USB: the screen hides the remaining time and shows the
		// charging time instead.
		app.sendStickyBroadcast(battery(45, BatteryManager.BATTERY_PLUGGED_USB));
		Host.run(1000);
		assertEquals(View.GONE, activity.findViewById(R.id.RemainingTime).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.chargeTime).getVisibility());
		assertEquals("1 h : 31 m Charging left", text(activity, R.id.chargeTime));

		// Optimize with no other app running still shows its result.
		activity.findViewById(R.id.killnow).performClick();
		// Optimize's result text is checked after five seconds of the app's scheduled work.
		Host.run(5000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.after_anim_text2).getVisibility());
		assertEquals("Battery Optimized", text(activity, R.id.after_anim_text2));
	}

	/** The readings show also when the bound service connects after the screen's first second. */
	@Test
	public void showsTheReadingsWhenTheServiceConnectsLate() throws Exception {
		Application app = Host.install();
		app.sendStickyBroadcast(battery(45, 0));
		glboosterService service = Robolectric.buildService(glboosterService.class).create().get();
		ComponentName name = new ComponentName(app, glboosterService.class);
		shadowOf(app).declareComponentUnbindable(name); // Android's part done by hand below, late
		BatteryOptimizeActivity activity = Robolectric.buildActivity(BatteryOptimizeActivity.class).setup().get();
		// 1.5 s pass before any connection is made.
		Host.run(1500);
		// The activity's own connection, taken from the shadow, receives the binder by hand.
		shadowOf(app).getBoundServiceConnections().get(0).onServiceConnected(name, service.onBind(null));
		TextView level = activity.findViewById(R.id.Level);
		// Up to 500 rounds of a 20 ms sleep and 100 ms of the app's scheduled work, until the
		// level text is set.
		for (int i = 0; i < 500 && level.getText().length() == 0; i++) {
			Thread.sleep(20);
			Host.run(100);
		}
		assertEquals("45% Battery", level.getText().toString());
	}

	/** The battery service shows one booster overlay at a time and lets go of it and of the battery broadcast when destroyed. */
	@Test
	public void serviceShowsOneOverlayAndReleasesBothWhenDestroyed() throws Exception {
		Application app = Host.install();
		ServiceController<glboosterService> controller = Robolectric.buildService(glboosterService.class).create();
		// Called twice so that a second window would be visible in the count below.
		controller.get().showBooster(app);
		controller.get().showBooster(app);
		// The shadow of the service's own window manager records the views added to it.
		ShadowWindowManagerImpl wm = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
		assertEquals(1, wm.getViews().size());
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				((WindowManager.LayoutParams) wm.getViews().get(0).getLayoutParams()).type);
		// After destroy, no receiver is left for the battery broadcast and the overlay view is
		// removed.
		controller.destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
		assertEquals(0, wm.getViews().size());
	}

	private static Intent battery(int level, int plugged) {
		// Level 45 on scale 100, 4123 mV and 312 tenths of a degree; a plugged value of 0 means
		// running on battery.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
	}

	private static String text(BatteryOptimizeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

/*
 * Checks the home-screen widget under Robolectric. The widget is created from the initialLayout
 * read out of the provider's manifest meta-data. A click on its button must hide the button and
 * start WidgetService. The service must then show a boost overlay in the window manager, remove
 * it, stop itself and show the button again. HostWidgetManager is this class's shadow of
 * AppWidgetManager, so updates sent by provider reach the created widget.
 */
package app.phone.speedboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import app.phone.speedboosterpro.util.WidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.xmlpull.v1.XmlPullParser;

/** The home-screen widget's button plays the boost overlay and comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HostWidgetManager.class)
public class WidgetTest {

	/** The widget service's part Robolectric leaves out: a provider's update goes to each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class HostWidgetManager extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Forwards to the per-id update for every widget of that provider, so the RemoteViews
			// reach the view that getViewFor returns.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/** The layout a launcher first shows: the initialLayout of the manifest's provider info. */
	private static int initialLayout(Context app) throws Exception {
		ActivityInfo info = app.getPackageManager().getReceiverInfo(
				new ComponentName(app, WidgetProvider.class), PackageManager.GET_META_DATA);
		XmlResourceParser xml = info.loadXmlMetaData(app.getPackageManager(),
				AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
		// Skips to the first start tag, the root element of the provider info XML, whose
		// attributes hold initialLayout.
		while (xml.next() != XmlPullParser.START_TAG) {
		}
		// Returns 0 when the attribute is absent.
		return xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
	}

	private static View button(AppWidgetManager awm, int id) {
		// Looks the button up again on each call, since an update may replace the widget's view.
		return shadowOf(awm).getViewFor(id).findViewById(R.id.sync_button);
	}

	@Test
	public void tapHidesButtonPlaysBoostThenShowsButton() throws Exception {
		Application app = Host.install();
		AppWidgetManager awm = AppWidgetManager.getInstance(app);
		int id = shadowOf(awm).createWidget(WidgetProvider.class, initialLayout(app));
		assertEquals(View.VISIBLE, button(awm, id).getVisibility());

		// performClick returns true only when a click handler ran on the button.
		assertTrue(button(awm, id).performClick());
		Host.run(10);
		assertEquals(View.GONE, button(awm, id).getVisibility());
		// Robolectric records the service start but does not create the service, so the test
		// builds it from this intent.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());

		ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class, started)
				.create().startCommand(0, 1);
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		// startCommand adds exactly one view, the overlay.
		assertEquals(1, wm.getViews().size());
		assertTrue(wm.getViews().get(0).findViewById(R.id.tapboostimg) != null);
		// The overlay type an app may add on this platform (35)
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				((WindowManager.LayoutParams) wm.getViews().get(0).getLayoutParams()).type);

		// 7200 ms of looper time takes the overlay through to its removal, the service's stop and
		// its update of the widget.
		Host.run(7200);
		assertTrue(wm.getViews().isEmpty());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(View.VISIBLE, button(awm, id).getVisibility());
	}
}

/*
 * A launcher rather than a check. It installs the app through Host, calls Host.setMachineMemory
 * and binds a created glboosterService, then starts the activity named by the activity property.
 * It follows whatever screens that activity opens for a few seconds. Finally it prints every text
 * on the last screen and writes a PNG of it under target.
 */
package app.phone.speedboosterpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app in its host, Robolectric, from its own manifest and resources, then
 * prints the texts of the screen it ends on and saves a screenshot.
 *
 * mvn -q test-compile surefire:test -Dtest=StartApp [-Dactivity=PhoneInformActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = Host.install();
		Host.setMachineMemory();
		// Android's part: the glboosterService an activity binds, created and its binder handed over
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, glboosterService.class),
				Robolectric.buildService(glboosterService.class).create().get().onBind(null));
		String name = System.getProperty("activity", "Splash_Call_Activity");
		// The simple name is resolved in this package: an unknown name throws
		// ClassNotFoundException, and a class that is not an Activity throws ClassCastException.
		Class<? extends Activity> cls = Class.forName(getClass().getPackage().getName() + "." + name)
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls).setup().get();
		// The looper's clock and real time both move on: some screens fill from real timers.
		for (int i = 0; i < 8; i++) {
			Thread.sleep(300);
			Host.run(500);
			activity = Host.follow(activity);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		for (String text : Host.texts(root)) {
			System.out.println("  " + text);
		}
		// The decor view has its size because setup() laid it out; NATIVE graphics mode is what
		// makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Resolved against the working directory, normally the project root when run from Maven.
		File png = new File("target/screenshot-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}

/*
 * Drives the device-info screen under Robolectric against a fixed data partition and the host's
 * own /proc figures. It checks the RAM, ROM, core and signal texts, the ROM and CPU dialogs, and
 * the hand-off to the hardware-details screen. Each test builds the screen through start(), which
 * must run after any package or sensor setup the activity reads while it is created. The screen is
 * kept in info so stopTimers can cancel its repeating timer, which runs on a real thread and would
 * otherwise outlive the test.
 */
package app.phone.speedboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/** Device info and hardware details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PhoneInformActivityTest {
	private PhoneInformActivity info;
	/**
	 * Kept so a test can drive the rest of the lifecycle (pause, stop, destroy) on the same
	 * activity it started.
	 */
	private ActivityController<PhoneInformActivity> controller;

	/** The data partition as the host's StatFs reports it: 10 GB, 3 GB available (4 kB blocks). */
	private PhoneInformActivity start() throws Exception {
		Host.install();
		// Blocks are 4096 bytes, so 2621440 blocks make 10240 MB and 786432 free and available
		// blocks make 3072 MB. These give the expected "3072/10240 MB", "3.0GB" free and 7.0GB
		// used. The stats are registered before setup() because the activity reads StatFs while it
		// is created.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 786432, 786432);
		controller = Robolectric.buildActivity(PhoneInformActivity.class).setup();
		return controller.get();
	}

	/** A cancelled timer takes no more tasks. */
	private static boolean cancelled(Timer timer) {
		// Timer.schedule throws IllegalStateException once cancel() has run, so a throw means the
		// timer is cancelled; on a live timer this leaves a no-op task due in 60 s.
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is not in the activity's layout.
		return ((TextView) a.findViewById(id)).getText().toString();
	}


	private static void addPackage(String name, int flags) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = name;
		p.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	@After
	public void stopTimers() {
		// Timer.cancel has no effect on a timer already cancelled, so this also holds after a test
		// destroyed the screen or cancelled the timer itself.
		if (info != null) {
			info.timerHome.cancel();
		}
	}

	@Test
	public void deviceInfoShowsHostFiguresAndOpensRomAndCpuDialogs() throws Exception {
		// One package of each kind: a user app, a system app and an updated system app. With these
		// in place, the ROM dialog below is expected to report 2 installed apps.
		addPackage("com.example.user", 0);
		addPackage("com.example.system", ApplicationInfo.FLAG_SYSTEM);
		addPackage("com.example.updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
		info = start();

		// RAM from /proc/meminfo (MemFree moves, so only nearly), ROM from StatFs.
		String[] ram = text(info, R.id.tvRAMValueAvaiTot).replace(" MB", "").split("/");
		// MemTotal is in kB, so 8000000 kB becomes 7812 MB, which must equal the figure after the
		// slash.
		long total = Host.meminfoKb("MemTotal:") / 1024;
		assertEquals(total, Long.parseLong(ram[1]));
		// Free RAM can change between the screen's read and this one, so it only has to lie within
		// 5 % of the total: with 7812 MB total, within 390 MB.
		assertTrue(Math.abs(Long.parseLong(ram[0]) - Host.meminfoKb("MemFree:") / 1024) < total / 20);
		assertEquals("3072/10240 MB", text(info, R.id.tvROMvalueAvailTot));
		assertEquals("3.0GB", text(info, R.id.tvROMValue));
		assertEquals(Runtime.getRuntime().availableProcessors() + " Cores", text(info, R.id.tvCPUCoresValue));

		info.findViewById(R.id.ROMLayout).performClick();
		Dialog rom = ShadowDialog.getLatestDialog();
		assertTrue(rom.isShowing());
		assertEquals("ROM", ((TextView) rom.findViewById(R.id.tvTitle)).getText().toString());
		// Used is total minus free: 10.0GB minus 3.0GB gives 7.0GB.
		assertEquals(Arrays.asList("10.0GB", "7.0GB", "3.0GB", "2"), Arrays.asList(
				((TextView) rom.findViewById(R.id.textViewTotalSpaceValue)).getText().toString(),
				((TextView) rom.findViewById(R.id.textViewUsedSpaceValue)).getText().toString(),
				((TextView) rom.findViewById(R.id.textViewFreeSpaceValue)).getText().toString(),
				((TextView) rom.findViewById(R.id.textViewInstalledAppsValue)).getText().toString()));

		// The CPU dialog's ratio value is a percent, before and after its 2 s timer's tick.
		info.findViewById(R.id.cpuLayout).performClick();
		TextView ratio = ShadowDialog.getLatestDialog().findViewById(R.id.tvCPURatioVal);
		// Checked twice: once as first shown, and once after the dialog's timer has had 200 ms of
		// real time and Host.run has run the posted work.
		for (int tick = 0; tick < 2; tick++) {
			assertTrue(ratio.getText().toString(), ratio.getText().toString().matches("\\d{1,3}%"));
			assertTrue(Integer.parseInt(ratio.getText().toString().replace("%", "")) <= 100);
			Thread.sleep(200);
			Host.run(0);
		}
		// Closing the dialog stops its timer; leaving the screen stops the screen's.
		ShadowDialog.getLatestDialog().dismiss();
		// Host.run lets the dismiss handling run before the timer is probed.
		Host.run(0);
		assertTrue(cancelled(info.timerDialog));

		info.findViewById(R.id.img_back_button).performClick();
		assertTrue(info.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		// The screen's timer is checked only after the full teardown through destroy.
		controller.pause().stop().destroy();
		assertTrue(cancelled(info.timerHome));
	}

	@Test
	public void signalUpdateShowsDbmAndBar() throws Exception {
		info = start();
		// The signal is set after start(), so the screen first shows whatever it read at creation
		// and picks up the new value on a later tick.
		TelephonyManager tm = (TelephonyManager) info.getSystemService(Context.TELEPHONY_SERVICE);
		// GSM RSSI -93 dBm is ASU 10: -93 dBm on a 36 dB span above -112, 53 %.
		shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Arrays.asList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-93).build())).build());
		// The next tick of the 2 s timer (a real thread) shows it.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& !text(info, R.id.tvPhSignalValue).equals("-93dbm");) {
			Thread.sleep(50);
			Host.run(0);
		}
		assertEquals("-93dbm", text(info, R.id.tvPhSignalValue));
		assertEquals(53, info.phSigProgressBar.getProgress());

		// An unknown GSM level (ASU 99) is no signal.
		shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Arrays.asList(CellSignalStrengthGsmBuilder.newBuilder().build())).build());
		// A builder given no RSSI leaves the GSM value unknown. setRealTimeValues is called
		// directly so the result does not wait on the timer.
		Host.run(0);
		info.setRealTimeValues();
		// The unknown level is shown as -113 dBm, the floor of the GSM scale, with an empty bar.
		assertEquals("-113dbm", text(info, R.id.tvPhSignalValue));
		assertEquals(0, info.phSigProgressBar.getProgress());
	}

	/**
	 * A 64-bit ARM device ("aarch64") whose cpuinfo, like this machine's, begins with
	 * "processor : 0" and may have no "Hardware" line: the name is never the core index.
	 */
	@Test
	public void armCpuNameAndHardwareOnNewerKernels() throws Exception {
		String arch = System.getProperty("os.arch");
		// Set before start() so the screen sees it, and restored in finally so later tests in the
		// same JVM see the host's value.
		System.setProperty("os.arch", "aarch64");
		try {
			info = start();
			info.findViewById(R.id.imageBtnHardwareDetails).performClick();
			Activity hw = Host.follow(info);
			// The model name line's text, as the x86 reader reads it (none where the host has none).
			String model = info.getX86CPUName();
			// A null name from the x86 reader is expected to appear as empty text.
			assertEquals(model == null ? "" : model.trim(), text(hw, R.id.tvCPUModelval));
			assertFalse(text(hw, R.id.tvCPUHardwareVal).isEmpty());
		} finally {
			System.setProperty("os.arch", arch);
		}
	}

	@Test
	public void hardwareDetailsOpensFromButton() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Only the accelerometer is registered, so the details screen must report it Supported and
		// the gyroscope Not Supported.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		info = start();
		info.timerHome.cancel(); // so the figures stay as passed
		Host.run(0);
		info.findViewById(R.id.imageBtnHardwareDetails).performClick();
		Activity hw = Host.follow(info);
		assertTrue(hw instanceof HardwareDetails);

		assertFalse(text(hw, R.id.tvCPUHardwareVal).isEmpty());
		// A null processorName is expected to appear as empty text.
		assertEquals(info.processorName == null ? "" : info.processorName, text(hw, R.id.tvCPUModelval));
		assertEquals(text(info, R.id.tvCPUCoresValue), text(hw, R.id.tvCPUCoresValue));
		// CPUMaxFrequency is shown with a " MHz" suffix.
		assertEquals(info.CPUMaxFrequency + " MHz", text(hw, R.id.tvFreqTotVal));
		assertEquals(text(info, R.id.tvRAMValueAvaiTot), text(hw, R.id.tvRAMValueAvaiTot));
		// From the StatFs registered in start(): 3072 of 10240 MB.
		assertEquals("3072/10240 MB", text(hw, R.id.tvROMvalueAvailTot));
		assertEquals(text(info, R.id.tvExTotAvailSpaceVal), text(hw, R.id.tvSDCArdvalueAvailTot));
		assertEquals(text(info, R.id.tvBackCameraPixelValue), text(hw, R.id.tvBackCameraPixelValue));
		assertEquals(text(info, R.id.tvFrontCameraValue), text(hw, R.id.tvFrontCameraValue));
		// The qualifiers fix 360x640 dp at mdpi, where one dp is one pixel, giving "360*640"
		// pixels and 160 DPI.
		assertEquals("360*640", text(hw, R.id.tvScrResVal));
		assertEquals("160 DPI", text(hw, R.id.tvScreenDensityVal));
		assertEquals("Supported", text(hw, R.id.tvAccelerometerSensorVal));
		assertEquals("Not Supported", text(hw, R.id.tvGyroscopeSensorVal));
		assertEquals(Build.VERSION.RELEASE, text(hw, R.id.tvSystemOSVersionVal));

		hw.findViewById(R.id.img_back_button).performClick();
		Intent back = shadowOf(hw).getNextStartedActivity();
		assertEquals(PhoneInformActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(hw.isFinishing());
	}
}

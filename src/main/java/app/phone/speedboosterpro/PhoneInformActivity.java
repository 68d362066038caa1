/*
 * Shows a device-information screen that combines live readings with progress bars (CPU load, RAM,
 * internal and external storage, signal strength) and fixed facts such as OS version, IMEI, root
 * state, core count, cpu0 frequencies, camera resolutions and firmware. onCreate binds and styles
 * the views, then calls setProcessorName, setMakeModel, setRealTimeValues and setBasicValues in
 * that order. It then starts a Timer that re-runs setRealTimeValues and setBasicChangedValues on
 * the UI thread every 2000 ms. Readings are kept in instance fields that the tap-to-open detail
 * dialogs and the hardware-details Intent read, so they show whatever the latest refresh left
 * there. Data comes from /proc and /sys files, StatFs and File space queries, environment
 * variables, the Camera API and PackageManager, and onDestroy cancels the timers.
 */
package app.phone.speedboosterpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.phone.speedboosterpro.util.CPULoad;
import app.phone.speedboosterpro.util.StorageUtils;
import app.phone.speedboosterpro.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class PhoneInformActivity extends Activity {

	ProgressBar progressBar, cpuProgressBar, ramProgressBar, romProgressBar,exStProgressBar,phSigProgressBar;

	/**
	 * Static, so these values are shared by every instance. setRealTimeValues shows sigStrength as
	 * whole dBm and uses signalProgressValue, rounded to an int, as the signal bar's progress.
	 */
	public static double sigStrength, signalProgressValue;// Signal strength
	double CPUTotal;// cpu info
	double CPUfree;// cpu info
	double CPUUsage;// cpu info
	int numProcessors;// cpu no. processor
	int CPUMinFrequency, CPUMaxFrequency,CPUCurrentFrequency;// cpu frequency
	double RAMTotal, RAMfree, RAMUsage;// ram info
	double ROMTotal, ROMfree, ROMUsage;
	/**
	 * Percentages from 0 to 100, derived from used over total and given to the progress bars and
	 * detail dialogs. A zero total yields NaN, which Math.round turns into 0.
	 */
	int RAMProgressVal, ROMProgressVal, signalProgressVal;
	int externalProgressVal;
	double externalTotal, externalfree;
	double externalUsed;
	/**
	 * Holds the three values CPULoad.readUsage returns, read in order as usage, total and free.
	 * Each refresh replaces it with a new array.
	 */
	double[] cpuDetails;
	int detailImg;

	TextView tvRAMValue, tvROMValue, tvExStorVal, tvPhSigVal, tvRootStateVal,
			tvFreqVal, tvFirmwareVal;
	TextView tvRAMSpaceAvailTotVal, tvROMSpaceAvailTotVal,
			tvExSpaceAvailTotVal,tvCPUValue;
	TextView tvMakeModel, tvCPUCoresVal, tvBackCamPixVal, tvFrontCamPixVal,
			tvIMEIVal, tvSysOSVerVal;

	int CPUImage, RAMImage, ROMImage, externalImage, signalImage;
	int CPUProgressVal;

	DecimalFormat df;

	String RAMFreeStr, RAMTotalStr, RAMUseStr, ROMFreeStr, ROMTotalStr,
			ROMUseStr, signalStrengthStr;
	String externalFreeStr, externalTotalStr, externalUseStr, CPUUseStr,
			CPUFreeStr, CPUTotalStr;
	String manufacturer, model, makeModdel;
	/**
	 * Free/total strings in whole MB, for example "1800/3720 MB". They are built by
	 * setRealTimeValues and shown by setBasicValues, setBasicChangedValues and the
	 * hardware-details Intent.
	 */
	String RAMTotAvailStr, ROMTotAvailStr, externalTotAvailStr,
			backCameraStr, frontCameraStr;

	double backCameraVal, frontCameraVal;

	/**
	 * timerHome drives the screen refresh for the activity's life, and timerDialog drives an open
	 * CPU dialog. onDestroy cancels both, checking timerDialog for null because it is only
	 * assigned once a CPU dialog has been opened.
	 */
	Timer timerDialog, timerHome;

	TextView infoValue;
	String infoSrc;
	String unparsed_CPU_INFO;
	/**
	 * Stays null when the chosen cpuinfo reader finds no name line. In that case null is what the
	 * CPU dialog and the Intent list receive.
	 */
	String processorName = null;
	Button hardwareDetails;
	ArrayList<String> intentValues;

	/**
	 * Splits absolute paths on "/", so "/storage/emulated/0" gives "", "storage", "emulated", "0",
	 * and the last element is the final folder.
	 */
	private static final Pattern DIR_SEPORATOR = Pattern.compile("/");

	LinearLayout cpuLayout, ramLayout, romLayout, externalLayout;

	/**
	 * Replaced by a new CPULoad on every refresh, so each reading starts from a fresh instance.
	 */
	CPULoad cpuLoad;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.phoneinfo);

		cpuDetails = new double[3];// cpu details

		// One decimal place, used by inMBorGB and the camera strings. It must exist before
		// setRealTimeValues or setBasicValues runs.
		df = new DecimalFormat("0.0");

		tvCPUValue = (TextView) findViewById(R.id.tvCPUValue);
		tvRAMValue = (TextView) findViewById(R.id.tvRAMValue);
		tvROMValue = (TextView) findViewById(R.id.tvROMValue);
		tvExStorVal = (TextView) findViewById(R.id.tvExternalValue);
		tvPhSigVal = (TextView) findViewById(R.id.tvPhSignalValue);

		TextView realtimeinfo = (TextView) findViewById(R.id.tvrealtimeInfo);
		TextView model = (TextView) findViewById(R.id.textViewMakeModel);
		TextView textViewInfo = (TextView) findViewById(R.id.textViewInfoSource);
		TextView textViewram = (TextView) findViewById(R.id.tvRAM);
		TextView textViewrom = (TextView) findViewById(R.id.tvROM);
		TextView textViewex = (TextView) findViewById(R.id.tvExternalStorage);
		TextView textViewsign = (TextView) findViewById(R.id.tvPhSignal);

		cpuProgressBar = (ProgressBar) findViewById(R.id.progressBarCPU);
		ramProgressBar = (ProgressBar) findViewById(R.id.progressBarRAM);
		romProgressBar = (ProgressBar) findViewById(R.id.progressBarROM);
		exStProgressBar = (ProgressBar) findViewById(R.id.progressBarExtarnal);
		phSigProgressBar = (ProgressBar) findViewById(R.id.progressBarPhSignal);

		TextView tvBasicInfo = (TextView) findViewById(R.id.tvBasicInfo);
		TextView tvSysOSVer = (TextView) findViewById(R.id.tvSystemOSVersion);
		tvSysOSVerVal = (TextView) findViewById(R.id.tvSystemOSValue);

		TextView tvIMEI = (TextView) findViewById(R.id.tvIMEI);
		tvIMEIVal = (TextView) findViewById(R.id.tvIMEIValue);

		TextView tvRootState = (TextView) findViewById(R.id.tvRootState);
		tvRootStateVal = (TextView) findViewById(R.id.tvRootStateValue);

		TextView tvCPUcores = (TextView) findViewById(R.id.tvCPUCores);
		tvCPUCoresVal = (TextView) findViewById(R.id.tvCPUCoresValue);

		TextView tvFreq = (TextView) findViewById(R.id.tvCPUFreq);
		tvFreqVal = (TextView) findViewById(R.id.tvFreqVal);

		TextView tvRAMSpace = (TextView) findViewById(R.id.tvRAMSpace);
		tvRAMSpaceAvailTotVal = (TextView) findViewById(R.id.tvRAMValueAvaiTot);

		TextView tvROMSpaceAvail = (TextView) findViewById(R.id.tvROMSpace);
		tvROMSpaceAvailTotVal = (TextView) findViewById(R.id.tvROMvalueAvailTot);

		TextView tvExSpaceAvail = (TextView) findViewById(R.id.tvExTotAvailSpace);
		tvExSpaceAvailTotVal = (TextView) findViewById(R.id.tvExTotAvailSpaceVal);

		TextView tvBackCam = (TextView) findViewById(R.id.tvBackCameraPixel);
		tvBackCamPixVal = (TextView) findViewById(R.id.tvBackCameraPixelValue);

		TextView tvFrontCaml = (TextView) findViewById(R.id.tvFrontCamerPixel);
		tvFrontCamPixVal = (TextView) findViewById(R.id.tvFrontCameraValue);

		TextView tvFirmware = (TextView) findViewById(R.id.tvFirmware);
		tvFirmwareVal = (TextView) findViewById(R.id.tvFirmwareValue);

		TextView title_setting_text = (TextView) findViewById(R.id.tv_info_title);
		ImageView backButton = (ImageView) findViewById(R.id.img_back_button);

		cpuLayout = (LinearLayout) findViewById(R.id.cpuLayout);
		ramLayout = (LinearLayout) findViewById(R.id.RAMLayout);
		romLayout = (LinearLayout) findViewById(R.id.ROMLayout);
		externalLayout = (LinearLayout) findViewById(R.id.externalStorageLayout);

		// The header bar is one twelfth of the screen height, for example 160 px on a 1920 px tall
		// display. The title is inset by an eighth of the width, which is 135 px on a 1080 px wide
		// one.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout lupper = (LinearLayout) findViewById(R.id.title_setting);
		android.widget.LinearLayout.LayoutParams llparam = (android.widget.LinearLayout.LayoutParams) lupper
				.getLayoutParams();
		llparam.height = height / 12;
		llparam.gravity = Gravity.CENTER_VERTICAL;
		lupper.setLayoutParams(llparam);

		android.widget.LinearLayout.LayoutParams titlemargin = (android.widget.LinearLayout.LayoutParams) title_setting_text
				.getLayoutParams();
		titlemargin.leftMargin = width / 8;
		titlemargin.gravity = Gravity.CENTER_VERTICAL;
		title_setting_text.setLayoutParams(titlemargin);

			Utility.setTypefaceHeading(title_setting_text, this);

			Utility.setTypeface(realtimeinfo, this);
			Utility.setTypeface(model, this);
			Utility.setTypeface(tvCPUValue, this);
			Utility.setTypeface(tvRAMValue, this);
			Utility.setTypeface(tvROMValue, this);
			Utility.setTypeface(tvExStorVal, this);
			Utility.setTypeface(tvPhSigVal, this);

			Utility.setTypeface(textViewInfo, this);
			Utility.setTypeface(textViewram, this);
			Utility.setTypeface(textViewrom, this);
			Utility.setTypeface(textViewex, this);
			Utility.setTypeface(textViewsign, this);

			Utility.setTypeface(tvBasicInfo, this);

			Utility.setTypeface(tvSysOSVer, this);
			Utility.setTypeface(tvSysOSVerVal, this);

			Utility.setTypeface(tvIMEI, this);
			Utility.setTypeface(tvIMEIVal, this);

			Utility.setTypeface(tvRootState, this);
			Utility.setTypeface(tvRootStateVal, this);

			Utility.setTypeface(tvCPUcores, this);
			Utility.setTypeface(tvCPUCoresVal, this);

			Utility.setTypeface(tvFreq, this);
			Utility.setTypeface(tvFreqVal, this);

			Utility.setTypeface(tvRAMSpace, this);
			Utility.setTypeface(tvRAMSpaceAvailTotVal, this);

			Utility.setTypeface(tvROMSpaceAvail, this);
			Utility.setTypeface(tvROMSpaceAvailTotVal, this);

			Utility.setTypeface(tvExSpaceAvail, this);
			Utility.setTypeface(tvExSpaceAvailTotVal, this);

			Utility.setTypeface(tvBackCam, this);
			Utility.setTypeface(tvBackCamPixVal, this);

			Utility.setTypeface(tvFrontCaml, this);
			Utility.setTypeface(tvFrontCamPixVal, this);

			Utility.setTypeface(tvFirmware, this);
			Utility.setTypeface(tvFirmwareVal, this);


		// The back button gets its own params, so the title keeps its width / 8 margin.
		android.widget.LinearLayout.LayoutParams backmargin = new android.widget.LinearLayout.LayoutParams(
				titlemargin.width, titlemargin.height);
		// One fifteenth of the width, for example 72 px on a 1080 px wide screen.
		backmargin.leftMargin = width / 15;
		backmargin.gravity = Gravity.CENTER_VERTICAL;
		backButton.setLayoutParams(backmargin);

		// The order matters. processorName must be filled before anything reads it, and
		// setRealTimeValues must run before setBasicValues, because setBasicValues copies
		// RAMTotAvailStr, ROMTotAvailStr and externalTotAvailStr, which only setRealTimeValues
		// builds.
		setProcessorName();
		setMakeModel();
		setRealTimeValues();
		setBasicValues();
		setLayoutClick();
		hardwareDetails = (Button) findViewById(R.id.imageBtnHardwareDetails);
			Utility.setTypeface(hardwareDetails, this);
			hardwareDetails.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent hardwareDetails = new Intent(PhoneInformActivity.this,
							HardwareDetails.class);

					// A new list is built on each tap, so it carries the latest refreshed values.
					// Its eight entries go in a fixed order (name, cores, max MHz, RAM, ROM,
					// external, back camera, front camera) under the extra key "List", and a
					// receiver must read them by position.
					intentValues = new ArrayList<String>();

					intentValues.add(processorName);
					intentValues.add("" + numProcessors + " Cores");
					intentValues.add("" + CPUMaxFrequency + " MHz");
					intentValues.add(RAMTotAvailStr);
					intentValues.add(ROMTotAvailStr);
					intentValues.add(externalTotAvailStr);
					intentValues.add(backCameraStr);
					intentValues.add(frontCameraStr);

					hardwareDetails.putStringArrayListExtra("List", intentValues);

					startActivity(hardwareDetails);

				}
			});

			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// finish runs first so this screen leaves the stack. FLAG_ACTIVITY_CLEAR_TOP
					// then closes any activities that sit above an existing MainActivity in the
					// task.
					finish();
					startActivity(new Intent(PhoneInformActivity.this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});

		// For getting signal strength of Phone
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		MyPhoneStateListener2 PhoneStatusListener = new MyPhoneStateListener2();
		// Registers for signal-strength changes only. Each refresh reads the static sigStrength
		// and signalProgressValue rather than taking values from this call.
		telephonyManager.listen(PhoneStatusListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		timerHome = new Timer();
		// The first run is immediate (delay 0) and then repeats every 2000 ms on the Timer's own
		// background thread. runOnUiThread hands the work to the main thread because views can
		// only be changed there. setRealTimeValues runs first so that setBasicChangedValues shows
		// the free/total strings it has just rebuilt.
		timerHome.schedule(new TimerTask() {
			@SuppressLint("NewApi")
			@Override
			public void run() {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setRealTimeValues();
							setBasicChangedValues();
						}
					});
				}
		}, 0, 2000);
	}

	/**
	 * Picks a /proc/cpuinfo reader from the os.arch property. "aarch64", or any name containing
	 * "arm", uses the ARM reader, and names containing "86", such as "x86" or "x86_64", use the
	 * x86 one. Every string contains "", so any other architecture falls through to the MIPS
	 * reader.
	 */
	private void setProcessorName() {
		String cpuArch = System.getProperty("os.arch");
		if (cpuArch.contains("arm") || cpuArch.contains("aarch64")) {
			processorName = getArmCPUName();
		} else if (cpuArch.contains("86")) {
			processorName = getX86CPUName();
		} else if (cpuArch.contains("")) {
			processorName = getMIPSCPUName();
		}
	}

	/**
	 * Binds the four summary rows to createDialog with a fixed code each: 0 for CPU, 1 for RAM, 2
	 * for internal storage and 3 for external storage. These codes must stay in step with the
	 * branches of createDialog.
	 */
	private void setLayoutClick() {
		cpuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDialog(0);
			}
		});

		ramLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDialog(1);
			}
		});

		romLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDialog(2);
			}
		});
		externalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDialog(3);
			}
		});
	}

	/**
	 * Shows the manufacturer in upper case, then two spaces, then the model string as the device
	 * reports them. It looks up the same textViewMakeModel view that onCreate styled.
	 */
	public void setMakeModel() {

		// Making make-model Textview when Activity is created.

		manufacturer = android.os.Build.MANUFACTURER;
		manufacturer = manufacturer.toUpperCase();
		model = android.os.Build.MODEL;
		tvMakeModel = (TextView) findViewById(R.id.textViewMakeModel);
		makeModdel = manufacturer + "  " + model;
		tvMakeModel.setText(makeModdel);
	}

	/**
	 * Rebuilds every live reading from scratch on the UI thread. CPU comes from a new CPULoad, RAM
	 * from /proc/meminfo, internal storage from StatFs on the data directory, external storage
	 * from a deduplicated set of storage paths, and signal from the static fields. Each result
	 * goes to a field, a summary TextView and a progress bar.
	 */
	public void setRealTimeValues() {

		cpuLoad = new CPULoad();

		cpuDetails = cpuLoad.readUsage();

		CPUUsage = cpuDetails[0];
		CPUTotal = cpuDetails[1];
		CPUfree = cpuDetails[2];

		// readCPUUsage is scaled by 100 before rounding, so a return of 0.234 shows as 23%.
		float vals = 100 * cpuLoad.readCPUUsage();

		CPUProgressVal = Math.round(vals);
		tvCPUValue.setText("" + CPUProgressVal + "%");
		cpuProgressBar.setProgress(CPUProgressVal);
		CPUUseStr = "" + Math.round(CPUUsage);
		CPUTotalStr = "" + Math.round(CPUTotal);
		CPUFreeStr = "" + Math.round(CPUfree);

		// Calculating and setting RAM value

		RAMTotal = getTotalMemory() / (1024 * 1024);
		RAMfree = getFreeMemory() / (1024 * 1024);
		RAMUsage = RAMTotal - RAMfree;
		RAMTotAvailStr = "" + Math.round(RAMfree) + "/" + Math.round(RAMTotal)
				+ " MB";
		// This is the used share of RAM. With 3720 MB total and 1800 MB free, 1920 / 3720 × 100 ≈
		// 51.6, shown as 52. If both reads return 0, 0.0 / 0.0 is NaN and the bar gets 0.
		double RAMPercent = ((RAMUsage / RAMTotal) * 100);
		RAMFreeStr = inMBorGB(RAMfree);
		RAMTotalStr = inMBorGB(RAMTotal);
		RAMUseStr = inMBorGB(RAMUsage);
		RAMProgressVal = (int) Math.round(RAMPercent);

		// The summary text shows free memory while the bar shows the used share.
		tvRAMValue.setText(RAMFreeStr);
		ramProgressBar.setProgress(RAMProgressVal);

		// Calculating new Value for ROM.

		File romPath = Environment.getDataDirectory();
		// StatFs is queried on the app data partition. Block count times block size is multiplied
		// as longs, so partitions above 2 GB do not overflow, and the MB division again drops the
		// fraction. For example, 2,000,000 blocks of 4096 bytes give 8,192,000,000 bytes, which is
		// 7812 MB, and inMBorGB shows that as 7.6GB.
		StatFs stats = new StatFs(romPath.getPath());
		long totalBlocks = stats.getBlockCount();
		long freeBlocks = stats.getAvailableBlocks();
		long blockSizeInBytes = stats.getBlockSize();
		double totalROMinMB = Math.abs((totalBlocks * blockSizeInBytes)
				/ (1024 * 1024));
		long totalBytes = totalBlocks * blockSizeInBytes;
		double freeROMinMB = (freeBlocks * blockSizeInBytes) / (1024 * 1024);
		double usedROMinMB = totalROMinMB - freeROMinMB;
		ROMTotAvailStr = "" + Math.round(freeROMinMB) + "/"
				+ Math.round(totalROMinMB) + " MB";
		double progressValue = (usedROMinMB / totalROMinMB) * 100;
		ROMTotalStr = inMBorGB(totalROMinMB);
		ROMUseStr = inMBorGB(usedROMinMB);
		ROMFreeStr = inMBorGB(freeROMinMB);

		ROMProgressVal = (int) Math.round(progressValue);
		tvROMValue.setText(ROMFreeStr);
		romProgressBar.setProgress(ROMProgressVal);

		// Calculating external storage values.

		List<StorageUtils.StorageInfo> list = StorageUtils.getStorageList();
		String[] paths = getStorageDirectories();
		// Paths from StorageUtils and from getStorageDirectories are merged into a HashSet, so a
		// path string reported by both is counted once. Different strings for the same volume are
		// still summed separately.
		Set<String> set = new HashSet<String>();
		for (StorageUtils.StorageInfo stInfo : list) {
			set.add(stInfo.path);
		}
		for (int i = 0; i < paths.length; i++) {
			set.add(paths[i]);
		}
		list.iterator();
		double externalTotal = 0.0;
		double externalFree = 0.0;
		for (Iterator localIterator = set.iterator(); localIterator.hasNext(); ) {
			String path = (String) localIterator.next();

			File file = new File(path);
			// File.getTotalSpace and getFreeSpace return 0 for a path that names no partition, so
			// such an entry adds nothing. Each value is cut to whole MB before summing.
			int total = (int) (file.getTotalSpace() / (1024 * 1024));
			int free = (int) (file.getFreeSpace() / (1024 * 1024));

			externalTotal += total;
			externalFree += free;

		}

		externalTotAvailStr = "" + Math.round(externalFree) + "/"
				+ Math.round(externalTotal) + " MB";
		double externalUsed = externalTotal - externalFree;
		externalTotalStr = inMBorGB(externalTotal);
		externalUseStr = inMBorGB(externalUsed);
		externalFreeStr = inMBorGB(externalFree);
		// With no usable path both sums are 0, so 0.0 / 0.0 is NaN and the bar is set to 0.
		externalProgressVal = (int) Math
				.round((externalUsed / externalTotal) * 100);
		tvExStorVal.setText(externalFreeStr);
		exStProgressBar.setProgress(externalProgressVal);

		// For Phone Signal Strength value

		double totalDbm = 52.0;
		double signalPercent = (((0 - 60) - sigStrength) / totalDbm) * 100;
		// The bar uses the static signalProgressValue rounded to an int. The label shows
		// sigStrength as whole dBm, so -85.4 becomes "-85dbm".
		signalProgressVal = (int) Math.round(signalProgressValue);
		signalStrengthStr = "" + Math.round(sigStrength) + "dbm";
		tvPhSigVal.setText(signalStrengthStr);
		phSigProgressBar.setProgress(signalProgressVal);
	}

	// Converting from megaByte to GigaByte.

	public String inMBorGB(double value) {
		// Input is in MB. Values of 1024 or more are divided by 1024 and tagged GB, and smaller
		// ones stay MB, both formatted with one decimal by df. For example, 1536 gives "1.5GB" and
		// 512 gives "512.0MB". df is created in onCreate, so this method must not run before it.
		String val = "";
		if (value >= 1024) {
			value = (value / 1024);
			val = String.valueOf(df.format(value)) + "GB";
		} else {
			val = String.valueOf(df.format(value)) + "MB";
		}
		return val;
	}

	/**
	 * Fills the values that do not change while the screen is open and is called once from
	 * onCreate. These are the OS release, IMEI, root state, core count, cpu0 frequencies, the
	 * three free/total strings, both camera resolutions and the firmware build string.
	 */
	public void setBasicValues() {
		tvSysOSVerVal.setText(android.os.Build.VERSION.RELEASE);

		TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tvIMEIVal.setText(tel.getDeviceId());

		if (isRooted()) {
			tvRootStateVal.setText("Rooted");
		} else {
			tvRootStateVal.setText("Not rooted");
		}

		Runtime runtime = Runtime.getRuntime();
		// availableProcessors is the count the runtime reports at this moment. The same value
		// later feeds the CPU dialog and the Intent.
		numProcessors = runtime.availableProcessors();
		tvCPUCoresVal.setText(numProcessors + " Cores");

		// cpufreq files hold kHz, so dividing by 1000 gives MHz with the remainder dropped, for
		// example 1804800 becomes 1804. If opening, reading or parsing fails, including parseInt
		// on a null line, CPUMaxFrequency stays at 0 and "Not Supported" is shown. Only cpu0 is
		// read.
		try {
			RandomAccessFile CPU_INFO = new RandomAccessFile(
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
			int val = Integer.parseInt(CPU_INFO.readLine());
			val = val / 1000;
			CPUMaxFrequency = val;
			tvFreqVal.setText("" + val + " MHz");
			CPU_INFO.close();

		} catch (Exception e) {
			tvFreqVal.setText("Not Supported");
			e.printStackTrace();
		}

		// Failures for the min and current frequency are silent. The field keeps its previous
		// value, which is 0 on the first run, and the CPU dialog shows that value.
		try {
			RandomAccessFile CPU_INFO = new RandomAccessFile(
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq", "r");
			int val = Integer.parseInt(CPU_INFO.readLine());
			val = val / 1000;
			CPUMinFrequency = val;
			CPU_INFO.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			RandomAccessFile CPU_INFO = new RandomAccessFile(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", "r");
			int current_freq = Integer.parseInt(CPU_INFO.readLine());
			current_freq = current_freq / 1000;
			CPUCurrentFrequency = current_freq;
			CPU_INFO.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These strings come from the setRealTimeValues call that onCreate makes just before this
		// one.
		tvRAMSpaceAvailTotVal.setText(RAMTotAvailStr);
		tvROMSpaceAvailTotVal.setText(ROMTotAvailStr);
		tvExSpaceAvailTotVal.setText(externalTotAvailStr);
		try {

			// Camera id 0 is opened to read its supported picture sizes. The loop keeps the size
			// with the greatest height along with that size's width, and the first one wins on
			// equal heights. For example, 4160×3120 is 12,979,200 pixels, which divided by
			// 1,000,000 is formatted as "13.0 Mega Pixel". Any exception, such as an empty size
			// list at the log call or a missing camera, shows "Not Supported".
			Camera mcamera = Camera.open(0);
			Camera.Parameters param = mcamera.getParameters();

			Camera.Size psize = param.getPictureSize();

			List<Camera.Size> list = param.getSupportedPictureSizes();

			Log.i("", ""
					+ String.valueOf(list.get(0)));
			int cam_width = 0, cam_height = 0;
			int len = list.size(), i = 0;
			for (i = 0; i < len; i++) {
				Camera.Size size = list.get(i);
				if (size != null) {
					if (cam_height < size.height) {
						cam_height = size.height;
						cam_width = size.width;
					}
				}
			}

			mcamera.release();
			backCameraVal = cam_height * cam_width;
			backCameraVal = backCameraVal / 1000000;
			backCameraStr = String.valueOf(df.format(backCameraVal))
					+ " Mega Pixel";

		} catch (Exception ep) {
			backCameraStr = "Not Supported";
		}

		tvBackCamPixVal.setText(backCameraStr);

		try {

			// This is the same scan as for camera id 0, using id 1 and without the log call. Its
			// result fills frontCameraStr for the view and the Intent.
			Camera mcamera = Camera.open(1);
			Camera.Parameters param = mcamera.getParameters();

			Camera.Size psize = param.getPictureSize();

			List<Camera.Size> list = param.getSupportedPictureSizes();

			int cam_width = 0, cam_height = 0;
			int len = list.size(), i = 0;
			for (i = 0; i < len; i++) {
				Camera.Size size = list.get(i);
				if (size != null) {
					if (cam_height < size.height) {
						cam_height = size.height;
						cam_width = size.width;
					}
				}
			}

			mcamera.release();
			frontCameraVal = cam_height * cam_width;
			frontCameraVal = frontCameraVal / 1000000;
			frontCameraStr = String.valueOf(df.format(frontCameraVal))
					+ " Mega Pixel";

		} catch (Exception ep) {
			frontCameraStr = "Not Supported";
		}
		tvFrontCamPixVal.setText(frontCameraStr);
		tvFirmwareVal.setText(android.os.Build.DISPLAY);

	}

	/**
	 * Returns true as soon as a file named binaryName exists in any of the eight listed
	 * directories, checked in order. The name is appended directly to each directory, so every
	 * entry must keep its trailing slash.
	 */
	public static boolean findBinary(String binaryName) {
		boolean found = false;
		if (!found) {
			String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
					"/data/local/xbin/", "/data/local/bin/",
					"/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
			String[] candidates = places;
			int length = candidates.length;
			for (int i = 0; i < length; i++) {
				String where = candidates[i];
				if (new File(where + binaryName).exists()) {

						found = true;
						break;
					}
				}
			}
		return found;
	}

	/**
	 * A device counts as rooted when an su file exists in one of findBinary's directories. The
	 * file's permissions and contents are not checked.
	 */
	private static boolean isRooted() {
		return findBinary("su");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * The settings item is consumed with no action, and every other item goes to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	 * Call this method to see External Memory is available or not
	 */

	public static boolean externalMemoryAvailable() {
		// True only when the external storage state is exactly MEDIA_MOUNTED. A read-only mount or
		// any other state gives false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

	}

	// Returns free available space in the Common External Memory Dir

	public static double getAvailableExternalMemorySize() {
		// Returns a size in bytes as a double, or 0 when external storage is not mounted. StatFs
		// is queried on the fixed path /data/mnt/sdcard, and the product of available blocks and
		// block size is computed as a long before widening.
		double size;
		if (externalMemoryAvailable()) {
			File path = Environment.getRootDirectory();
			String path1 = Environment.getExternalStorageDirectory().toString();
			File file = new File(path1 + "storage/extSdCard");
			StatFs stat = new StatFs("/data/mnt/sdcard");
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			size = availableBlocks * blockSize;
		} else {
			size = 0;
		}
		return size;
	}

	// Returns Total Space in the Common External Memory Dir

	public static double getTotalExternalMemorySize() {
		// Works the same way as the available-size method but uses the total block count, giving
		// the total size in bytes, or 0 when not mounted.
		double size;
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs("/data/mnt/sdcard");
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			size = totalBlocks * blockSize;
		} else {
			size = 0;
		}
		return size;
	}

	/**
	 * Collects storage roots from EXTERNAL_STORAGE, SECONDARY_STORAGE and EMULATED_STORAGE_TARGET
	 * into a set, so duplicates collapse and order is not kept. Without an emulated target it adds
	 * EXTERNAL_STORAGE, or /storage/sdcard0 when that is empty. With a target it adds the target
	 * plus the numeric user folder, so target /storage/emulated with external directory
	 * /storage/emulated/0 gives /storage/emulated/0. Secondary entries are split on
	 * File.pathSeparator and added as they are.
	 */
	public static String[] getStorageDirectories() {
		// Final set of paths
		final Set<String> rv = new HashSet<String>();
		// Primary physical SD-CARD (not emulated)
		final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
		// All Secondary SD-CARDs (all exclude primary) separated by ":"
		final String rawSecondaryStoragesStr = System
				.getenv("SECONDARY_STORAGE");
		// Primary emulated SD-CARD
		final String rawEmulatedStorageTarget = System
				.getenv("EMULATED_STORAGE_TARGET");
		if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
			// Device has physical external storage; use plain paths.

			if (TextUtils.isEmpty(rawExternalStorage)) {
				rv.add("/storage/sdcard0");
			} else {
				rv.add(rawExternalStorage);
			}
		} else {
			// Device has emulated storage; external storage paths should have
			// userId burned into them.
			final String rawUserId;

			// Before API 17 no user folder is added. From API 17 on, the last path segment is used
			// only when Integer.valueOf accepts it, so /storage/emulated/0 yields "0" while
			// /storage/sdcard yields an empty id and the bare target.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				rawUserId = "";
			} else {
				final String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				final String[] folders = DIR_SEPORATOR.split(path);
				final String lastFolder = folders[folders.length - 1];
				boolean isDigit = false;
				try {
					Integer.valueOf(lastFolder);
					isDigit = true;
				} catch (NumberFormatException ignored) {
				}
				rawUserId = isDigit ? lastFolder : "";
			}
			// /storage/emulated/0[1,2,...]
			if (TextUtils.isEmpty(rawUserId)) {
				rv.add(rawEmulatedStorageTarget);
			} else {
				rv.add(rawEmulatedStorageTarget + File.separator + rawUserId);
			}
		}
		// Add all secondary storages
		if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
			// All Secondary SD-CARDs splited into array
			final String[] rawSecondaryStorages = rawSecondaryStoragesStr
					.split(File.pathSeparator);
			Collections.addAll(rv, rawSecondaryStorages);
		}
		return rv.toArray(new String[rv.size()]);
	}

	/**
	 * Opens the detail dialog for the code given by setLayoutClick. Codes 1 to 3 share the
	 * common_dialog layout prepared in the first block and are filled from the fields the last
	 * refresh wrote. Code 0 builds its own cpu_dialog with a live timer. A code outside 0 to 3
	 * prepares the common dialog but shows nothing.
	 */
	public void createDialog(int position) {

		ProgressBar progBar = null;
		TextView title = null;
		TextView textTotalSpace = null;
		TextView textUsedSpace = null;
		TextView textFreeSpace = null;
		TextView textInstalledAppsText = null;
		TextView textInstalledApps = null;

		Dialog dialog = new Dialog(this, R.style.customDialog);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));

		// For code 0 these views stay null, and only the CPU branch below uses its own views.
		if (position != 0) {
			dialog.setContentView(R.layout.common_dialog);
			progBar = (ProgressBar) dialog.findViewById(R.id.progressBarDialog);
			textTotalSpace = (TextView) dialog
					.findViewById(R.id.textViewTotalSpaceValue);
			textUsedSpace = (TextView) dialog
					.findViewById(R.id.textViewUsedSpaceValue);
			textFreeSpace = (TextView) dialog
					.findViewById(R.id.textViewFreeSpaceValue);
			textInstalledAppsText = (TextView) dialog
					.findViewById(R.id.textViewInstalledApps);
			textInstalledApps = (TextView) dialog
					.findViewById(R.id.textViewInstalledAppsValue);

			TextView textViewTotalSpace = (TextView) dialog
					.findViewById(R.id.textViewTotalSpace);

			TextView textViewUsedSpace = (TextView) dialog
					.findViewById(R.id.textViewUsedSpace);

			TextView textViewFreeSpace = (TextView) dialog
					.findViewById(R.id.textViewFreeSpace);

			TextView textViewInstalledApps = (TextView) dialog
					.findViewById(R.id.textViewInstalledApps);

			title = (TextView) dialog.findViewById(R.id.tvTitle);

			Utility.setTypeface(textTotalSpace, this);
			Utility.setTypeface(textUsedSpace, this);
			Utility.setTypeface(textFreeSpace, this);
			Utility.setTypeface(textInstalledAppsText, this);
			Utility.setTypeface(textInstalledApps, this);
			
			Utility.setTypeface(textViewTotalSpace, this);
			Utility.setTypeface(textViewUsedSpace, this);
			Utility.setTypeface(textViewFreeSpace, this);
			Utility.setTypeface(textViewInstalledApps, this);

			Utility.setTypeface(title, this);
		}

		if (position == 0) { // Cpu layout
			final Dialog cpuDialog = new Dialog(this, R.style.customDialog);
			Window cpuDialogWindow = cpuDialog.getWindow();
			cpuDialogWindow.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			cpuDialog.setContentView(R.layout.cpu_dialog);

			final ProgressBar cpuProgBar = (ProgressBar) cpuDialog
					.findViewById(R.id.progressBarDialogCPU);
			final TextView cpuRatio = (TextView) cpuDialog
					.findViewById(R.id.tvCPURatio);
			final TextView cpuFrequencyRange = (TextView) cpuDialog
					.findViewById(R.id.tvFrequencyRange);
			final TextView cpuCores = (TextView) cpuDialog
					.findViewById(R.id.tvCPUCores);
			final TextView cpuModel = (TextView) cpuDialog
					.findViewById(R.id.tvCPUModel);
			final TextView cpuCurrentFreq = (TextView) cpuDialog
					.findViewById(R.id.tvCPUCurrent);

			TextView dialogTitle = (TextView) cpuDialog
					.findViewById(R.id.tvTitle);
			final TextView cpuRatioVal = (TextView) cpuDialog
					.findViewById(R.id.tvCPURatioVal);
			final TextView cpuFrequencyRangeVal = (TextView) cpuDialog
					.findViewById(R.id.tvFrequencyRangeVal);
			final TextView cpuCoresVal = (TextView) cpuDialog
					.findViewById(R.id.tvCPUCoresVal2);
			final TextView cpuModelVal = (TextView) cpuDialog
					.findViewById(R.id.tvCPUModelVal);
			final TextView cpuCurrentFreqVal = (TextView) cpuDialog
					.findViewById(R.id.tvCPUCurrentVal);

			Utility.setTypeface(dialogTitle, this);
			Utility.setTypeface(cpuRatio, this);
			Utility.setTypeface(cpuFrequencyRange, this);
			Utility.setTypeface(cpuCores, this);
			Utility.setTypeface(cpuModel, this);
			Utility.setTypeface(cpuCurrentFreq, this);

			Utility.setTypeface(cpuRatioVal, this);
			Utility.setTypeface(cpuFrequencyRangeVal, this);
			Utility.setTypeface(cpuCoresVal, this);
			Utility.setTypeface(cpuModelVal, this);
			Utility.setTypeface(cpuCurrentFreqVal, this);

			dialogTitle.setText("CPU DETAIL");
			cpuProgBar.setProgress(CPUProgressVal);
			cpuRatio.setText("CPU Ratio: ");
			// The ratio first shows CPUUseStr, the rounded first readUsage value. The timer below
			// replaces it on its first run with CPUProgressVal, the number the main screen shows.
			cpuRatioVal.setText("" + CPUUseStr + "%");
			cpuFrequencyRange.setText("Frequency Range: ");
			cpuFrequencyRangeVal.setText("" + CPUMinFrequency + " ~ "
					+ CPUMaxFrequency + " MHz");
			cpuCores.setText("CPU Cores: ");
			cpuCoresVal.setText("" + numProcessors);
			cpuModel.setText("CPU Model: ");
			cpuModelVal.setText(processorName);
			cpuCurrentFreq.setText("Current Frequency: ");
			cpuCurrentFreqVal.setText("" + CPUCurrentFrequency + " MHz");

			cpuDialog.show();

			// Each CPU dialog opened gets a new timer that refreshes the bar and current frequency
			// every 2000 ms until the dialog is dismissed. timerDialog holds only the most recent
			// one.
			timerDialog = new Timer();
			// The task reads CPUProgressVal and CPUCurrentFrequency, which timerHome's refresh
			// keeps rewriting, so the dialog mirrors the main screen without reading any files
			// itself. Updates are posted to the UI thread.
			timerDialog.schedule(new TimerTask() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							cpuProgBar.setProgress(CPUProgressVal);
							cpuRatioVal.setText("" + CPUProgressVal
									+ "%");
							cpuCurrentFreqVal.setText(""
									+ CPUCurrentFrequency
									+ " MHz");
						}
					});
				}
			}, 0, 2000);
			cpuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					timerDialog.cancel();
				}
			});
		} else if (position == 1) { // Ram layout
			title.setText("RAM");
			progBar.setProgress(RAMProgressVal);
			textTotalSpace.setText(RAMTotalStr);
			textUsedSpace.setText(RAMUseStr);
			textFreeSpace.setText(RAMFreeStr);
			// The installed-apps row is hidden for RAM and external storage. Only the internal
			// storage dialog (code 2) shows it.
			textInstalledAppsText.setVisibility(View.GONE);
			textInstalledApps.setVisibility(View.GONE);

			dialog.show();
		} else if (position == 2) { // Rom layout
			title.setText("ROM");
			progBar.setProgress(ROMProgressVal);
			textTotalSpace.setText(ROMTotalStr);
			textUsedSpace.setText(ROMUseStr);
			textFreeSpace.setText(ROMFreeStr);
			textInstalledAppsText.setVisibility(View.VISIBLE);
			textInstalledApps.setVisibility(View.VISIBLE);
			// The count is rebuilt from PackageManager each time this dialog opens, so the package
			// scan runs on the UI thread.
			textInstalledApps.setText("" + noOfInstalledApps());

			dialog.show();
		} else if (position == 3) { // External Storage Layout
			title.setText("External Storage");
			progBar.setProgress(externalProgressVal);
			textTotalSpace.setText(externalTotalStr);
			textUsedSpace.setText(externalUseStr);
			textFreeSpace.setText(externalFreeStr);
			textInstalledAppsText.setVisibility(View.GONE);
			textInstalledApps.setVisibility(View.GONE);

			dialog.show();
		}
	}

	/**
	 * Counts installed packages that are neither system apps nor updated system apps by testing
	 * each PackageInfo with isSystemPackage.
	 */
	public int noOfInstalledApps() {
		int num = 0;
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> packageList = packageManager.getInstalledPackages(
				PackageManager.GET_PERMISSIONS);
		List<String> newList = new ArrayList<String>();
		for (int i = 0; i < packageList.size(); i++) {
			if (!isSystemPackage(packageList.get(i))) {
				num++;
			}
		}
		return num;
	}

	/**
	 * True when either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set in the application flags. The
	 * conditional expression works as a plain OR of the two tests.
	 */
	private boolean isSystemPackage(PackageInfo pkgInfo) {
		return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true
				: (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/* Called when your activity's visibility changes from user's view. */
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// timerHome is created in onCreate, while timerDialog stays null until a CPU dialog has
		// been opened. Cancelling them stops their tasks from posting refreshes to a destroyed
		// activity.
		super.onDestroy();
		timerHome.cancel();
		if (timerDialog != null) {
			timerDialog.cancel();
		}
	}



	public static void setSignalValues() {

	}

	/**
	 * Reads /proc/cpuinfo up to the first line containing "model name" and returns the text after
	 * its first colon, leading space included. For example, "model name\t: Example CPU" gives "
	 * Example CPU". It returns null when no line matches, and the default string held in strLine
	 * when the file does not exist.
	 */
	public String getX86CPUName() {
		String strLine = "Intel";
		File file = new File("/proc/cpuinfo");
		boolean found = file.exists();

		if (found) {
			BufferedReader br;
			try {
				br = new BufferedReader(new FileReader(file));
				while ((strLine = br.readLine()) != null) {
					if (strLine.contains("model name")) {
						br.close();
						break;
					}
				}
				if (br != null) {
					br.close();
				}
				return strLine == null ? null : strLine.split(":",2)[1];
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return strLine;
	}

	/**
	 * Works like getX86CPUName but looks for the "cpu model" line, so "cpu model\t\t: Generic
	 * core" gives " Generic core". It returns null when no line matches, and its own default
	 * string when /proc/cpuinfo is absent.
	 */
	public String getMIPSCPUName() {
		String strLine = "MIPS";
		File file = new File("/proc/cpuinfo");
		boolean found = file.exists();

		if (found) {
			BufferedReader br;
			try {
				br = new BufferedReader(new FileReader(file));
				while ((strLine = br.readLine()) != null) {
					if (strLine.contains("cpu model")) {
						br.close();
						break;
					}
				}
				if (br != null) {
					br.close();
				}
				return strLine == null ? null : strLine.split(":",2)[1];
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strLine;
	}

	/**
	 * Static, so it needs no activity state. It returns null when /proc/cpuinfo cannot be opened
	 * or read, or when no line starts with "Processor" or "model name". Matching is by line start
	 * and case-sensitive.
	 */
	public static String getArmCPUName() {
		FileReader fr;
		try {
			fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			// Older kernels name the CPU on the first line ("Processor"); newer ones begin with
			// "processor : 0" and name it on a later "model name" line.
			while (text != null && !text.startsWith("Processor") && !text.startsWith("model name")) {
				text = br.readLine();
			}
			br.close();
			if (text == null) {
				return null;
			}
			// The text after the first colon and its spaces is returned. For example, "Processor :
			// ARMv7 Processor rev 3 (v7l)" gives "ARMv7 Processor rev 3 (v7l)". A line without a
			// colon followed by whitespace gives null.
			String[] array = text.split(":\\s+", 2);
			if (array.length >= 2) {
				return array[1];
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Periodic counterpart of the frequency part of setBasicValues. It re-reads cpu0's current
	 * frequency in kHz, stores it in MHz for the CPU dialog, and keeps the old value if the read
	 * fails. It then re-shows the free/total strings, which setRealTimeValues must have rebuilt
	 * first.
	 */
	private void setBasicChangedValues(){
		try {
			RandomAccessFile CPU_INFO = new RandomAccessFile(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", "r");
			int current_freq = Integer.parseInt(CPU_INFO.readLine());
			current_freq = current_freq / 1000;
			CPUCurrentFrequency = current_freq;

			CPU_INFO.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		tvRAMSpaceAvailTotVal.setText(RAMTotAvailStr);
		tvROMSpaceAvailTotVal.setText(ROMTotAvailStr);
		tvExSpaceAvailTotVal.setText(externalTotAvailStr);
	}

	/**
	 * Parses the first line of /proc/meminfo by splitting on runs of whitespace and taking the
	 * second token, so "MemTotal: 3809408 kB" gives 3809408. The 1024L multiplier forces long
	 * arithmetic, because 3809408 × 1024 is beyond the int range. An IOException returns 0.
	 */
	public long getTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String memTotalLine;
		String[] arrayOfString;
		long initial_memory = 0;

		try {
			FileReader localFileReader = new FileReader(memInfoPath);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			memTotalLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			arrayOfString = memTotalLine.split("\\s+");
			for (String num : arrayOfString) {
			}

			initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;// value is in kB, converted to bytes
			localBufferedReader.close();

		} catch (IOException e) {
		}
		return initial_memory;
	}

	/**
	 * Discards the first meminfo line and parses the second the same way as getTotalMemory,
	 * returning its kB figure in bytes, or 0 on an IOException. setRealTimeValues treats this
	 * figure as free RAM.
	 */
	public long getFreeMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String memFreeLine;
		String arrayOfString[];
		long initial_memory = 0;

		try {
			FileReader localFileReader = new FileReader(memInfoPath);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			localBufferedReader.readLine();

			memFreeLine = localBufferedReader.readLine().toString();// second line of meminfo: free memory
			arrayOfString = memFreeLine.split("\\s+");
			for (String num : arrayOfString) {
			}
			initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;// value is in kB, converted to bytes
			localBufferedReader.close();
		} catch (IOException e) {
		}
		return initial_memory;
	}
}

/*
 * Keeps a small draggable bubble over other apps that shows memory use as an arc and a percentage.
 * Tapping the bubble opens a full-screen panel of toggles for brightness, Wi-Fi, mobile data,
 * Bluetooth, rotation, screen timeout, ringer and airplane mode, plus boost, junk and app-manager
 * shortcuts. onCreate builds the bubble and starts two timers: a 2 s one that reads a preference
 * to keep or remove the bubble and hides it while lookUp sees a non-home app in front, and a 20 s
 * one (AppRunning) that redraws the arc. openAlertWindow inflates the panel, registers four
 * receivers that repaint icons on system broadcasts, and starts a 500 ms poll; several buttons
 * only change fields that this poll then writes to system settings. Each path that closes the
 * panel removes it, unregisters those four receivers and sets widgetvisibility back to true so the
 * bubble can return.
 */
package app.phone.speedboosterpro.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.phone.speedboosterpro.AppDetail;
import app.phone.speedboosterpro.AppManagerActivity;
import app.phone.speedboosterpro.MemoryBoostActivity;
import app.phone.speedboosterpro.R;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Runs as a started service whose state lives in fields shared between the main thread and several
 * Timer threads; UI changes from the timers are posted through mhandler.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FloatWindow extends Service {
	/**
	 * This is static, so the bubble and its timers are built only on the first onCreate in this
	 * process while the bubble exists. The 2 s poll clears it when it removes the bubble.
	 */
	private static boolean isAppRunning = false;
	/**
	 * Adds, moves and removes both overlay windows: the bubble and the panel.
	 */
	WindowManager manager;
	/**
	 * Root of the bubble window; its visibility is the bubble's visibility, and it carries the
	 * drag and click listeners.
	 */
	LinearLayout linear_layout;
	private LinearLayout btn_brightness, btn_wifi, btn_data,
			btn_torch, btn_rotation, btn_sleep, btn_ringer, btn_airplan, btn_junk, btn_app_mgr;
	public RelativeLayout btn_boost;
	/**
	 * Layout params of the bubble window; the drag listener edits this same object in place, so x
	 * and y hold the last dragged position.
	 */
	private WindowManager.LayoutParams params;
	public AppSharedPrefs app_prefs;
	/**
	 * True when lookUp last saw a package other than the home launcher in front; the 2 s poll
	 * hides the bubble while it is set.
	 */
	private boolean frontActivity = false;

	FrameLayout framelayout;

	private List<AppDetail> listApp;
	private FrameLayout parent_top;
	private BoostLoader loader;
	/**
	 * Static: false while the panel is open, true again after each closing path; the 2 s poll
	 * shows the bubble only when this is true and frontActivity is false.
	 */
	public static boolean widgetvisibility = true;
	TextView percent;
	RelativeLayout layout;
	/**
	 * Pixel size used for both the width and the height of the bubble window, and passed to
	 * cArc.init.
	 */
	private int rightm;
	private int stroke;
	ArcView cArc;
	Handler mhandler;
	private ImageView img_brightness, img_wifi, img_data, img_torch,
			img_roation, img_sleep, img_ringer, img_airplan;
	/**
	 * Only the fully disabled and fully enabled states repaint the icon; the enabling, disabling
	 * and UNKNOWN default values match no case and leave it as it was.
	 */
	private BroadcastReceiver broadcastReceiver_Wifi = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);

			switch (extraWifiState) {
			case WifiManager.WIFI_STATE_DISABLED:
				img_wifi.setImageResource(R.drawable.w_1);
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				img_wifi.setImageResource(R.drawable.w_2);
				break;
			}

		}
	};

	/**
	 * Only STATE_OFF shows bl_white; turning on, on, turning off and a missing extra (the -1
	 * default) all show bl_selected on img_torch.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
						-1);
				if (state == BluetoothAdapter.STATE_OFF) {
					img_torch.setImageResource(R.drawable.bl_white);
				} else {
					img_torch.setImageResource(R.drawable.bl_selected);
				}
			}
		}
	};
	/**
	 * Last brightness level painted on the icon; openAlertWindow resets it to 0 so the first poll
	 * after opening always repaints.
	 */
	public static int previousBright = 0;

	int auto_bright;
	int curBrightnessValue;
	/**
	 * Brightness level 1..5, where 1 is automatic and 2..5 are manual steps; 0 until the poll or
	 * the button sets it. Static, so it survives between panel openings.
	 */
	public static int currntBright = 0;

	/**
	 * screenTimeout is in milliseconds; currentTimeOut is the chosen level 1..6 and
	 * previousTimeOut the level last applied by setScreenTimeOut.
	 */
	int screenTimeout = 0;
	int currentTimeOut = -1;
	int previousTimeOut = 0;

	/**
	 * The -2 default for a missing extra matches none of the three modes, so the icon is left
	 * unchanged.
	 */
	private BroadcastReceiver broadcastReceiver_RingerMode_Profile = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int extraRingerModeState = intent.getIntExtra(
					AudioManager.EXTRA_RINGER_MODE, -2);
			switch (extraRingerModeState) {
			case AudioManager.RINGER_MODE_NORMAL:
				img_ringer.setImageResource(R.drawable.v_1);
				break;
			case AudioManager.RINGER_MODE_SILENT:
				img_ringer.setImageResource(R.drawable.mute);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				img_ringer.setImageResource(R.drawable.vibration);
				break;
			}

		}
	};
	/**
	 * 0 means rotation locked and 1 auto-rotate, as stored in ACCELEROMETER_ROTATION; -1 until the
	 * panel reads the setting. previousrotatevalue starts at -1 so the first poll always applies
	 * the value.
	 */
	int rotateValue = -1;
	int previousrotatevalue = -1;
	/**
	 * Raw readings from Utility; the shown percentage is usg * 100 / total.
	 */
	float usg, total;
	/**
	 * Percentage last drawn, kept as an int; the next animation starts from previousVal * 18 / 5
	 * degrees.
	 */
	private int previousVal = 0;
	/**
	 * Arc angle in degrees that the animation timer steps by one on each tick.
	 */
	private int semicounter;
	/**
	 * t runs the 20 s memory poll and tbright the 500 ms panel poll; onDestroy cancels both.
	 */
	Timer t, tarc, tbright;
	private int angleofanim = 0;
	private EngineMobileData _MobileEngine;
	private boolean processingDone = false;
	/**
	 * Animation timer for the arc; each new reading cancels the running one before starting
	 * another, so at most one animation steps semicounter.
	 */
	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		// Built on every onCreate, even when the bubble already exists and the rest is skipped.
		app_prefs = new AppSharedPrefs(FloatWindow.this);
		if (!isAppRunning) {

			// Seeds the readings before the first AppRunning tick replaces them.
			usg = Utility.fetchRam(FloatWindow.this);
			total = Utility.getTotalMemoryInfo();
			// Created on the main thread here, so runnables posted from the Timer threads run on
			// the main thread.
			mhandler = new Handler();
			isAppRunning = true;
			linear_layout = new LinearLayout(this);
			manager = (WindowManager) getSystemService(WINDOW_SERVICE);

			layout = new RelativeLayout(this);
			cArc = new ArcView(FloatWindow.this);
			rightm = getResources().getDimensionPixelSize(
					R.dimen.battery_part_margin_1);
			stroke = getResources().getDimensionPixelSize(
					R.dimen.bottom_part_margin_1);

			LinearLayout.LayoutParams mainlayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			linear_layout.setLayoutParams(mainlayoutParams);
			// Starts hidden; the first 2 s tick, which runs at once, decides whether to show it.
			linear_layout.setVisibility(View.GONE);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.setBackgroundResource(R.drawable.white_circle_small);
			layout.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
			cArc.setLayoutParams(layoutParams2);
			// Draws the arc at angle 0 until AppRunning animates it.
			cArc.init(getResources().getColor(R.color.white_bg), rightm, stroke, 0);

			percent = new TextView(this);
			percent.setLayoutParams(layoutParams2);
			percent.setGravity(Gravity.CENTER);
			percent.setTextColor(getResources().getColor(R.color.white_bg));
			layout.addView(cArc);
			layout.addView(percent);

			linear_layout.addView(layout);
			// From API 26 on, app overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is used
			// below that. FLAG_NOT_FOCUSABLE keeps key input going to the app underneath.
			params = new WindowManager.LayoutParams(rightm, rightm,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
							: WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			params.x = 0;
			params.y = 0;
			params.gravity = Gravity.LEFT;
			manager.addView(linear_layout, params);

			// Local Timer, separate from the timer field; it cancels itself when the bubble is
			// removed.
			Timer timer = new Timer();

			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// With the preference off, the bubble is removed, the static flag cleared so a
					// later onCreate can build it again, and the service stopped.
					if (!(app_prefs
							.getBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET))) {
						manager.removeView(linear_layout);
						isAppRunning = false;
						FloatWindow.this.stopSelf();
						timer.cancel();
					} else {
						// frontActivity here comes from the previous tick's lookUp, so showing or
						// hiding lags the foreground change by up to 2 s.
						if (frontActivity) {
							mhandler.post(new Runnable() {
								public void run() {
									linear_layout.setVisibility(View.GONE);
								}
							});
						} else {
							mhandler.post(new Runnable() {
								public void run() {
									if (widgetvisibility) {
										linear_layout.setVisibility(View.VISIBLE);
									} else {
										linear_layout.setVisibility(View.GONE);
									}
								}
							});
						}
					}
					// Runs on every tick, after the decision above, and refreshes frontActivity
					// for the next one.
					lookUp();
				}
			}, 0, 2 * 1000);

			linear_layout.setOnTouchListener(new View.OnTouchListener() {
				// The same object as the bubble's params, so moves persist across drags.
				WindowManager.LayoutParams updatedParam = params;
				int x, y;
				float touchedX, touchedY;

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// Records the window position and finger position at the start of the drag.
					case MotionEvent.ACTION_DOWN:
						x = updatedParam.x;
						y = updatedParam.y;
						touchedX = event.getRawX();
						touchedY = event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						// The window moves by the finger's travel: starting at x = 100 with rawX
						// 300, a move to rawX 340 sets x to 140.
						updatedParam.x = (int) (x + (event.getRawX() - touchedX));
						updatedParam.y = (int) (y + (event.getRawY() - touchedY));
						manager.updateViewLayout(linear_layout, updatedParam);
						break;
					case MotionEvent.ACTION_UP:

						break;
					}
					// Returning false lets the view's own touch handling run, which is what
					// delivers the click that opens the panel.
					return false;
				}
			});
			// Started once, inside the guard, together with the bubble.
			AppRunning();

			linear_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The panel sets widgetvisibility false, so the 2 s poll keeps the bubble
					// hidden until a closing path resets it.
					openAlertWindow();
					linear_layout.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The 2 s visibility timer is local to onCreate and is cancelled only by its own tick.
		if (t != null) {
			t.cancel();
		}
		if (tbright != null) {
			tbright.cancel();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// No binding; the service is only started.
		return null;
	}

	private void openAlertWindow() {
		// Builds and shows the full-screen panel; called on each bubble tap, so listeners,
		// receivers and the 500 ms poll are set up anew each time.
		angleofanim = 0;
		Display d = manager.getDefaultDisplay();
		int height = d.getHeight();
		int width = d.getWidth();

		// Forces the first brightness poll to repaint the icon, since currntBright can never equal
		// 0 once set.
		previousBright = 0;
		framelayout = new FrameLayout(getApplicationContext());
		LayoutInflater li = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);

		int value_margin = getResources().getDimensionPixelSize(
				R.dimen.battery_part_margin_2);

		final View view = li.inflate(R.layout.floating_widget_xml, null);
		framelayout.addView(view);

		parent_top = (FrameLayout) view.findViewById(R.id.parenttop);

		FrameLayout mainlayout = (FrameLayout) view
				.findViewById(R.id.mainframelayout);

		mainlayout.measure(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		int measureLayoutWidth = mainlayout.getMeasuredWidth();
		int measureLayoutHeight = mainlayout.getMeasuredHeight();

		// Local params shadows the bubble's field; the panel gets its own full-display window and
		// the bubble's position is untouched.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(width,
				height, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		params.x = 0;
		params.y = 0;
		params.gravity = Gravity.CENTER;

		/************ All controls Declaring Here *************/
		btn_brightness = (LinearLayout) view.findViewById(R.id.btn_brightness);
		btn_wifi = (LinearLayout) view.findViewById(R.id.btn_wifi);
		btn_data = (LinearLayout) view.findViewById(R.id.btn_data);
		btn_torch = (LinearLayout) view.findViewById(R.id.btn_tourch);
		btn_rotation = (LinearLayout) view.findViewById(R.id.btn_rotation);
		btn_sleep = (LinearLayout) view.findViewById(R.id.btn_sleep);
		btn_ringer = (LinearLayout) view.findViewById(R.id.btn_ringer);
		btn_airplan = (LinearLayout) view.findViewById(R.id.btn_airplane);
		btn_junk = (LinearLayout) view.findViewById(R.id.layout_junk);
		btn_app_mgr = (LinearLayout) view.findViewById(R.id.layout_appmgr);
		btn_boost = (RelativeLayout) view.findViewById(R.id.float_boost);

		final ImageView widgetmiddle = (ImageView) view
				.findViewById(R.id.widgetmiddle);
		widgetmiddle.setImageResource(R.drawable.tt_1);

		img_brightness = (ImageView) view.findViewById(R.id.imageView_bright);
		img_wifi = (ImageView) view.findViewById(R.id.imageView_wifi);
		img_data = (ImageView) view.findViewById(R.id.imageView_data);
		img_torch = (ImageView) view.findViewById(R.id.imageView_torch);
		img_roation = (ImageView) view.findViewById(R.id.imageView_scr_rotation);
		img_sleep = (ImageView) view.findViewById(R.id.imageView_sleep);
		img_ringer = (ImageView) view.findViewById(R.id.imageView_ringer);
		img_airplan = (ImageView) view.findViewById(R.id.imageView_airplan);

		TextView onetapboost = (TextView) view.findViewById(R.id.textView_tapboost);
		Utility.setTypeface(onetapboost, FloatWindow.this);

		// Starts the 500 ms poll first; checkScreenTimeout then sets currentTimeOut and the sleep
		// icon from the current system value.
		brightnessControl();
		checkScreenTimeout();

		if (isAirplaneMode()) {
			img_airplan.setImageResource(R.drawable.a_2);
		} else {
			img_airplan.setImageResource(R.drawable.a_1);
		}

		// If the setting is missing, rotateValue keeps its old value (-1 on the first open) and
		// neither icon branch runs.
		try {
			rotateValue = Settings.System.getInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		if (rotateValue == 0) {
			img_roation.setImageResource(R.drawable.sc_1);
		} else if (rotateValue == 1) {
			img_roation.setImageResource(R.drawable.sc_2);
		}

		/*********** All broadcast Receivers Supports Here **************/

		// / For Wifi Broadcast

		registerReceiver(broadcastReceiver_Wifi, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));

		// / For Mobile Data

		_MobileEngine = EngineMobileData.getMobileEngine(FloatWindow.this);

		// / For Bluetooth

		registerReceiver(mReceiver, new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED));

		// / For Ringer Mode
		registerReceiver(broadcastReceiver_RingerMode_Profile,
				new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));

		// / For AirPlane Mode

		registerReceiver(receiver, new IntentFilter(
				Intent.ACTION_AIRPLANE_MODE_CHANGED));

		// Swallows clicks so they don't reach the dismissing outer frame
		mainlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		});
		/**************************** All Button Click Events Here ****************************/

		btn_airplan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Below API 17 this flips the setting directly; from 17 on, toggleAirplaneMode
				// opens the system screen instead and the argument has no effect.
				if (isAirplaneMode()) {
					toggleAirplaneMode(false);
				} else {
					toggleAirplaneMode(true);
				}

			}
		});

		btn_rotation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 becomes 1 and anything else, including -1, becomes 0; within 500 ms
				// checkRotation writes the setting and the icon.
				if (rotateValue == 0) {
					rotateValue = 1;
				} else {
					rotateValue = 0;
				}
			}

		});

		btn_ringer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AudioManager _AudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// This cycles the ringer: silent goes to vibrate, vibrate to normal, normal to
				// silent. The icon is updated by broadcastReceiver_RingerMode_Profile when the
				// change lands.
				if (_AudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
					_AudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				} else if (_AudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
					_AudioManager
							.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				} else if (_AudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					_AudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
			}
		});

		btn_sleep.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cycles 1..5: 2 becomes 3, 5 wraps to 1, and 6 (a timeout not in the list) also
				// goes to 1. setScreenTimeOut applies the level on the next poll.
				if (currentTimeOut < 5)
					currentTimeOut++;
				else
					currentTimeOut = 1;
			}
		});

		btn_torch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the Bluetooth adapter; the icon changes only when mReceiver gets the state
				// broadcast.
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				boolean isEnabled = adapter.isEnabled();
				if (isEnabled) {
					adapter.disable();
				} else {
					adapter.enable();
				}
			}
		});

		btn_data.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Up to API 17, this toggles through EngineMobileData. If that throws, the trace
				// is printed and the icon still flips, and the 500 ms poll then repaints it from
				// getMobDataStatus. Later APIs open the system data usage screen by explicit
				// component, or the settings where that screen is missing.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (_MobileEngine.getMobDataStatus()) {
						try {
							_MobileEngine.setMobDataStatus(false);
						} catch (ClassNotFoundException
								| NoSuchFieldException
								| IllegalArgumentException
								| IllegalAccessException | NoSuchMethodException
								| InvocationTargetException e) {
							e.printStackTrace();
						}
						img_data.setImageResource(R.drawable.r_1);
					} else {
						try {
							_MobileEngine.setMobDataStatus(true);
						} catch (ClassNotFoundException
								| NoSuchFieldException
								| IllegalArgumentException
								| IllegalAccessException | NoSuchMethodException
								| InvocationTargetException e) {
							e.printStackTrace();
						}
						img_data.setImageResource(R.drawable.r_2);
					}
				} else {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName("com.android.settings",
							"com.android.settings.Settings$DataUsageSummaryActivity"));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Settings.ACTION_SETTINGS));
					}
				}
			}
		});

		btn_boost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Process 2 runs Utility.boostApplictions on a background thread.
				loader = new BoostLoader(getApplicationContext(), 2);
				loader.execute();

				// The cast below needs widgetanimmiddle to be an animation drawable; after 2000 ms
				// the static tt_1 image is restored.
				widgetmiddle.setImageResource(R.drawable.widgetanimmiddle);

				final AnimationDrawable animdraw = (AnimationDrawable) widgetmiddle
						.getDrawable();
				animdraw.start();
				mhandler.postDelayed(new Runnable() {

					public void run() {
						animdraw.getFrame(0);
						animdraw.stop();
						widgetmiddle.setImageResource(R.drawable.tt_1);
					}
				}, 2000);

			}
		});

		btn_junk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the panel the same way as tapping outside it, then opens the boost
				// screen; NEW_TASK with CLEAR_TOP reuses an existing instance of that activity.
				manager.removeView(framelayout);
				unregisterReceiver(broadcastReceiver_Wifi);
				unregisterReceiver(broadcastReceiver_RingerMode_Profile);
				unregisterReceiver(receiver);
				if (mReceiver != null) {
					unregisterReceiver(mReceiver);
				}
				widgetvisibility = true;
				if (tarc != null) {
					tarc.cancel();
				}
				// NEW_TASK is needed to start an activity from a service context.
				startActivity(new Intent(FloatWindow.this,
						MemoryBoostActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP));

			}
		});

		btn_app_mgr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same closing steps as the junk button, then opens the app manager screen.
				manager.removeView(framelayout);
				unregisterReceiver(broadcastReceiver_Wifi);
				unregisterReceiver(broadcastReceiver_RingerMode_Profile);
				unregisterReceiver(receiver);
				if (mReceiver != null) {
					unregisterReceiver(mReceiver);
				}
				if (tarc != null) {
					tarc.cancel();
				}
				widgetvisibility = true;

				startActivity(new Intent(FloatWindow.this, AppManagerActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}

		});

		btn_brightness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cycles 1..5, with 5 wrapping to 1 and 0 (unread) going to 1; brightness values
				// are on the 0..255 scale.
				if (currntBright < 5) {
					currntBright += 1;
				} else if (currntBright == 5) {
					currntBright = 1;
				}

				// The icon follows on the next poll: from level 3, a tap writes manual mode and
				// 160, the poll reads 160 as level 4, which differs from previousBright 3, so b_3
				// is painted.
				switch (currntBright) {
				case 1:
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					break;
				case 2:
					curBrightnessValue = 10;
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							curBrightnessValue);
					break;
				case 3:
					curBrightnessValue = 80;
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							curBrightnessValue);
					break;
				case 4:
					curBrightnessValue = 160;
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							curBrightnessValue);
					break;
				case 5:
					curBrightnessValue = 255;
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							curBrightnessValue);
					break;
				}
			}

		});

		btn_wifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The icon is set at once here; broadcastReceiver_Wifi repaints it again when the
				// state change arrives.
				WifiManager wmanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				if (wmanager.isWifiEnabled()) {
					wmanager.setWifiEnabled(false);
					img_wifi.setImageResource(R.drawable.w_1);
				} else {
					wmanager.setWifiEnabled(true);
					img_wifi.setImageResource(R.drawable.w_2);
				}
			}

		});

		framelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A tap outside mainlayout lands here and closes the panel; mainlayout swallows
				// taps inside it.
				manager.removeView(framelayout);
				unregisterReceiver(broadcastReceiver_Wifi);
				unregisterReceiver(broadcastReceiver_RingerMode_Profile);
				unregisterReceiver(receiver);
				if (mReceiver != null) {
					unregisterReceiver(mReceiver);
				}
				if (tarc != null) {
					tarc.cancel();
				}
				widgetvisibility = true;
			}
		});

		TextView junkfiletv = (TextView) view.findViewById(R.id.junkfiletv);
		TextView appmgrtv = (TextView) view.findViewById(R.id.appmgrtv);

		Utility.setTypeface(junkfiletv, FloatWindow.this);
		Utility.setTypeface(appmgrtv, FloatWindow.this);

		// Hides the bubble and flips widgetvisibility so the 2 s poll keeps it hidden while the
		// panel is up.
		linear_layout.setVisibility(View.GONE);
		widgetvisibility = false;
		manager.addView(framelayout, params);

	}

	/**
	 * Every 20 s reads memory and, when the percentage changed, animates the arc one degree per 10
	 * ms from the old angle to the new one on its own timer.
	 */
	private void AppRunning() {

		t = new Timer();
		t.schedule(new TimerTask() {

			@Override
			public void run() {

				usg = Utility.fetchRam(FloatWindow.this);
				total = Utility.getTotalMemoryInfo();
				// val is the used percentage and finalang the same share of 360 degrees: 60.4 %
				// gives finalang 217.
				final float val = (usg * 100) / total;
				final int finalang = (int) ((usg * 360) / total);

				if (previousVal != val) {

					// A lower reading steps the angle down, a higher one steps it up; both start
					// from the previous percentage converted to degrees.
					if (previousVal > val) {

						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();

						final int v1 = previousVal - (int) val;

						// Percent to degrees in integer math: a previous value of 50 gives 50 * 18
						// / 5 = 180.
						semicounter = previousVal * 18 / 5;


						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								// Steps down while the angle is still at or above the target; 180
								// down to 144 takes 37 ticks, about 370 ms.
								if (semicounter >= finalang) {

									final int angle = semicounter--;
									mhandler.post(new Runnable() {
										public void run() {
											percent.setText("" + (int) val);
											cArc.init(getResources().getColor(
													R.color.white_bg), rightm, stroke,
													angle);
										}
									});

								} else {
									timer.cancel();
								}
							}
						}, 0, 10);

					} else {

						final int v1 = (int) val - previousVal;
						semicounter = previousVal * 18 / 5;

						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								// Steps up one degree per tick until past finalang, then the timer
								// cancels itself.
								if (semicounter <= finalang) {
									final int angle = semicounter++;
									mhandler.post(new Runnable() {
										public void run() {
											percent.setText("" + (int) val);
											cArc.init(getResources().getColor(
													R.color.white_bg), rightm, stroke,
													angle);
										}
									});

								} else {
									timer.cancel();
								}

							}
						}, 0, 10);
					}
					// Stored truncated, so a reading of 60.4 stores 60 and the next comparison
					// against a float sees a change even if memory is steady.
					previousVal = (int) val;
				}

			}
		}, 0, 20 * 1000);

	}

	/**
	 * Sets frontActivity by comparing the foreground package with the package that handles the
	 * home intent; it runs on the 2 s timer thread.
	 */
	private void lookUp() {
		ActivityManager activity_Manager = (ActivityManager) getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);

		String pkgName = null;

		// From API 21, getRunningTasks no longer reports other apps, so usage stats are used
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			pkgName = getForegroundTask();
		} else {
			List<ActivityManager.RunningTaskInfo> running_Tasks = activity_Manager
					.getRunningTasks(1);
			if (running_Tasks != null && running_Tasks.size() > 0) {
				ActivityManager.RunningTaskInfo runningTaskInfo = running_Tasks
						.get(0);
				ComponentName componentName = runningTaskInfo.topActivity;
				pkgName = componentName.getPackageName();
			}
		}

		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// resolveActivity picks the default home activity; with several launchers and no default
		// it can resolve to the system chooser's package.
		final String currentHomePackage = resolveInfo.activityInfo.packageName;

		// If either package is unknown, frontActivity keeps its previous value.
		if (currentHomePackage != null && pkgName != null) {
			if (pkgName.equals(currentHomePackage)) {
				frontActivity = false;
			} else {
				frontActivity = true;
			}
		}

	}

	/**
	 * Returns the package with the most recent last-used time in daily usage stats, or the string
	 * "NULL" when none are returned; that string differs from any home package, so lookUp then
	 * treats an app as in front.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private String getForegroundTask() {
		String currentApp = "NULL";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			UsageStatsManager usm = (UsageStatsManager) this
					.getSystemService(Context.USAGE_STATS_SERVICE);
			long time = System.currentTimeMillis();
			// Looks back 1,000,000 ms (about 16.7 minutes); without usage access the list comes
			// back empty.
			List<UsageStats> appList = usm.queryUsageStats(
					UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
			if (appList != null && appList.size() > 0) {
				// Keyed by last-used time, so lastKey is the most recent app; two apps with the
				// same time keep only the later one in the list.
				SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
				for (UsageStats usageStats : appList) {
					mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
				}
				if (mySortedMap != null && !mySortedMap.isEmpty()) {
					currentApp = mySortedMap.get(mySortedMap.lastKey())
							.getPackageName();
				}
			}
		} else {
			ActivityManager am = (ActivityManager) this
					.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> tasks = am
					.getRunningAppProcesses();
			currentApp = tasks.get(0).processName;
		}
		return currentApp;
	}

	/**
	 * Sets up the panel's 500 ms poll, which keeps the brightness and data icons in step with the
	 * system and applies pending timeout and rotation changes.
	 */
	public void brightnessControl() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try {
					curBrightnessValue = Settings.System.getInt(
							getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS);
					auto_bright = Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE);
				} catch (SettingNotFoundException e) {
					e.printStackTrace();
				}
				// Ranges are checked in order, so a boundary value takes the lower level: 10 gives
				// 2, 80 gives 3, 160 gives 4. A manual value of 0 matches none and keeps the old
				// level.
				if (auto_bright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					currntBright = 1;
				} else if (curBrightnessValue > 0 && curBrightnessValue <= 10) {
					currntBright = 2;
				} else if (curBrightnessValue >= 10 && curBrightnessValue <= 80) {
					currntBright = 3;
				} else if (curBrightnessValue >= 80 && curBrightnessValue <= 160) {
					currntBright = 4;
				} else if (curBrightnessValue >= 160 && curBrightnessValue <= 255) {
					currntBright = 5;
				}
				// Repaints only on a change, so a steady setting posts no icon update.
				if (currntBright != previousBright) {
					previousBright = currntBright;
					mhandler.post(new Runnable() {
						@Override
						public void run() {
							switch (currntBright) {
							case 1:
								img_brightness.setImageResource(R.drawable.b_auto);
								break;
							case 2:
								img_brightness.setImageResource(R.drawable.b_1);
								break;
							case 3:
								img_brightness.setImageResource(R.drawable.b_4);
								break;
							case 4:
								img_brightness.setImageResource(R.drawable.b_3);
								break;
							case 5:
								img_brightness.setImageResource(R.drawable.b_2);
								break;
							}

						}
					});
				}

				// Posted on every tick, unlike the brightness icon.
				mhandler.post(new Runnable() {
					@Override
					public void run() {
						if (_MobileEngine != null) {
							if (_MobileEngine.getMobDataStatus()) {
								img_data.setImageResource(R.drawable.r_2);
							} else {
								img_data.setImageResource(R.drawable.r_1);
							}
						}
					}
				});
				setScreenTimeOut();

				checkRotation();

			}
		};
		// This polls every 500 ms and also drives the data icon, the timeout write and the
		// rotation write. Button handlers only change fields, and this loop applies them. The
		// poll of an earlier panel is cancelled first.
		if (tbright != null) {
			tbright.cancel();
		}
		tbright = new Timer();
		tbright.schedule(task, 0, 500);
	}

	/**
	 * Applies currentTimeOut once per change; levels 1..5 write 15 s, 30 s, 1 min, 2 min or 5 min,
	 * and 6 only sets the icon. Called from the poll thread, with icon updates posted to the main
	 * thread.
	 */
	private void setScreenTimeOut() {
		// previousTimeOut starts at 0, so the first poll after the panel first opens writes the
		// current level back, e.g. 30000 ms again for level 2.
		if (previousTimeOut != currentTimeOut) {
			switch (currentTimeOut) {
			case 1:
				screenTimeout = 15000;
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						screenTimeout);
				mhandler.post(new Runnable() {
					public void run() {
						img_sleep.setImageResource(R.drawable.sec_15);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			case 2:
				screenTimeout = 30000;
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						screenTimeout);
				mhandler.post(new Runnable() {
					public void run() {
						img_sleep.setImageResource(R.drawable.sec_30);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			case 3:
				screenTimeout = 60000;
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						screenTimeout);
				mhandler.post(new Runnable() {
					public void run() {
						img_sleep.setImageResource(R.drawable.min_1);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			case 4:
				screenTimeout = 120000;
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						screenTimeout);
				mhandler.post(new Runnable() {
					public void run() {
						img_sleep.setImageResource(R.drawable.min_2);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			case 5:
				screenTimeout = 300000;
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
						screenTimeout);
				mhandler.post(new Runnable() {
					public void run() {
						img_sleep.setImageResource(R.drawable.min_5);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			// Level 6 comes only from checkScreenTimeout finding an unlisted value; the setting is
			// left as it is.
			case 6:
				mhandler.post(new Runnable() {
					public void run() {
						img_sleep.setImageResource(R.drawable.sleep_mode);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			}
		}
	}

	/**
	 * Maps the system timeout to a level and sets the icon at once; any value other than the five
	 * listed, or a failed read that leaves the old field value, gives level 6.
	 */
	private void checkScreenTimeout() {
		try {
			screenTimeout = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		if (screenTimeout == 15000) {
			currentTimeOut = 1;
			img_sleep.setImageResource(R.drawable.sec_15);
		} else if (screenTimeout == 30000) {
			currentTimeOut = 2;
			img_sleep.setImageResource(R.drawable.sec_30);
		} else if (screenTimeout == 60000) {
			currentTimeOut = 3;
			img_sleep.setImageResource(R.drawable.min_1);
		} else if (screenTimeout == 120000) {
			currentTimeOut = 4;
			img_sleep.setImageResource(R.drawable.min_2);
		} else if (screenTimeout == 300000) {
			currentTimeOut = 5;
			img_sleep.setImageResource(R.drawable.min_5);
		} else {
			currentTimeOut = 6;
			img_sleep.setImageResource(R.drawable.sleep_mode);
		}
	}

	/**
	 * Writes ACCELEROMETER_ROTATION and the icon on the main thread, but only when rotateValue
	 * differs from the last applied value; any value other than 0 takes the second branch and
	 * writes 1.
	 */
	private void checkRotation() {
		if (rotateValue != previousrotatevalue) {
			if (rotateValue == 0) {
				previousrotatevalue = 0;
				mhandler.post(new Runnable() {

					@Override
					public void run() {
						img_roation.setImageResource(R.drawable.sc_1);
						Settings.System.putInt(getContentResolver(),
								Settings.System.ACCELEROMETER_ROTATION, 0);
					}
				});

			} else {
				previousrotatevalue = 1;
				mhandler.post(new Runnable() {

					@Override
					public void run() {
						img_roation.setImageResource(R.drawable.sc_2);
						Settings.System.putInt(getContentResolver(),
								Settings.System.ACCELEROMETER_ROTATION, 1);
					}
				});
			}
		}
	}

	public void toggleAirplaneMode(boolean onOff) {
		// From API 17 on, this opens the system airplane settings screen and closes the panel, and
		// onOff is ignored. Only below 17 is the setting written directly, and its change
		// broadcast, which switches the radios and repaints the icon. If no settings activity
		// exists, startActivity throws first, and the panel and its receivers stay as they are.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Intent intentAirplaneMode = new Intent(
						Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				intentAirplaneMode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentAirplaneMode);
				manager.removeView(framelayout);
				unregisterReceiver(broadcastReceiver_Wifi);
				unregisterReceiver(broadcastReceiver_RingerMode_Profile);
				if (mReceiver != null) {
					unregisterReceiver(mReceiver);
				}
				widgetvisibility = true;
				unregisterReceiver(receiver);
			} catch (ActivityNotFoundException ex) {

			}

		} else {
			// Writes 1 for on and 0 for off, the encoding isAirplaneMode and receiver read back.
			if (onOff) {
				Settings.System.putInt(getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 1);
			} else {
				Settings.System.putInt(getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0);
			}
			sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", onOff));
		}
	}

	/**
	 * Reads AIRPLANE_MODE_ON from Settings.System, treating a missing value as off; both API
	 * branches read it the same way.
	 */
	public boolean isAirplaneMode() {
		boolean mode_ON = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (Settings.System.getInt(getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
				mode_ON = true;
			} else {
				mode_ON = false;
			}
		} else {
			if (Settings.System.getInt(getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
				mode_ON = true;
			} else {
				mode_ON = false;
			}
		}

		return mode_ON;

	}

	/**
	 * Repaints the airplane icon from the setting on each airplane-mode broadcast, ignoring the
	 * intent's own extra.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean state;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (Settings.System.getInt(getApplicationContext()
						.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
					state = true;
				} else {
					state = false;
				}
			} else {
				if (Settings.System.getInt(getApplicationContext()
						.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
					state = true;
				} else {
					state = false;
				}
			}

			if (state) {
				img_airplan.setImageResource(R.drawable.a_2);
			} else {
				img_airplan.setImageResource(R.drawable.a_1);
			}
		}
	};

	/**
	 * Asks ActivityManager to kill the background processes of each package in listApp, falling
	 * back to restartPackage on API 8 and below or if the kill throws, then empties the list.
	 * listApp must already be set, as BoostLoader process 1 does.
	 */
	public void boostNow() {
		if (listApp.size() > 0) {

			// / Call system Memory Cleaner to kill background System

			ActivityManager activity_mngr = (ActivityManager) getApplicationContext()
					.getSystemService(ACTIVITY_SERVICE);

			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			for (int i = 0; i < listApp.size(); i++) {
				AppDetail app = listApp.get(i);
				if (currentapiVersion > android.os.Build.VERSION_CODES.FROYO) {
					try {
						activity_mngr.killBackgroundProcesses(app.packageName);
					} catch (Exception e) {
						activity_mngr.restartPackage(app.packageName);
					}
				} else {
					activity_mngr.restartPackage(app.packageName);
				}

			}
			listApp.clear();
		}
	}

	// //////All Asyntask Here ////////////////////

	/**
	 * Boost Loader: process 1 resets the app list, process 2 boosts.
	 */

	public class BoostLoader extends AsyncTask<Object, Object, Object> {

		private Context context;
		/**
		 * 1 resets the app list and 2 runs the boost; other values do nothing in either callback.
		 */
		private int process = 0;

		public BoostLoader(Context context, int state) {
			this.context = context;
			this.process = state;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... towhat) {
			// Runs on a background thread, so the work here must not touch views.
			switch (process) {

			case 1:

				if (listApp != null) {
					listApp.clear();
				}
				// Replaces the old list with a fresh synchronized Vector after emptying it.
				listApp = new Vector<AppDetail>();

				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				break;

			case 2:
				Utility.boostApplictions(FloatWindow.this);
				break;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object h) {

			super.onPostExecute(h);
			switch (process) {
			case 2:
				// Runs on the main thread once the boost has finished.
				processingDone = true;
				break;
			}
		}
	}

}

/*
 * Builds a quick-settings panel from floating_widget_xml with toggles for brightness, Wi-Fi,
 * mobile data, Bluetooth (the btn_torch row), rotation, screen timeout, ringer and airplane mode,
 * plus a one-tap boost and links to the junk and app manager screens. openAlertWindow does all the
 * wiring at creation: it reads the current settings, starts the 500 ms polling timer T, registers
 * four broadcast receivers and sets the click listeners. Wi-Fi, ringer, Bluetooth and airplane
 * icons follow receivers, while brightness, data, rotation and timeout icons follow the polling
 * timer; rotation and timeout taps only change a field that the next tick applies. Each close path
 * calls finish, unregisters the receivers, cancels tarc and sets FloatWindow.widgetvisibility back
 * to true, and onDestroy repeats that cleanup while tolerating receivers that are already gone.
 */
package app.phone.speedboosterpro.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.phone.speedboosterpro.AppManagerActivity;
import app.phone.speedboosterpro.MemoryBoostActivity;
import app.phone.speedboosterpro.R;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

public class FloatActivity extends Activity{

	 private FrameLayout parent_top;


	private BoostLoader loader;
	/**
	 * Static, so the value carries over to the next panel. Step 1 is automatic brightness and
	 * steps 2 to 5 are manual levels; it is 0 until the first poll or tap. previousBright is the
	 * step last drawn on the icon.
	 */
	public static int currntBright=0,previousBright;
	private EngineMobileData _MobileEngine;
	/**
	 * Last brightness mode read by the polling timer, compared against
	 * SCREEN_BRIGHTNESS_MODE_AUTOMATIC.
	 */
	int auto_bright;
	FrameLayout framelayout;

	private LinearLayout btn_wifi,btn_data,btn_airplan;
	public RelativeLayout btn_boost;
	private LinearLayout btn_brightness,btn_sleep,btn_torch,btn_rotation,btn_ringer;
    /**
     * Created with the activity on the main thread, so timer threads post every view change and
     * some settings writes through it.
     */
    Handler mhandler = new Handler();
    
    private LinearLayout btn_junk, btn_app_mgr;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		openAlertWindow();
	}  

	private int previousVal = 0;
	/**
	 * Set on the main thread by BoostLoader.onPostExecute and read by the arc timer thread. It is
	 * never reset, so after the first boost finishes, later sweeps end the panel at their first
	 * turning point.
	 */
	private boolean processingDone=false;
	private void openAlertWindow()  
	{
		
		 // The arc sweep starts from 0 for this panel. A later tap on boost continues from
		 // whatever angle the previous sweep reached.
		 angleofanim=0;
		    Display display = getWindowManager().getDefaultDisplay(); 
			int width = display.getWidth(); 
			int height = display.getHeight(); 
		// Forces the first poll to redraw the brightness icon, even when the static currntBright
		// still holds a step from an earlier panel.
		previousBright=0;

		framelayout = new FrameLayout(getApplicationContext());

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		innercArc = new ArcView(FloatActivity.this);
		RelativeLayout.LayoutParams rel_btn_menu = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.MATCH_PARENT);
		rel_btn_menu.addRule(RelativeLayout.CENTER_IN_PARENT);
		innercArc.setLayoutParams(rel_btn_menu);
		// Also captured by the arc timer's runnables, which redraw the arc with the same colour
		// and margin.
		int right_m=getResources().getDimensionPixelSize(R.dimen.battery_part_margin_2);
		

		innercArc.init(getResources().getColor(R.color.circlearcbg), right_m, stroke, 0);
		View view = inflater.inflate(R.layout.floating_widget_xml, null);
		framelayout.addView(view);

		parent_top=(FrameLayout)view.findViewById(R.id.parenttop);

		FrameLayout mainlayout = (FrameLayout) view.findViewById(R.id.mainframelayout);
		mainlayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int viewWidth = mainlayout.getMeasuredWidth();
		int viewHeight = mainlayout.getMeasuredHeight();
		int type = WindowManager.LayoutParams.TYPE_PHONE;
		 WindowManager.LayoutParams params =
				new WindowManager.LayoutParams(width,  height,
						type,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
						PixelFormat.TRANSLUCENT);

		params.x = 0;
		params.y = 0;
		params.gravity=Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;

		
		btn_brightness =(LinearLayout)view.findViewById(R.id.btn_brightness);
		btn_wifi =(LinearLayout)view.findViewById(R.id.btn_wifi);
		btn_data =(LinearLayout)view.findViewById(R.id.btn_data);
		btn_torch =(LinearLayout)view.findViewById(R.id.btn_tourch);
		btn_rotation =(LinearLayout)view.findViewById(R.id.btn_rotation);
		btn_sleep =(LinearLayout)view.findViewById(R.id.btn_sleep);
		btn_ringer =(LinearLayout)view.findViewById(R.id.btn_ringer);
		btn_airplan =(LinearLayout)view.findViewById(R.id.btn_airplane);
		btn_junk =(LinearLayout)view.findViewById(R.id.layout_junk);
		btn_app_mgr =(LinearLayout)view.findViewById(R.id.layout_appmgr);

		btn_boost =(RelativeLayout)view.findViewById(R.id.float_boost);
		btn_boost.addView(innercArc);
		
		img_brightness =(ImageView)view.findViewById(R.id.imageView_bright);

		img_wifi =(ImageView)view.findViewById(R.id.imageView_wifi);
		img_data =(ImageView)view.findViewById(R.id.imageView_data);

		img_torch =(ImageView)view.findViewById(R.id.imageView_torch);
		img_roation =(ImageView)view.findViewById(R.id.imageView_scr_rotation);


		img_sleep =(ImageView)view.findViewById(R.id.imageView_sleep);
		img_ringer =(ImageView)view.findViewById(R.id.imageView_ringer);

		img_airplan =(ImageView)view.findViewById(R.id.imageView_airplan);
		TextView onetapboost=(TextView)view.findViewById(R.id.textView_tapboost);
		Utility.setTypeface(onetapboost,FloatActivity.this);
		// Polling starts here, before the timeout and rotation reads below. A tick that runs first
		// sees currentTimeOut -1, which matches no case, and rotateValue equal to
		// previousrotatevalue at -1, so it changes neither.
		brightnessControl();
		// Seeds currentTimeOut and the sleep icon from the current timeout setting.
		checkScreenTimeout();
		if (isAirplaneMode()){
			img_airplan.setImageResource(R.drawable.a_2);
		}else{
			img_airplan.setImageResource(R.drawable.a_1);
		}

		// If the setting is missing, rotateValue stays -1, no rotation icon is set, and the timer
		// leaves rotation alone until the button is tapped.
		try {
			rotateValue = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION); 
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}  
		if (rotateValue==0){
			img_roation.setImageResource(R.drawable.sc_1);
		}else if(rotateValue== 1){
			img_roation.setImageResource(R.drawable.sc_2);
		}
		// The Wi-Fi state broadcast is sticky, so the receiver gets the current state on
		// registration and sets the icon at once.
		registerReceiver(broadcastReceiver_Wifi,new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		// Fetched after the timer has started; the data-icon runnable checks for null until this
		// assignment is made.
		_MobileEngine=EngineMobileData.getMobileEngine(FloatActivity.this);
		registerReceiver(mReceiver,new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		// The ringer mode broadcast is also sticky, so the ringer icon is drawn from the current
		// mode right away.
		registerReceiver(broadcastReceiver_RingerMode_Profile,new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
		// Each of these four registrations is undone on every close path, and again defensively in
		// onDestroy.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		
		// swallow clicks on the panel so they don't reach the dismissing outer frame
		mainlayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// The target state is the opposite of the current setting; the icon itself is updated by
		// receiver.
		btn_airplan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isAirplaneMode()) {
					toggleAirplaneMode(false);
				}else {
					toggleAirplaneMode(true);
				}
			}
			
		});
		// Example: -1 (setting unreadable) becomes 0, 0 becomes 1, and 1 becomes 0.
		btn_rotation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// applied by the polling timer in checkRotation()
				if (rotateValue==0) {
					rotateValue = 1;
				}else {
					rotateValue = 0;
				}
			}
		});
		btn_ringer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AudioManager _AudioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
				// Taps cycle silent, vibrate, normal, silent. The icon follows from
				// broadcastReceiver_RingerMode_Profile, not from here.
				if (_AudioManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT){
					_AudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}else if (_AudioManager.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE){
					_AudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				}else if (_AudioManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){
					_AudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
			}
		}); 
		
		// Example: 3 (one minute) becomes 4 (two minutes), while 5 (five minutes) and 6 (any other
		// value) both wrap to 1 (15 seconds).
		btn_sleep.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// applied by the polling timer in setScreenTimeOut()
				if(currentTimeOut < 5){
					currentTimeOut++;	
				}else{
					currentTimeOut = 1;
				}
			}
		});
		
		// Switches the Bluetooth adapter on or off; mReceiver updates img_torch when the state
		// change is broadcast.
		btn_torch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BluetoothAdapter _BAdapter=BluetoothAdapter.getDefaultAdapter();
				boolean state=_BAdapter.isEnabled();
				if (state){
					_BAdapter.disable();
				}else{
					_BAdapter.enable();
				}
			}
		});
		
		btn_data.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Up to API 17 the toggle goes through EngineMobileData. Each listed exception is
				// only printed and the icon is flipped anyway. Later versions open the system data
				// usage screen through an explicit component name, or the settings where it is
				// missing.
				if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
					if (_MobileEngine.getMobDataStatus()){
						try {
							_MobileEngine.setMobDataStatus(false);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
						img_data.setImageResource(R.drawable.r_1);
					}else{
						try {
							_MobileEngine.setMobDataStatus(true);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
						img_data.setImageResource(R.drawable.r_2);
					}
				}else{
					Intent intent = new Intent();
					intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Settings.ACTION_SETTINGS));
					}
				}
			}
		});
		
		btn_boost.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Process code 2 is the only code for which BoostLoader does any work; each tap
				// starts a new task.
				loader = new BoostLoader(getApplicationContext(), 2 );
				loader.execute();
				
				// sweep the arc out and back until the boost task has finished; a sweep from an
				// earlier tap is cancelled first
				if(tarc != null){
					tarc.cancel();
				}
				tarc = new Timer();
				// The first tick runs after 20 ms, then every 20 ms on the Timer thread, so arc
				// drawing is posted to the main thread.
				tarc.schedule(new TimerTask()
				{
					public void run()
					{
						// Outward half: while angleofanim is 0 to 360, it is passed as is with a
						// fixed 90.
						if (angleofanim <= 360) {
							mhandler.post(new Runnable() {
								public void run() {
									innercArc.init(getResources().getColor(R.color.circlearcbg), right_m, stroke, angleofanim,90);
								}
							});	
						} else if (angleofanim > 360 && angleofanim <= 720) {
							mhandler.post(new Runnable() {
								public void run() {
							innercArc.init(getResources().getColor(R.color.circlearcbg), right_m,stroke,720-angleofanim,angleofanim+90);
								}
							});	

						} else if (processingDone){
							tarc.cancel();
								mhandler.post(new Runnable() {
									public void run() {		
											finish();
									}
								});	
							
						}else{
									// Not finished yet: -10 plus the 10 added below gives 0, so a
									// new sweep starts with no drawing on this tick.
									angleofanim=-10;	
							}
							// At 10 per 20 ms tick, drawing 0 through 720 takes 73 ticks, about
							// 1.5 s per out-and-back.
							angleofanim = angleofanim+ 10;
					}
				}, 20, 20);
			}
		});
		
        btn_junk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish does not return early, so the unregistering and the launch below still
				// run in this click.
				finish();
				unregisterReceiver(broadcastReceiver_Wifi);
				unregisterReceiver(broadcastReceiver_RingerMode_Profile);
				unregisterReceiver(receiver);
				if(mReceiver != null){
					unregisterReceiver(mReceiver);
				}
				FloatWindow.widgetvisibility = true;
				if(tarc != null){
				tarc.cancel();
				}
				// CLEAR_TOP reuses an existing MemoryBoostActivity in the task and clears whatever
				// is above it.
				startActivity(new Intent(FloatActivity.this, MemoryBoostActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
        
        btn_app_mgr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				unregisterReceiver(broadcastReceiver_Wifi);
				unregisterReceiver(broadcastReceiver_RingerMode_Profile);
				unregisterReceiver(receiver);
				if(mReceiver != null){
					unregisterReceiver(mReceiver);
				}
				if(tarc != null){
					tarc.cancel();
				}
				FloatWindow.widgetvisibility = true;
				// Same close-and-launch sequence as the junk button, but the target is
				// AppManagerActivity.
				startActivity(new Intent(FloatActivity.this, AppManagerActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP));

			}
		});
        
		btn_brightness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cycles 1 to 5 and wraps 5 back to 1; a step of 0 (no poll yet) becomes 1.
				// Example: 3 becomes 4 and writes manual mode with level 160.
				if(currntBright < 5){
					currntBright++;
				}
				else if(currntBright == 5){
					currntBright = 1;
				}

				// Manual steps write the levels 10, 80, 160 and 255. Step 1 only switches to
				// automatic and leaves the stored level alone. The icon is redrawn by the next
				// poll, not here.
				switch(currntBright){
				case 1:
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					break;
				case 2:
					curBrightnessValue = 10;
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curBrightnessValue);
					break;
				case 3:
					curBrightnessValue = 80;
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curBrightnessValue);
					break;
				case 4:
					curBrightnessValue = 160;
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curBrightnessValue);
					break;
				case 5:
					curBrightnessValue = 255;
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curBrightnessValue);
					break;
				default:
					break;
				}
			}
		});

		btn_wifi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is flipped straight away; broadcastReceiver_Wifi sets it again when the
				// final enabled or disabled state is broadcast.
				WifiManager wmanager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
				if(wmanager.isWifiEnabled()==true){
					wmanager.setWifiEnabled(false);
					img_wifi.setImageResource(R.drawable.w_1);
				}else{
					wmanager.setWifiEnabled(true);
					img_wifi.setImageResource(R.drawable.w_2);
				}
			}

		});

		// Tapping outside the panel closes it with the same cleanup as the other close paths,
		// without starting another screen.
		framelayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				unregisterReceiver(broadcastReceiver_Wifi);
				unregisterReceiver(broadcastReceiver_RingerMode_Profile);
				unregisterReceiver(receiver);
				if(mReceiver != null){
					unregisterReceiver(mReceiver);
				}
				if(tarc != null){
					tarc.cancel();
				}
				FloatWindow.widgetvisibility = true;
			}

		});
		TextView junkfiletv=(TextView)view.findViewById(R.id.junkfiletv);
		TextView appmgrtv=(TextView)view.findViewById(R.id.appmgrtv);
		Utility.setTypeface(junkfiletv, FloatActivity.this);
		Utility.setTypeface(appmgrtv, FloatActivity.this);
		// Cleared while the panel is open; every close path and onDestroy set it back to true.
		FloatWindow.widgetvisibility = false;
	}
	

	
	private BroadcastReceiver broadcastReceiver_Wifi = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the final enabled and disabled states change the icon; enabling, disabling,
			// unknown and a missing extra leave it as it is.
			int extraWifiState = intent.getIntExtra(
					WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);
			switch (extraWifiState) {
			case WifiManager.WIFI_STATE_DISABLED:
				img_wifi.setImageResource(R.drawable.w_1);
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				img_wifi.setImageResource(R.drawable.w_2);
				break;
			default:
				break;
			}
		}
	};


	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// Any state other than off, including turning on, turning off and a missing extra
				// (-1), shows the selected icon.
				final int state = intent.getIntExtra(
						BluetoothAdapter.EXTRA_STATE, -1);
				if (state == BluetoothAdapter.STATE_OFF){
					img_torch.setImageResource(R.drawable.bl_white);

				}
				else{
					img_torch.setImageResource(R.drawable.bl_selected);
				}
			}
		}
	};
	
	/**
	 * screenTimeout is in milliseconds. currentTimeOut is 1 to 5 for 15 s, 30 s, 1 min, 2 min and
	 * 5 min, 6 for any other value, and -1 before the first read. previousTimeOut is the step last
	 * applied; it starts at 0, so the first tick rewrites the timeout just read.
	 */
	int screenTimeout = 0, currentTimeOut = -1, previousTimeOut = 0;

	private BroadcastReceiver broadcastReceiver_RingerMode_Profile = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields -2, which matches no mode and leaves the icon unchanged.
			int extraRingerModeState = intent.getIntExtra(
					AudioManager.EXTRA_RINGER_MODE, -2);
			switch (extraRingerModeState) {
			
			case AudioManager.RINGER_MODE_SILENT:
				img_ringer.setImageResource(R.drawable.mute);
				break;

			case AudioManager.RINGER_MODE_VIBRATE:
				img_ringer.setImageResource(R.drawable.vibration);
				break;

			case AudioManager.RINGER_MODE_NORMAL:
				img_ringer.setImageResource(R.drawable.v_1);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * tarc drives the boost arc and is replaced on each boost tap; T is the 500 ms polling timer.
	 * Both are cancelled in onDestroy.
	 */
	Timer tarc, T;
	private int angleofanim=0;
	
	ArcView innercArc;
	private int stroke;
	private int rightm;
	private int semicounter;
	
	

	  /**
	   * Runs the selected job off the main thread, then reports completion through processingDone,
	   * which the arc timer polls in order to finish the panel.
	   */
	  public class BoostLoader extends AsyncTask<Object, Object, Object>
	  {
		  private Context context;
		  private int process = 0; 
		  
	      public BoostLoader(Context context, int process)
	      {
	    	  this.context = context;
	    	  this.process = process;
	      }	           
	      @Override
	      protected void onPreExecute() 
	      { 
	    	  super.onPreExecute();
	      }   
	      @Override
	      protected Object doInBackground(Object... params) 
	      {
					// Runs on the AsyncTask worker thread; any process code other than 2 does
					// nothing and returns null.
					switch (process) {
					case 2:
						Utility.boostApplictions(FloatActivity.this);
						break;
					default:
						break;
					}
		      return null;	    	  
	      }
	    
	      @Override
	      protected void onPostExecute(Object result)
	      {	    	  
	    	  super.onPostExecute(result);  
	    	  // Runs on the main thread once doInBackground returns.
	    	  switch (process) {
	    	case 2:
		    		 processingDone=true;
		    		
	    		break;

	    	default:
	    		break;
	    	}
	      }
	}

	int curBrightnessValue;
	// polls the system settings every 500 ms and refreshes the toggle icons
	public void brightnessControl(){
		// Runs on the Timer thread: settings reads and writes happen here, and view changes are
		// posted through mhandler.
		TimerTask TT = new TimerTask(){
			public void run()
			{
				try {
					curBrightnessValue = Settings.System.getInt(FloatActivity.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
					auto_bright = Settings.System.getInt(FloatActivity.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
				// The manual ranges share their edges and the first match wins: 10 gives step 2,
				// 80 step 3, 160 step 4. A brightness of 0 matches none and leaves currntBright
				// unchanged. If a read throws, the previous tick's values are used.
				if(auto_bright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
					currntBright = 1;
				}else {
					if ((curBrightnessValue >0)&&(curBrightnessValue<=10)){
						currntBright = 2;
					} else if((curBrightnessValue >= 10)&&(curBrightnessValue<=80)){
						currntBright = 3;
					} else if((curBrightnessValue >= 80)&&(curBrightnessValue<=160)){
						currntBright = 4;
					} else if((curBrightnessValue >= 160)&&(curBrightnessValue<=255)){
						currntBright = 5;
					}
				}

				// The icon is redrawn only when the step changes, so the same step costs no post
				// on later ticks.
				if (currntBright != previousBright){
					previousBright = currntBright;
					mhandler.post(new Runnable(){
						public void run(){										
							switch(currntBright){
							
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
							default:
								break;
							}
						}
					});
				}


				// The data icon is posted on every tick; the Android 4.2 and earlier data toggle
				// depends on this to correct its optimistic icon.
				mhandler.post(new Runnable(){
					public void run(){                
						if (_MobileEngine!=null){
							if (_MobileEngine.getMobDataStatus()){
								img_data.setImageResource(R.drawable.r_2);
							}else {
								img_data.setImageResource(R.drawable.r_1);
							}
						}
					}
				});
				// Applies any timeout or rotation change made by a tap since the last tick.
				setScreenTimeOut();
				checkRotation();   
			}
		};
		T=new Timer();
		// No initial delay, then every 500 ms until onDestroy cancels it.
		T.schedule(TT, 0, 500);
	}

	/**
	 * Called only from the polling timer thread. It writes the setting there and posts the icon
	 * change.
	 */
	private void setScreenTimeOut() {
		// Example: with 3 applied and a tap to 4, the next tick writes 120000 and records 4. Step
		// 6 only sets the icon and writes nothing; -1 matches no case and is not recorded.
		if(previousTimeOut != currentTimeOut){
			switch(currentTimeOut){
			case 1:
				screenTimeout = 15000;
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
				mhandler.post(new Runnable(){
					public void run(){  
						img_sleep.setImageResource(R.drawable.sec_15);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			case 2:
				screenTimeout = 30000;
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
				mhandler.post(new Runnable(){
					public void run(){  
						img_sleep.setImageResource(R.drawable.sec_30);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			case 3:
				screenTimeout = 60000;
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
				mhandler.post(new Runnable(){
					public void run(){  
						img_sleep.setImageResource(R.drawable.min_1);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			case 4:
				screenTimeout = 120000;
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
				mhandler.post(new Runnable(){
					public void run(){  
						img_sleep.setImageResource(R.drawable.min_2);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			case 5:
				screenTimeout = 300000;
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
				mhandler.post(new Runnable(){
					public void run(){  
						img_sleep.setImageResource(R.drawable.min_5);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			case 6:
				mhandler.post(new Runnable(){
					public void run(){  
						img_sleep.setImageResource(R.drawable.sleep_mode);
					}
				});
				previousTimeOut = currentTimeOut;
				break;
			}
		} 
	}


	/**
	 * Only exact matches map to steps 1 to 5; for example, 600000 falls through to 6. If the read
	 * throws, screenTimeout keeps its previous value (0 on a new panel), which also gives 6.
	 */
	private void checkScreenTimeout() {
		try {
			screenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		if( screenTimeout == 15000){
			currentTimeOut = 1;
			img_sleep.setImageResource(R.drawable.sec_15);
		}else if(screenTimeout == 30000){
			currentTimeOut = 2;
			img_sleep.setImageResource(R.drawable.sec_30);
		}else if(screenTimeout == 60000){
			currentTimeOut = 3;
			img_sleep.setImageResource(R.drawable.min_1);
		}else if(screenTimeout == 120000){
			currentTimeOut = 4;
			img_sleep.setImageResource(R.drawable.min_2);
		}else if(screenTimeout == 300000){
			currentTimeOut = 5;
			img_sleep.setImageResource(R.drawable.min_5);
		}else{
			currentTimeOut = 6;
			img_sleep.setImageResource(R.drawable.sleep_mode);
		}
	}

	/**
	 * rotateValue is the wanted auto-rotate state (0 or 1, or -1 if unreadable);
	 * previousrotatevalue is the last one applied. Both start at -1, so a value read at start is
	 * rewritten on the first tick.
	 */
	int rotateValue = -1, previousrotatevalue = -1;
	private ImageView img_brightness,img_wifi,img_data,img_torch,img_roation,img_sleep, img_ringer,img_airplan;
	/**
	 * Called from the timer thread, but both the icon change and the settings write are posted to
	 * the main thread. Any non-zero value is written as 1.
	 */
	private void checkRotation() {
		if(rotateValue != previousrotatevalue){
			if(rotateValue == 0){
				previousrotatevalue = 0;
				mhandler.post(new Runnable(){
					public void run(){										
						img_roation.setImageResource(R.drawable.sc_1);
						Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
					}
				});

			}
			else{
				previousrotatevalue = 1;
				mhandler.post(new Runnable(){
					public void run(){										
						img_roation.setImageResource(R.drawable.sc_2);
						Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
					}
				});
			}
		}
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The state comes from reading the setting, not from the broadcast's extra, so the
			// icon matches what is stored.
			boolean state;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				state = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
			} else {
				state = (Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1);
			}
			if (state==true){
				img_airplan.setImageResource(R.drawable.a_2);
			}else{
				img_airplan.setImageResource(R.drawable.a_1);
			}
		}
	};
	 public void toggleAirplaneMode(boolean booled){
	        // From API 17 the system airplane mode screen is opened instead of writing the
	        // setting, and booled is unused. The panel then closes, as by its close buttons, and
	        // all four receivers are unregistered. A missing screen is ignored. Below 17 the
	        // setting is written and its change broadcast, which switches the radios.
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
	            try {
	                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(intent);
	                finish();
	                unregisterReceiver(broadcastReceiver_Wifi);
	        		unregisterReceiver(broadcastReceiver_RingerMode_Profile);
	        		if(mReceiver != null){
	        			unregisterReceiver(mReceiver);
	        		}
	        		unregisterReceiver(receiver);
	            }catch (ActivityNotFoundException e){

	            }
	        }else{
	            if(booled){
	                Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
	            }else{
	                Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
	            }
	            sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", booled));
	        }
	    }

	/**
	 * Both branches read Settings.System AIRPLANE_MODE_ON, treat 1 as on and default to 0 (off)
	 * when it is missing; the initial true is always overwritten.
	 */
	public boolean isAirplaneMode(){
		boolean state =true;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
			if(Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1){
				state= true;
			}else{
				state= false;
			}
		}else{
			if(Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1){
				state= true;
			}else{
				state= false;
			}
		}
		return state;

	}
	@Override
	protected void onDestroy() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// is why the calls below are wrapped. If the Wi-Fi one throws, the other two in the same
		// block are skipped, since the close paths unregister them together.
		super.onDestroy(); 
		try {
			unregisterReceiver(broadcastReceiver_Wifi);
			unregisterReceiver(broadcastReceiver_RingerMode_Profile);
			if(mReceiver != null){
				unregisterReceiver(mReceiver);
			}
		} catch (IllegalArgumentException e) {
			// receivers may already have been unregistered before finishing
		}
		// Set before the timers are cancelled, so the flag is restored even if the airplane
		// receiver is already gone.
		FloatWindow.widgetvisibility = true;
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// already unregistered
		}
		// Cancelling stops further ticks, so no more posts reach the views of a destroyed panel; a
		// tick already running still completes.
		if(tarc!=null){
			tarc.cancel();
		}
		if(T!=null){
			T.cancel();
		}
	}
}

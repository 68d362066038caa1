/*
 * Runs as a bound service that listens for battery broadcasts and keeps the latest level, scale,
 * temperature, voltage and plug value in fields. It also stores in private SharedPreferences the
 * time charging or discharging last began. Callers reach the instance through MyBinder and read
 * derived figures: percent level, capacity scaled by level, and estimates that multiply that
 * capacity by fixed factors. Capacity comes by reflection from the platform's internal
 * PowerProfile class. The preference helpers use sp, which is set only when a broadcast arrives or
 * a getCalculated method runs, and showBooster adds an animated overlay window that is kept until
 * it is replaced or the service is destroyed.
 */
package app.phone.speedboosterpro;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class glboosterService extends Service
{
	 
	
	
	
	/**
	 * Keys into the private glbooster preference file; the receiver writes the charge and
	 * discharge start times under LAST_CHARGED and LAST_DISCHARGED.
	 */
	public static String SHARED_PREF_NAME = "glbooster";
	public static String OBSERVED_DRAIN_DELAY = "drain_sec";
	public static String LAST_LEVEL = "level_known";
	public static String LAST_OBSERVED_DRAIN_TIMESTAMP = "timestamp";
	public static String LAST_CAPACITY = "lastcapacity";
	
	public static String LAST_CHARGED = "lastcharging_time";
	public static String LAST_DISCHARGED = "lastdischarging_time";

    SharedPreferences sp;
    
   /**
    * Raw battery extras from the latest broadcast, with -1 when an extra is missing; they stay 0
    * until the first broadcast arrives.
    */
   int  levelVal;
   int  scalVal;
   int  tempratureVal;
   int  voltageVal;
   int pluggedstate;
   long runningCapacity = 0;
   /**
    * unplugged is true once a charging start has been recorded, and plugged is true once a
    * discharging start has been recorded. Each branch clears the other flag, so each timestamp is
    * written once per change of plug state.
    */
   private boolean plugged = false;
    private boolean unplugged = false;
	 BroadcastReceiver batteryReciever;
	 LinearLayout boosterOverlay;
	 /**
	  * Fixed multiplier that getCalculatedCapacity applies to the level-scaled capacity.
	  */
	 public long intial_drain = 30;
	 
	 
	 
	/**
	 * Returned from onBind so that a bound client in the same process can call getService and use
	 * this instance directly.
	 */
	public class MyBinder extends Binder {
        glboosterService getService() { 
            return glboosterService.this;
        }
        
    }
	/**
	 * Battery capacity scaled by the current level percent, set on each broadcast.
	 */
	double capacityVal = 0;
	private IBinder mBinder = new MyBinder();
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
    /**
     * Returning true makes the system call onRebind when clients bind again after all of them have
     * unbound.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

	 @Override
     public void onCreate() {

        batteryReciever = new BroadcastReceiver(){

				@Override
				public void onReceive(Context context, Intent intent)
				{
					sp =context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
					levelVal = intent.getIntExtra("level",-1); 
					scalVal = intent.getIntExtra("scale",-1); 
					tempratureVal = intent.getIntExtra("temperature",-1);
					voltageVal = intent.getIntExtra("voltage",-1);
					
					int cap = getBatteryCapacity().intValue();
					// For example, level 50 and capacity 3000 give 50 * 3000 * 0.01 = 1500.0; a
					// failed capacity lookup gives 0.
					capacityVal = levelVal*cap*0.01;
					
					

					pluggedstate = intent.getIntExtra("plugged", -1);
					
					getlongValueOnPrefs(LAST_CHARGED);
					getlongValueOnPrefs(LAST_DISCHARGED);
					
					if(pluggedstate == BatteryManager.BATTERY_PLUGGED_AC)
					{
						
						/* Charging AC */
						if(!unplugged)
						{
							// AC and USB take the same path, so while unplugged is already true,
							// switching between them writes nothing.
							setlongValueOnPrefs(LAST_CHARGED,System.currentTimeMillis());
							unplugged=true;
							plugged=false;
						}
					}
					else if(pluggedstate == BatteryManager.BATTERY_PLUGGED_USB)
					{
						/* Charging USB */
						if(!unplugged)
						{
							setlongValueOnPrefs(LAST_CHARGED,System.currentTimeMillis());
							unplugged=true;
							plugged=false;
						}
					}
					else if(pluggedstate == 0)
					{
						 /* Unplugged */
						if(!plugged)
						{
							// A plug value other than 0, AC or USB, including the -1 default,
							// leaves both flags and both timestamps untouched.
							setlongValueOnPrefs(LAST_DISCHARGED,System.currentTimeMillis());
							unplugged=false;
							plugged=true;
						}	
					}
					
					
					
					int lastcapacity = getintValueOnPrefs(LAST_CAPACITY);
					
					if(lastcapacity>(int)capacityVal)
					{
					}
					
				

				}	
        	 
         };

    // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state promptly
    // instead of waiting for the next change.
    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
     this.registerReceiver(batteryReciever,filter); 
     
     
	    
			super.onCreate();
    }

	 @Override
	 public void onDestroy() {
		 unregisterReceiver(batteryReciever);
		 if (boosterOverlay != null) {
			 ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).removeView(boosterOverlay);
		 }
		 super.onDestroy();
	 }
	 
	 public float getLevel()
	{
		 // For example, level 45 of scale 100 gives 45.0. A scale of 0, which includes the time
		 // before the first broadcast, gives 0 instead of dividing by zero.
		 return scalVal!= 0 ?(float)levelVal/scalVal*100:0;
	}
	 
	 public int gettempratureVal()
	{
		 return tempratureVal;
	}
	 
	 public int getVoltageVal()
	{
		 return voltageVal;
	}
	
	 public double getCapacity()
	{
		int cap = getBatteryCapacity().intValue();

		 return levelVal*cap*0.01;
	}
	 
	 public long getCalculatedCapacity(Context currentContext)
	 {
		 sp =currentContext.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);

		 // Truncates the capacity to an int before multiplying, so 1500.7 * 30 gives 45000.
		 return ((int)capacityVal)*intial_drain;
	 }
	 public long getCalculatedCharging(Context currentContext)
	 {
		 sp =currentContext.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
		 int cap = getBatteryCapacity().intValue();

		 // For example, capacity 3000 with 1500 at the current level gives (3000 - 1500) * 10 =
		 // 15000.
		 return (cap-(int)capacityVal)*10;
	 }
	 
    /**
     * Needs sp to be set first, by a broadcast or a getCalculated call; commit writes
     * synchronously before returning.
     */
    public void setStringValueOnPrefs(String name, String Value){
		SharedPreferences.Editor edit = sp.edit();
	        edit.putString(name,Value);
	        edit.commit();
	}
	
	public void setintValueOnPrefs(String name, int Value)
	{
		SharedPreferences.Editor edit = sp.edit();
	        edit.putInt(name,Value);
	        edit.commit();
	}
	
	public void setlongValueOnPrefs(String name, long Value)
	{
		SharedPreferences.Editor edit = sp.edit();
	        edit.putLong(name,Value);
	        edit.commit();
	}
	public String  getStringValueOnPrefs(String name){
		return sp.getString(name,"null");
	}
	 
	public int  getintValueOnPrefs(String name){
		return sp.getInt(name,-101);
	}
	public long  getlongValueOnPrefs(String name){
		return sp.getLong(name,-101);
	}

    /**
     * Returns the raw plugged extra, not a boolean: 0 on battery, a BatteryManager plug constant
     * when charging, and -1 when the extra is absent.
     */
    public int isCharging()
    {
    	
    	return pluggedstate;
    
	}

    /**
     * Reads the capacity from the internal PowerProfile class by reflection. If construction
     * fails, the instance is null and the invoke then throws too, and either failure leaves the
     * result at 0.0.
     */
    public Double getBatteryCapacity() {
    	Object mPowerProfile_ = null;

    	final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

    	try {
    		mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
    		.getConstructor(Context.class).newInstance(this);
    	} catch (Exception e) {
    	
    		e.printStackTrace();
    	}
    	
    	Double batteryCapacity = 0.0;
    	
    	try {
    		batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS)
    		.getMethod("getAveragePower", java.lang.String.class)
    		.invoke(mPowerProfile_, "battery.capacity");
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return batteryCapacity;

    }
    
    public void showBooster(Context context){
    
        LinearLayout mOverlay;
        LayoutInflater li;
              
                    li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    mOverlay = (LinearLayout) li.inflate(R.layout.dialog_layout,null);
        
                    ImageView imgView=(ImageView)mOverlay.findViewById(R.id.tapboostimg);
        
                   WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        
                   // Overlay windows need the system alert window permission. From API 26 apps may
                   // add only an application overlay; like the system overlay before it, it takes no input.
                   WindowManager.LayoutParams params=new WindowManager.LayoutParams
                                                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                                        : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                                                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                                PixelFormat.TRANSLUCENT);
        
                   params.gravity=Gravity.CENTER;
        
                   // One overlay at a time: the one a previous call added is removed first.
                   if (boosterOverlay != null) {
                       wm.removeView(boosterOverlay);
                   }
                   wm.addView(mOverlay,params);
                   boosterOverlay = mOverlay;
        
                   // The tapboostimg drawable must be an AnimationDrawable, or this cast throws
                   // ClassCastException.
                   AnimationDrawable frameAnimation=((AnimationDrawable)imgView.getDrawable());
        
                    frameAnimation.start();
        
               }

}

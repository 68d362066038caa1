/*
 * Shows a hardware summary screen. onCreate sizes the title bar from the display, binds every
 * label and value TextView and applies the app typefaces, and then setValues fills each section in
 * turn. CPU model, core count, frequency, storage and camera figures come from a string list
 * passed in the launching intent. CPU hardware, GPU strings, screen size and density, multi-touch,
 * sensor presence and OS release are read on the device here. The CPU hardware name comes from
 * /proc/cpuinfo, read by one of three near-identical readers chosen from the os.arch property, and
 * the back arrow returns to PhoneInformActivity.
 */
package app.phone.speedboosterpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.phone.speedboosterpro.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Turns off lint's API-level check for the whole class; setScreenValues guards its getRealSize
 * call with its own SDK check.
 */
@SuppressLint("NewApi")
public class HardwareDetails extends Activity {

	/**
	 * Value views filled by the set*Values methods; they stay null until findTextViewsIds assigns
	 * them, so that call must come before setValues.
	 */
	TextView tvCPUHardwareVal,tvCPUModelval,tvCPUCoresValue,tvTotFreqVal;
	TextView tvRAMValueAvaiTot,tvROMvalueAvailTot,tvSDCArdvalueAvailTot;
	TextView tvGPUVendorVal,tvGPURenderVal,tvGPUVersionVal;
	TextView tvScrResVal,tvScreenDensityVal,tvScrMultiTouchSupportVal;
	TextView tvAccelerometerSensorVal,tvMagneticFieldSensorVal,tvOrientationSensorVal,tvGyroscopeSensorVal;
	TextView tvLightSensorValue,tvDistanceSensorValue,tvTemperatureSensorVal;
	TextView tvBackCameraPixelValue,tvFrontCameraPixelValue,tvSystemOSVersionVal;
	/**
	 * Strings from the intent extra "List", read by index: 0 CPU model, 1 cores, 2 frequency, 3
	 * RAM, 4 ROM, 5 SD card, 6 back camera, 7 front camera. It must hold at least eight entries.
	 */
	ArrayList<String> listValues;
	
	/**
	 * Starts false and is only ever set to true, in setScreenValues.
	 */
	boolean scrMultiTouchSupported;
	boolean accelerometerSupported,magenticFieldSupported,orientationSensorSupported,gyroscopeSensorSupported,lightSensorSupported,distanceSensorSupported,temperatureSensorSupported;
	
	private static double glVersion = 2.0;  
    /**
     * processorHardware is written by getCPUHardware with the result of whichever cpuinfo reader
     * it picked.
     */
    String processorHardware,processorName = null;  
	
	    
    @Override
    protected void onCreate(Bundle savedInstanceState) {   
    	  // Both window requests come before setContentView, because requesting a window feature
    	  // after content is set throws at runtime.
    	  requestWindowFeature(Window.FEATURE_NO_TITLE);
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hardware_details);
        
       
        TextView title_setting_text = (TextView)findViewById(R.id.tv_info_title);
		ImageView backButton = (ImageView)findViewById(R.id.img_back_button);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Screen height drives the title bar height: on a 1920 px tall display the bar gets
		// 1920/12 = 160 px.
		final int height = displaymetrics.heightPixels;
		
		// Width sets the horizontal insets: at 1080 px the title is inset 1080/8 = 135 px and the
		// back button 1080/15 = 72 px.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		
		LinearLayout lupper = (LinearLayout)findViewById(R.id.title_setting);
		// Replaces the bar's height with a twelfth of the screen height, overriding whatever
		// height the layout file gave it.
		LinearLayout.LayoutParams llparam = (LinearLayout.LayoutParams)lupper.getLayoutParams();
		llparam.height = height/12;
		llparam.gravity = Gravity.CENTER_VERTICAL;
		lupper.setLayoutParams(llparam);
		
		LinearLayout.LayoutParams titlemargin = (LinearLayout.LayoutParams)title_setting_text.getLayoutParams();
		titlemargin.leftMargin = width/8;
		titlemargin.gravity = Gravity.CENTER_VERTICAL;
		title_setting_text.setLayoutParams(titlemargin);
		// The back button gets its own params, so the title keeps its width/8 margin.
		LinearLayout.LayoutParams backmargin = new LinearLayout.LayoutParams(titlemargin.width,titlemargin.height);
		backmargin.leftMargin = width/15;
		backmargin.gravity = Gravity.CENTER_VERTICAL;
		backButton.setLayoutParams(backmargin);
		
        // A missing extra yields null, and a list with fewer than eight entries fails in the
        // setters, which index it directly without checks.
        listValues = getIntent().getStringArrayListExtra("List");  
        Utility.setTypefaceHeading(title_setting_text,this);
		
        // Order matters: the value fields are assigned here and then read by setValues.
        findTextViewsIds();
        
		setValues();

       
        backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes this screen, then starts PhoneInformActivity with
				// FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an existing instance
				// of it in the task so the user lands back there.
				finish();
				startActivity(new Intent(HardwareDetails.this,PhoneInformActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				
			}
		});
		
		
		
    }
    /**
     * Fills every section once. Each setter writes only its own TextViews, so the order of these
     * calls does not change the result.
     */
    private void setValues(){
    	setCPUValues();
  	  	setStorageValues();
  	  	setGPUValues();
  	  	setScreenValues();
  	  	setSensorsValues();
  	  	setCameraValues();
  	  	setSystemOSVersionValues();
    }
    
    /**
     * Heading and label views are kept as locals because they only need a typeface. The value
     * views go into fields so the setters can write them later, and every view gets the same
     * Utility.setTypeface call.
     */
    private void findTextViewsIds(){
    	TextView tvCPU,tvCPUHardware,tvCPUModel,tvCPUCoresVal,tvCPUFreq,tvStorage;
    	TextView tvRAMSpace,tvROMSpace,tvSDCardSpace,tvGPU,tvGPUVendor,tvGPURender;
    	TextView tvGPUVersion,tvScreen,tvScrRes,tvScreenDensity,tvScrMultiTouchSupport;
    	TextView tvSensors,tvAccelerometerSensor,tvMagneticFieldSensor,tvOrientationSensor;
    	TextView tvGyroscopeSensor,tvLightSensor,tvDistanceSensor,tvTemperatureSensor;
    	TextView tvCamera,tvBackCameraPixel,tvFrontCamerPixel,tvSystemInformation,tvSystemOSVersion;
    	tvCPU = (TextView)findViewById(R.id.tvCPU);
    	tvCPUHardware = (TextView)findViewById(R.id.tvCPUHardware);
    	tvCPUModel = (TextView)findViewById(R.id.tvCPUModel);
    	tvCPUCoresVal = (TextView)findViewById(R.id.tvCPUCoresVal);
    	tvCPUFreq = (TextView)findViewById(R.id.tvCPUFreq);	   
    	tvStorage = (TextView)findViewById(R.id.tvStorage);
    	tvRAMSpace = (TextView)findViewById(R.id.tvRAMSpace);
    	tvROMSpace = (TextView)findViewById(R.id.tvROMSpace);
		tvSDCardSpace = (TextView)findViewById(R.id.tvSDCardSpace);
		tvGPU = (TextView)findViewById(R.id.tvGPU);
		tvGPUVendor = (TextView)findViewById(R.id.tvGPUVendor);
		tvGPURender = (TextView)findViewById(R.id.tvGPURender);
		tvGPUVersion = (TextView)findViewById(R.id.tvGPUVersion);
		tvScreen = (TextView)findViewById(R.id.tvScreen);
		tvScrRes = (TextView)findViewById(R.id.tvScrRes);
		tvScreenDensity = (TextView)findViewById(R.id.tvScreenDensity);
		tvScrMultiTouchSupport = (TextView)findViewById(R.id.tvScrMultiTouchSupport);
		tvSensors = (TextView)findViewById(R.id.tvSensors);
		tvAccelerometerSensor = (TextView)findViewById(R.id.tvAccelerometerSensor);
		tvMagneticFieldSensor = (TextView)findViewById(R.id.tvMagneticFieldSensor);
		tvOrientationSensor = (TextView)findViewById(R.id.tvOrientationSensor);
		tvGyroscopeSensor = (TextView)findViewById(R.id.tvGyroscopeSensor);
		tvLightSensor = (TextView)findViewById(R.id.tvLightSensor);
		tvDistanceSensor = (TextView)findViewById(R.id.tvDistanceSensor);
		tvTemperatureSensor = (TextView)findViewById(R.id.tvTemperatureSensor);
		tvCamera = (TextView)findViewById(R.id.tvCamera);
		tvBackCameraPixel = (TextView)findViewById(R.id.tvBackCameraPixel);
		tvFrontCamerPixel = (TextView)findViewById(R.id.tvFrontCamerPixel);
		tvSystemInformation = (TextView)findViewById(R.id.tvSystemInformation);
		tvSystemOSVersion = (TextView)findViewById(R.id.tvSystemOSVersion);
		
		
		
		Utility.setTypeface(tvCPU,HardwareDetails.this);
    	Utility.setTypeface(tvCPUHardware,HardwareDetails.this);
    	Utility.setTypeface(tvCPUModel,HardwareDetails.this);
    	Utility.setTypeface(tvCPUCoresVal,HardwareDetails.this);
    	Utility.setTypeface(tvCPUFreq,HardwareDetails.this);	   
    	Utility.setTypeface(tvStorage,HardwareDetails.this);
    	Utility.setTypeface(tvRAMSpace,HardwareDetails.this);
    	Utility.setTypeface(tvROMSpace,HardwareDetails.this);
		Utility.setTypeface(tvSDCardSpace,HardwareDetails.this);
		Utility.setTypeface(tvGPU,HardwareDetails.this);
		Utility.setTypeface(tvGPUVendor,HardwareDetails.this);
		Utility.setTypeface(tvGPURender,HardwareDetails.this);
		Utility.setTypeface(tvGPUVersion,HardwareDetails.this);
		Utility.setTypeface(tvScreen,HardwareDetails.this);
		Utility.setTypeface(tvScrRes,HardwareDetails.this);
		Utility.setTypeface(tvScreenDensity,HardwareDetails.this);
		Utility.setTypeface(tvScrMultiTouchSupport,HardwareDetails.this);
		Utility.setTypeface(tvSensors,HardwareDetails.this);
		Utility.setTypeface(tvAccelerometerSensor,HardwareDetails.this);
		Utility.setTypeface(tvMagneticFieldSensor,HardwareDetails.this);
		Utility.setTypeface(tvOrientationSensor,HardwareDetails.this);
		Utility.setTypeface(tvGyroscopeSensor,HardwareDetails.this);
		Utility.setTypeface(tvLightSensor,HardwareDetails.this);
		Utility.setTypeface(tvDistanceSensor,HardwareDetails.this);
		Utility.setTypeface(tvTemperatureSensor,HardwareDetails.this);
		Utility.setTypeface(tvCamera,HardwareDetails.this);
		Utility.setTypeface(tvBackCameraPixel,HardwareDetails.this);
		Utility.setTypeface(tvFrontCamerPixel,HardwareDetails.this);
		Utility.setTypeface(tvSystemInformation,HardwareDetails.this);
		Utility.setTypeface(tvSystemOSVersion,HardwareDetails.this);
	
		
		tvCPUHardwareVal = (TextView)findViewById(R.id.tvCPUHardwareVal);
		tvCPUModelval = (TextView)findViewById(R.id.tvCPUModelval);
		tvCPUCoresValue = (TextView)findViewById(R.id.tvCPUCoresValue);
		// Field name and layout id differ here: tvTotFreqVal is bound to R.id.tvFreqTotVal.
		tvTotFreqVal = (TextView)findViewById(R.id.tvFreqTotVal);
		
		 Utility.setTypeface(tvCPUHardwareVal,HardwareDetails.this);
		 Utility.setTypeface(tvCPUModelval,HardwareDetails.this);
		 Utility.setTypeface(tvCPUCoresValue,HardwareDetails.this);
		 Utility.setTypeface(tvTotFreqVal,HardwareDetails.this);
		 
		 tvRAMValueAvaiTot = (TextView)findViewById(R.id.tvRAMValueAvaiTot);
		 tvROMvalueAvailTot = (TextView)findViewById(R.id.tvROMvalueAvailTot);
		 tvSDCArdvalueAvailTot = (TextView)findViewById(R.id.tvSDCArdvalueAvailTot);
		 
		 Utility.setTypeface(tvRAMValueAvaiTot,HardwareDetails.this);
		 Utility.setTypeface(tvROMvalueAvailTot,HardwareDetails.this);
		 Utility.setTypeface(tvSDCArdvalueAvailTot,HardwareDetails.this);
		 
		 tvGPUVendorVal = (TextView)findViewById(R.id.tvGPUVendorVal);
		 tvGPURenderVal = (TextView)findViewById(R.id.tvGPURenderVal);
		 tvGPUVersionVal = (TextView)findViewById(R.id.tvGPUVersionVal);
		 
		 Utility.setTypeface(tvGPUVendorVal,HardwareDetails.this);
		 Utility.setTypeface(tvGPURenderVal,HardwareDetails.this);
		 Utility.setTypeface(tvGPUVersionVal,HardwareDetails.this);
		
		 tvScrResVal = (TextView)findViewById(R.id.tvScrResVal);
		 tvScreenDensityVal = (TextView)findViewById(R.id.tvScreenDensityVal);
		 tvScrMultiTouchSupportVal = (TextView)findViewById(R.id.tvScrMultiTouchSupportVal);
		 
		 Utility.setTypeface(tvScrResVal,HardwareDetails.this);
		 Utility.setTypeface(tvScreenDensityVal,HardwareDetails.this);
		 Utility.setTypeface(tvScrMultiTouchSupportVal,HardwareDetails.this);
		 
		 tvAccelerometerSensorVal = (TextView)findViewById(R.id.tvAccelerometerSensorVal);
		 tvMagneticFieldSensorVal = (TextView)findViewById(R.id.tvMagneticFieldSensorVal);
		 tvOrientationSensorVal = (TextView)findViewById(R.id.tvOrientationSensorVal);
		 tvGyroscopeSensorVal = (TextView)findViewById(R.id.tvGyroscopeSensorVal);
		 tvLightSensorValue = (TextView)findViewById(R.id.tvLightSensorValue);
		 tvDistanceSensorValue = (TextView)findViewById(R.id.tvDistanceSensorValue);
		 tvTemperatureSensorVal = (TextView)findViewById(R.id.tvTemperatureSensorVal);
		 
		 Utility.setTypeface(tvAccelerometerSensorVal,HardwareDetails.this);
		 Utility.setTypeface(tvMagneticFieldSensorVal,HardwareDetails.this);
		 Utility.setTypeface(tvOrientationSensorVal,HardwareDetails.this);
		 Utility.setTypeface(tvGyroscopeSensorVal,HardwareDetails.this);
		 Utility.setTypeface(tvLightSensorValue,HardwareDetails.this);
		 Utility.setTypeface(tvDistanceSensorValue,HardwareDetails.this);
		 Utility.setTypeface(tvTemperatureSensorVal,HardwareDetails.this);
		 
		 tvBackCameraPixelValue = (TextView)findViewById(R.id.tvBackCameraPixelValue);
		 // Likewise tvFrontCameraPixelValue is bound to R.id.tvFrontCameraValue.
		 tvFrontCameraPixelValue = (TextView)findViewById(R.id.tvFrontCameraValue);
		 
		 Utility.setTypeface(tvBackCameraPixelValue,HardwareDetails.this);
		 Utility.setTypeface(tvFrontCameraPixelValue,HardwareDetails.this);
		 
		 tvSystemOSVersionVal = (TextView)findViewById(R.id.tvSystemOSVersionVal);
		
		 Utility.setTypeface(tvSystemOSVersionVal,HardwareDetails.this);
		
    }
    
    
    
    
    /**
     * CPU hardware is read from the device. Model, cores and frequency are shown as already
     * formatted strings from list slots 0 to 2.
     */
    public void setCPUValues(){
    	tvCPUHardwareVal.setText(getCPUHardware());
    	tvCPUModelval.setText(listValues.get(0));
  	    tvCPUCoresValue.setText(listValues.get(1));
    	tvTotFreqVal.setText(listValues.get(2)); 	   
    	
    }
    
    /**
     * Slots 3 to 5 hold RAM, internal and SD card space, displayed exactly as given.
     */
    public void setStorageValues(){ 
    	 
    	 tvRAMValueAvaiTot.setText(listValues.get(3));
    	 tvROMvalueAvailTot.setText(listValues.get(4));
    	 tvSDCArdvalueAvailTot.setText(listValues.get(5));
    	
    }
    
    public  void setGPUValues() {
        // All three GL strings are queried up front and each is checked for null on its own, so
        // one missing value does not blank the others.
        String renderer = GLES10.glGetString(GLES10.GL_RENDERER);
        String vendor = GLES10.glGetString(GLES10.GL_VENDOR); 
        String version = GLES10.glGetString(GLES10.GL_VERSION); 
        
        if(renderer == null){
        	tvGPURenderVal.setText("Unavailable");
        }else{
        	tvGPURenderVal.setText(renderer);
        }
        
        if(vendor == null){
        	tvGPUVendorVal.setText("Unavailable"); 
        }else{
        	tvGPUVendorVal.setText(vendor); 
        }
       
        
        if(version == null){
        	tvGPUVersionVal.setText("Unavailable");
        }else{
        	try{
        		// Keeps only the first three space-separated tokens, so "OpenGL ES 3.2 build-info"
        		// becomes "OpenGL ES 3.2". A string with fewer than three tokens throws
        		// ArrayIndexOutOfBoundsException, which the catch turns into "Unavailable".
        		String[] ver = version.split(" ");
        		version = ver[0] + " "+ver[1]+" "+ver[2];
        		tvGPUVersionVal.setText(version);
        	}catch(Exception e){
        		tvGPUVersionVal.setText("Unavailable");
        	}
        }
        
    
    }
   
    public void setScreenValues(){
    	  DisplayMetrics metrics = getResources().getDisplayMetrics();
          int screenWidth = 0,screenHeight = 0;
          // Before API 17 the DisplayMetrics size is used, and it can leave out space taken by
          // system decorations. From API 17 getRealSize gives the full physical size, so a
          // 1080x1920 panel reads "1080*1920" even with a navigation bar showing.
          if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
          	screenHeight = metrics.heightPixels;
          	screenWidth = metrics.widthPixels; 
          }else{
          	 Display display = getWindowManager().getDefaultDisplay();
               Point size = new Point();
               display.getRealSize(size);
               screenHeight = size.y;
               screenWidth = size.x;
          }
        
         // densityDpi is shown with a unit suffix, so 480 becomes "480 DPI".
         int screenDensity = metrics.densityDpi;
         PackageManager pm = getPackageManager();
         // The flag is only raised, never cleared; a new activity instance starts with it false.
         if(pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)){
         	scrMultiTouchSupported = true;
         }
         if(scrMultiTouchSupported){
        	 tvScrMultiTouchSupportVal.setText("Supported");
         }else{ 
        	 tvScrMultiTouchSupportVal.setText("Not Supported");
         }
        
        
         tvScrResVal.setText(screenWidth+"*"+screenHeight);
         tvScreenDensityVal.setText(screenDensity+" "+"DPI");
    }
    
     /**
      * Each of seven sensor types is marked Supported when getDefaultSensor returns a sensor and
      * Not Supported when it returns null. No listener is registered, so nothing is measured.
      */
     public void setSensorsValues(){
    	 SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    	 
    	 Sensor acceleromterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    	 if(acceleromterSensor != null){
    		 tvAccelerometerSensorVal.setText("Supported");
    	 }else{
    		 tvAccelerometerSensorVal.setText("Not Supported");
    	 }
    	 
    	 Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    	 if(magneticSensor != null){
    		 tvMagneticFieldSensorVal.setText("Supported");
    	 }else{
    		 tvMagneticFieldSensorVal.setText("Not Supported");
    	 }
    	 
    	 Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    	 if(orientationSensor != null){
    		 tvOrientationSensorVal.setText("Supported");
    	 }else{
    		 tvOrientationSensorVal.setText("Not Supported");
    	 }
    	 
    	 Sensor gyrocopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    	 if(gyrocopeSensor != null){
    		 tvGyroscopeSensorVal.setText("Supported");
    	 }else{
    		 tvGyroscopeSensorVal.setText("Not Supported");
    	 }
    	 
    	 Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    	 if(lightSensor != null){
    		 tvLightSensorValue.setText("Supported");
    	 }else{
    		 tvLightSensorValue.setText("Not Supported");
    	 }
    	 
    	 Sensor distanceSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    	 if(distanceSensor != null){
    		 tvDistanceSensorValue.setText("Supported");
    	 }else{
    		 tvDistanceSensorValue.setText("Not Supported");
    	 }
    	 
    	 Sensor temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
    	 if(temperatureSensor != null){
    		 tvTemperatureSensorVal.setText("Supported");
    	 }else{
    		 tvTemperatureSensorVal.setText("Not Supported");
    	 }
    	 
    }
    
    /**
     * Slots 6 and 7 of the intent list hold the back and front camera text.
     */
    public void setCameraValues(){
    	tvBackCameraPixelValue.setText(listValues.get(6));
    	tvFrontCameraPixelValue.setText(listValues.get(7));
    }
    
    public void setSystemOSVersionValues(){
    	tvSystemOSVersionVal.setText(Build.VERSION.RELEASE);
    }
    
    public String getCPUHardware(){
    	 // os.arch reports values such as "armv7l", "aarch64", "i686" or "x86_64". The substring
    	 // picks which cpuinfo reader runs. Returns null if no branch assigns a value.
    	 String arch = System.getProperty("os.arch");
    	 // The ARM test runs first and the "86" test second, and "86" also matches "x86_64". For
    	 // example, "aarch64" goes to getArmCPUHardware and "i686" to getX86CPUHardware.
    	 if(arch.contains("arm") || arch.contains("aarch64")){  
    		 processorHardware = getArmCPUHardware();
    	 }
    	 else if(arch.contains("86")) 
    	 {  
    		 processorHardware = getX86CPUHardware();
    	 }else if(arch.contains("")){
    		 processorHardware = getMIPSCPUHardware();
    	 }
    	
    	return processorHardware;
    }
    
    /**
     * Scans /proc/cpuinfo for a line containing "Hardware" and returns the text after its first
     * colon, trimmed. "Hardware\t: ABC:1" gives "ABC:1" because the split limit of 2 keeps any
     * later colons. "Intel" stays only when the file does not exist; a file with no such line ends
     * the loop with null, which becomes "x86".
     */
    public String getX86CPUHardware(){
    	 String aLine = "Intel";
         if ((new File("/proc/cpuinfo")).exists()) 
         {
           try 
          {
             BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
             while ((aLine = br.readLine()) != null) {
            	 
                 if (aLine.contains("Hardware")) {
                	 br.close();
                     aLine = aLine.split(":", 2)[1];
                    
                 }
             }
             if (br != null) br.close();
           }
           catch (IOException localIOException) {
        	
          localIOException.printStackTrace();
           }
         }
         return aLine == null?"x86":aLine.trim();
       }
    /**
     * Same scan as getX86CPUHardware, differing only in its "MIPS" fallback text.
     */
    public String getMIPSCPUHardware(){
   	 // "MIPS" is kept when /proc/cpuinfo does not exist, and returned when it has no "Hardware"
   	 // line. Otherwise the first line read replaces it.
   	 String aLine = "MIPS";
        if ((new File("/proc/cpuinfo")).exists()) 
        {
          try 
         {
            BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
            while ((aLine = br.readLine()) != null) {
           	 
                if (aLine.contains("Hardware")) {
               	 br.close();
                    aLine = aLine.split(":", 2)[1];
                   
                }
            }
            if (br != null) br.close();
          }
          catch (IOException localIOException) {
       	
         localIOException.printStackTrace();
          }
        }
        // A null line here means the scan reached end of file without a match.
        return aLine == null?"MIPS":aLine.trim();
      }
    
     /**
      * Static, unlike the x86 and MIPS readers, so it can be called without an instance; its
      * fallback text is "Arm".
      */
     public static String getArmCPUHardware()
       {  
    	
         // Kept when /proc/cpuinfo does not exist, and returned when it has no "Hardware" line.
         String aLine = "Arm";  
           
         if ((new File("/proc/cpuinfo")).exists()) 
         {
           try 
          {  
             BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
             while ((aLine = br.readLine()) != null) {
                 if (aLine.contains("Hardware")) {
                	 br.close();
                     // split(":", 2) cuts at the first colon only; the matched line needs a colon
                     // for index 1 to exist.
                     aLine = aLine.split(":", 2)[1]; 
                 }
             }
             if (br != null) br.close();
           }
           catch (IOException localIOException) 
          { 
        	  // I/O failures are printed and swallowed, and the method then returns whatever aLine
        	  // held, trimmed, or "Arm" if it was null.
        	  localIOException.printStackTrace();
           }
         }
         return aLine == null?"Arm":aLine.trim(); 
       }
       /**
        * Adds nothing to the superclass: all values are computed once in onCreate and are not
        * refreshed on resume.
        */
       @Override
       protected void onResume() {
       
           super.onResume();
       	
       }
      
}

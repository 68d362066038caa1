/*
 * Plays a splash animation on the root layout, then opens MainActivity and finishes when the
 * animation ends. During onCreate it also stores the telephony device ID, the Android ID and the
 * WebView user agent in public static AD_ fields that other classes can read.
 */
package app.phone.speedboosterpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class Splash_Call_Activity extends Activity{
	
	/**
	 * These hold the literal text "null", not a null reference, until onCreate overwrites AD_IMEI,
	 * AD_AID and AD_USERAGENT.
	 */
	public static String AD_IMEI = "null";
	public static String AD_APPID = "280";
	public static String AD_USERAGENT = "null";	
	public static String AD_AID = "null";
	public static String AD_ADID = "null";	
	public static String AD_CS = "0";
	private ProgressDialog dialog = null;	
	public static int interstital_id = 0;
	public static int interstital_refresh_time = 0;
	public static int stickyshow = 0;
	public static int int_acu_Counter = 0;	
    private Context ctx;
    public static int activityChangeCounter=0; 
    public Animation anim_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashlayout);
			
		LinearLayout l1 = (LinearLayout)findViewById(R.id.linearlayoutsplash);
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_anim);
		l1.startAnimation(animation);
		// Finishing in onAnimationEnd takes the splash off the back stack, so Back from
		// MainActivity does not return here.
		animation.setAnimationListener(new Animation.AnimationListener() {
			                   
                   @Override
                   public void onAnimationStart(Animation anim) {
                           
                   }
                   
                   @Override
                   public void onAnimationRepeat(Animation anim) {
                           
                   }
                   
                   @Override
                   public void onAnimationEnd(Animation anim) {
                           Intent inten = new Intent(Splash_Call_Activity.this,MainActivity.class);
                           startActivity(inten);
                           Splash_Call_Activity.this.finish();
                   }
           });

		
		
		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and can return null on devices without
		// telephony.
		AD_IMEI = tm.getDeviceId();        
		AD_AID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);	 
		fetchUserAgent();
		ctx = this;
	}

	@Override
	protected void onResume() {
		super.onResume();		
		
	}
	
   
	public void fetchUserAgent(){
		// A throwaway WebView is built only to read its default user agent and is then destroyed;
		// this must run on the UI thread, as it does from onCreate.
		WebView wView = new WebView(this);
		AD_USERAGENT = wView.getSettings().getUserAgentString();		
		wView.destroy();
		if(AD_USERAGENT != null){	
			if(AD_USERAGENT.contains("Dalvik")){
				
			}
		}
	}
	
	/**
	 * Replaces each space character (code 32) with "%20" and copies everything else, so "a b  c"
	 * becomes "a%20b%20%20c". Tabs and newlines are left as they are, and a null argument throws.
	 */
	public static String removeWhiteSpace(String str) {

		char[] ch = str.toCharArray();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < ch.length; i++) {
			if (ch[i] == 32) {
				builder.append("%20");
			} else {
				builder.append(ch[i]);
			}
		}
		String strWithoutSpace = new String(builder);
		return strWithoutSpace;
	}

}

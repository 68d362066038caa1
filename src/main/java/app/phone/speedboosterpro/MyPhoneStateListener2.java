/*
 * Converts each signal-strength update into dBm and a 0–100 bar value, and writes both into static
 * fields of PhoneInformActivity for that screen to read.
 */
package app.phone.speedboosterpro;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

class MyPhoneStateListener2 extends PhoneStateListener {
	int total=0;
    /* Get the Signal strength from the provider, each time there is an update */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) 
    { 
    	super.onSignalStrengthsChanged(signalStrength);
    	double temp;  
    	boolean isgsm = false; 
    	
    	if(signalStrength.isGsm()){
    		temp = signalStrength.getGsmSignalStrength();
    		// 99 means the level is unknown, shown as no signal: ASU 0, -113 dBm.
    		if(temp == 99){
    			temp = 0;
    		}
    		isgsm = true;
    	}
    	else{
    		temp = signalStrength.getCdmaDbm();
    	}
    	
    	if(isgsm == true){
    		// GSM ASU to dBm: ASU 15 gives 2*15-113 = -83, and a bar of (-83+112)/36*100 ≈ 80.6.
    		// ASU 31 gives -51, about 169, which is capped at 100; only the top end is clamped.
    		PhoneInformActivity.sigStrength = (2.0* temp - 113.0);
    		double a = 36.0;
    		double b = (PhoneInformActivity.sigStrength + 112.0)/a;
    		b = b * 100.0;
    		PhoneInformActivity.signalProgressValue = b;
    		if(PhoneInformActivity.signalProgressValue > 100){
    			PhoneInformActivity.signalProgressValue = 100.0;
    		}
    	}else{
    		// CDMA already reports dBm, so -100 gives (12/36)*100 ≈ 33.3.
    		PhoneInformActivity.sigStrength = temp;
    		
    		double a = 36.0;
    		double b = (PhoneInformActivity.sigStrength + 112.0)/a;    		
    		b = b * 100.0;
    		
    		PhoneInformActivity.signalProgressValue = b;
    		if(PhoneInformActivity.signalProgressValue > 100){
    			PhoneInformActivity.signalProgressValue = 100.0;
    		}
    	}

   }

}

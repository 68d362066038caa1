/*
 * Reports whether mobile data is connected, and switches mobile data on or off through reflection
 * on ConnectivityManager's internal service object. One instance is shared, created from the first
 * Context passed to getMobileEngine. setMobDataStatus uses the conn_mgr that getMobDataStatus
 * stores, so getMobDataStatus must run first.
 */
package app.phone.speedboosterpro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EngineMobileData {

	private ConnectivityManager conn_mgr;
	private NetworkInfo net_mobile;
	private Context mContext;
	private static EngineMobileData dataEngine = null;

	private Class genricClass;
	private Class iConMgrClass;
	private Field iConMgrField;      
	private Object iConMgrObj;
	private Method dataEnabledMethod;


	 private EngineMobileData(Context context) {     

	  this.mContext = context;

	 }

	    /**
	     * Later calls return the existing instance and ignore their Context argument.
	     */
	    public static EngineMobileData getMobileEngine(Context context){

		        if(dataEngine == null){

		            synchronized (EngineMobileData.class) {

		                dataEngine = new EngineMobileData(context);

		            }

		        }

		        return dataEngine;

		    }

	    public boolean getMobDataStatus() { 

	        conn_mgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

	            // A device without a mobile network has no info for it, and its data counts as off.
	            net_mobile=conn_mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

	            return net_mobile != null && net_mobile.isConnected();

	   }


	        public void setMobDataStatus(boolean status) throws ClassNotFoundException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException, NoSuchMethodException, InvocationTargetException   {

	        // getDeclaredField looks only in this exact runtime class, not in its superclasses, so
	        // a class without its own mService field throws NoSuchFieldException to the caller.
	        genricClass = Class.forName(conn_mgr.getClass().getName());

	        iConMgrField = genricClass.getDeclaredField("mService");

	        iConMgrField.setAccessible(true);

	    iConMgrObj = iConMgrField.get(conn_mgr);

	    iConMgrClass = Class.forName(iConMgrObj.getClass().getName());

	    // Every reflective failure here propagates as one of the declared exceptions, or as
	    // InvocationTargetException when the invoked method itself throws.
	    dataEnabledMethod = iConMgrClass.getDeclaredMethod("setMobileDataEnabled",boolean.class);

	    dataEnabledMethod.setAccessible(true);

	    dataEnabledMethod.invoke(iConMgrObj,status);


	        }
	        

	}

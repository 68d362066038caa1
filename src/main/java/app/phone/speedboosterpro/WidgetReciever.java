/*
 * Handles two widget broadcasts by rebuilding the widget's RemoteViews and pushing them through
 * WidgetProvider. The boost action hides the sync button and starts WidgetService. The notify
 * action shows the button again, so the two actions toggle the button's visibility.
 */
package app.phone.speedboosterpro;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import app.phone.speedboosterpro.util.WidgetService;

public class WidgetReciever extends BroadcastReceiver 
{
	
	public static int clickCounter = 0;
	public static String WIDGET_ACTION  = "trigger_boost_widget";
	public static String WIDGET_ACTION_2  = "trigger_boost_widget_notify";
	private String[] msg = null;

	/**
	 * Overwritten only when the incoming intent has extras; Bundle.getInt gives 0 when the extras
	 * lack the widget id key.
	 */
	private int id = 0;
	
	

	public void onReceive(Context context, Intent intent) 
	{
		final Bundle extras = intent.getExtras();
		if (extras != null)
		{
			id = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
		}
		if(intent.getAction().equals(WIDGET_ACTION))
		{

			updateWidgetPictureAndButtonListener(context);
			
			Intent serviceIntent = new Intent(context, WidgetService.class);        
			context.startService(serviceIntent);
		}
		else if(intent.getAction().equals(WIDGET_ACTION_2))
		{
			// A fresh RemoteViews carries only the actions set on it, so the click intent is
			// attached again along with the visibility change.
			RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_layout);
			views.setViewVisibility(R.id.sync_button, View.VISIBLE);
			views.setOnClickPendingIntent(R.id.sync_button, WidgetProvider.buildButtonPendingIntent(context));
			WidgetProvider.pushWidgetUpdate(context, views);
			
		}
		
	}
	
		
	
	private void updateWidgetPictureAndButtonListener(Context c) 
	{

		RemoteViews views = new RemoteViews(c.getPackageName(),R.layout.widget_layout);
		views.setViewVisibility(R.id.sync_button, View.GONE);
		views.setOnClickPendingIntent(R.id.sync_button, WidgetProvider.buildButtonPendingIntent(c));
		WidgetProvider.pushWidgetUpdate(c, views);
	}
	
	private String getDesc(Context c)
	{
		return "Device Behaving Awesome";

	}
	
	private String getTitle()
	{
		return "Phone Boosted";
	}

}

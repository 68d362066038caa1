/*
 * Starts AppNotificationService on every broadcast it receives, without checking the intent's
 * action.
 */
package app.phone.speedboosterpro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.phone.speedboosterpro.AppNotificationService;

public class BootReciever extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		context.startService(new Intent(context, AppNotificationService.class));
	}

}

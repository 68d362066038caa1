/*
 * Builds the home-screen widget's views on every update, attaches a broadcast PendingIntent to its
 * one button, and pushes the views to every placed instance of this provider at once.
 */
package app.phone.speedboosterpro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * The home-screen widget: one button that sends WIDGET_ACTION to WidgetReciever.
 */
public class WidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		views.setOnClickPendingIntent(R.id.sync_button, buildButtonPendingIntent(context));
		pushWidgetUpdate(context, views);
	}

	public static PendingIntent buildButtonPendingIntent(Context context) {
		Intent intent = new Intent(context, WidgetReciever.class);
		intent.setAction(WidgetReciever.WIDGET_ACTION);
		// Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on each call,
		// with its extras refreshed, rather than a new one.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void pushWidgetUpdate(Context context, RemoteViews views) {
		// Updating by ComponentName instead of the given appWidgetIds sets the same views on every
		// instance of this widget.
		ComponentName widget = new ComponentName(context, WidgetProvider.class);
		AppWidgetManager.getInstance(context).updateAppWidget(widget, views);
	}
}

/*
 * A settings screen that sizes its header, section titles, rows and labels from the display's
 * pixel size, then shows and stores five on/off options (four reminders and a floating widget)
 * through AppSharedPrefs. onCreate sets each toggle from its stored flag, and each toggle click
 * writes its checked state back under the same key. The floating-widget toggle also depends on the
 * usage-stats app-op: on API 21+, needPermissionForBlocking is checked at startup, where a missing
 * grant clears the stored flag before the toggles are set, and on click, where a missing grant
 * opens a confirmation dialog that leads to the system usage-access settings. Turning the widget
 * on through any enabling path starts the FloatWindow service. Both the on-screen back button and
 * the hardware back key finish this screen and bring MainActivity forward with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package app.phone.speedboosterpro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.phone.speedboosterpro.util.AppSharedPrefs;
import app.phone.speedboosterpro.util.FloatWindow;
import app.phone.speedboosterpro.util.Utility;

public class AppSetting extends Activity
{
	static public boolean removeFloat_window = false;
	private AppSharedPrefs app_prefs;
	/**
	 * Screen height in pixels, filled in onCreate before any layout math; the floating toggle's
	 * click handler measures its own local height and width instead of reading this field.
	 */
	private int height = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_settings);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Height comes from DisplayMetrics and width from Display.getWidth; both are in pixels and
		// are the base for every size computed below.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// The prefs wrapper must exist before any flag is read or written, and all the toggle
		// listeners below use this field.
		app_prefs = new AppSharedPrefs(AppSetting.this);
		final LinearLayout lupper = (LinearLayout) findViewById(R.id.title_setting);
		final LinearLayout llower = (LinearLayout) findViewById(R.id.title_bottomlayout);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.scrollViewlayout);
		final LinearLayout lljunktitle = (LinearLayout) findViewById(R.id.layoutjunktitle);
		final LinearLayout lltasktitle = (LinearLayout) findViewById(R.id.layouttasktitle);
		final LinearLayout llfloatingtitle = (LinearLayout) findViewById(R.id.layoutfloatingtitle);
		final RelativeLayout junk_detail_layout = (RelativeLayout) findViewById(R.id.junk_detail_layout);
		final RelativeLayout task_detail_layout = (RelativeLayout) findViewById(R.id.task_detail_layout);
		final RelativeLayout low_detail_layout = (RelativeLayout) findViewById(R.id.low_detail_layout);
		final RelativeLayout cpu_detail_layout = (RelativeLayout) findViewById(R.id.cpu_detail_layout);
		final RelativeLayout floating_detail_layout = (RelativeLayout) findViewById(R.id.floating_detail_layout);
		TextView title_setting_text = (TextView) findViewById(R.id.tv_setting_title);
		TextView junktitletext = (TextView) findViewById(R.id.tv_titlejunk);
		TextView junkremindertext = (TextView) findViewById(R.id.tv_junk_reminder);
		TextView lowspacetext = (TextView) findViewById(R.id.tv_low_reminder);
		TextView tasktitletext = (TextView) findViewById(R.id.tv_titletask);
		TextView taskremindertext = (TextView) findViewById(R.id.tv_task_reminder);
		TextView cputext = (TextView) findViewById(R.id.tv_cpu_reminder);
		TextView floatingtitletext = (TextView) findViewById(R.id.tv_titlefloating);
		TextView floatingtext = (TextView) findViewById(R.id.tv_floating_reminder);
		Utility.setTypefaceHeading(title_setting_text, AppSetting.this);
		Utility.setTypeface(junktitletext, AppSetting.this);
		Utility.setTypeface(junkremindertext, AppSetting.this);
		Utility.setTypeface(lowspacetext, AppSetting.this);
		Utility.setTypeface(tasktitletext, AppSetting.this);
		Utility.setTypeface(taskremindertext, AppSetting.this);
		Utility.setTypeface(cputext, AppSetting.this);
		Utility.setTypeface(floatingtitletext, AppSetting.this);
		Utility.setTypeface(floatingtext, AppSetting.this);
		final ImageView backButton = (ImageView) findViewById(R.id.img_back_button);

		// toggle buttons
		final ToggleButton tgl_junk_reminder = (ToggleButton) findViewById(R.id.tgl_junk_reminder);
		final ToggleButton tgl_low_reminder = (ToggleButton) findViewById(R.id.tgl_low_reminder);
		final ToggleButton tgl_task_reminder = (ToggleButton) findViewById(R.id.tgl_task_reminder);
		final ToggleButton tgl_cpu_reminder = (ToggleButton) findViewById(R.id.tgl_cpu_reminder);
		final ToggleButton tgl_floating_reminder = (ToggleButton) findViewById(R.id.tgl_floating_reminder);

		Utility.setTypefaceHeading(title_setting_text, AppSetting.this);

		// The header gets one twelfth of the screen height and the body gets the rest, e.g. a 1920
		// px screen gives a 160 px header and a 1760 px body.
		LinearLayout.LayoutParams llparam = (LinearLayout.LayoutParams) lupper.getLayoutParams();
		llparam.height = height / 12;
		llparam.gravity = Gravity.CENTER_VERTICAL;
		lupper.setLayoutParams(llparam);
		LinearLayout.LayoutParams ll2param = (LinearLayout.LayoutParams) llower.getLayoutParams();
		ll2param.height = height - (height / 12);
		llower.setLayoutParams(ll2param);

		LinearLayout.LayoutParams titlemargin = (LinearLayout.LayoutParams) title_setting_text.getLayoutParams();
		// One LayoutParams object is applied to the heading and the three section titles, so all
		// four get a left margin of width/8 (135 px on a 1080 px screen).
		titlemargin.leftMargin = width / 8;
		titlemargin.gravity = Gravity.CENTER_VERTICAL;
		title_setting_text.setLayoutParams(titlemargin);
		junktitletext.setLayoutParams(titlemargin);
		tasktitletext.setLayoutParams(titlemargin);
		floatingtitletext.setLayoutParams(titlemargin);
		// Copying before changing the margin keeps the back button's width/15 margin (72 px at
		// 1080) from also moving the four titles that share the original object.
		titlemargin = new LinearLayout.LayoutParams(titlemargin);
		titlemargin.leftMargin = width / 15;
		backButton.setLayoutParams(titlemargin);

		LinearLayout.LayoutParams junktitleparam = (LinearLayout.LayoutParams) lljunktitle.getLayoutParams();
		// Integer division of four times the height by the width, e.g. 1920*4/1080 = 7 px; it is
		// the top and bottom margin of the section title rows and all four margins of the detail
		// rows.
		int mar_val = (height * 4) / width;
		junktitleparam.setMargins(0, mar_val, 0, mar_val);
		lljunktitle.setLayoutParams(junktitleparam);
		lltasktitle.setLayoutParams(junktitleparam);
		llfloatingtitle.setLayoutParams(junktitleparam);

		LinearLayout.LayoutParams junkdetailparam = (LinearLayout.LayoutParams) junk_detail_layout.getLayoutParams();
		junkdetailparam.setMargins(mar_val, mar_val, mar_val, mar_val);
		// Each detail row is one eleventh of the screen height, e.g. 1920/11 = 174 px, and all
		// five rows share this one params object.
		junkdetailparam.height = height / 11;
		junk_detail_layout.setLayoutParams(junkdetailparam);
		task_detail_layout.setLayoutParams(junkdetailparam);
		low_detail_layout.setLayoutParams(junkdetailparam);
		cpu_detail_layout.setLayoutParams(junkdetailparam);
		floating_detail_layout.setLayoutParams(junkdetailparam);

		RelativeLayout.LayoutParams junkremindertextparam = (RelativeLayout.LayoutParams) junkremindertext.getLayoutParams();
		// Labels start at width/8 and span two thirds of the width, e.g. a 135 px margin and 720
		// px width at 1080, leaving room for the toggle on the right.
		junkremindertextparam.leftMargin = width / 8;
		junkremindertextparam.width = width - (width / 3);
		junkremindertext.setLayoutParams(junkremindertextparam);
		taskremindertext.setLayoutParams(junkremindertextparam);
		lowspacetext.setLayoutParams(junkremindertextparam);
		cputext.setLayoutParams(junkremindertextparam);
		floatingtext.setLayoutParams(junkremindertextparam);

		// The junk toggle's params are passed unchanged to all five toggles, so they share one
		// object.
		RelativeLayout.LayoutParams junkremindertglparam = (RelativeLayout.LayoutParams) tgl_junk_reminder.getLayoutParams();
		tgl_junk_reminder.setLayoutParams(junkremindertglparam);
		tgl_task_reminder.setLayoutParams(junkremindertglparam);
		tgl_low_reminder.setLayoutParams(junkremindertglparam);
		tgl_cpu_reminder.setLayoutParams(junkremindertglparam);
		tgl_floating_reminder.setLayoutParams(junkremindertglparam);
		// On API 21+ without usage access, the stored floating-widget flag is reset to false. This
		// runs before the toggles are set from the stored values.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			if (AppSetting.needPermissionForBlocking(getApplicationContext()))
			{
				app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, false);
			}
		}
		// setting toggle status
		if (app_prefs.getBooleanValueOnPrefs(app_prefs.JUNK_REMINDER_ENABLE))
		{
			tgl_junk_reminder.setChecked(true);
		}
		if (app_prefs.getBooleanValueOnPrefs(app_prefs.LOW_SPACE_REMINDER_ENABLE))
		{
			tgl_low_reminder.setChecked(true);
		}
		if (app_prefs.getBooleanValueOnPrefs(app_prefs.TASK_REMINDER_ENABLE))
		{
			tgl_task_reminder.setChecked(true);
		}
		if (app_prefs.getBooleanValueOnPrefs(app_prefs.CPU_REMINDER_ENABLE))
		{
			tgl_cpu_reminder.setChecked(true);
		}
		if (app_prefs.getBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET))
		{
			tgl_floating_reminder.setChecked(true);
		}

		// Each reminder toggle writes its new checked state under its own key as soon as it is
		// clicked, with no other side effect.
		tgl_junk_reminder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				app_prefs.setBooleanValueOnPrefs(app_prefs.JUNK_REMINDER_ENABLE, tgl_junk_reminder.isChecked());

			}
		});
		tgl_low_reminder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				app_prefs.setBooleanValueOnPrefs(app_prefs.LOW_SPACE_REMINDER_ENABLE, tgl_low_reminder.isChecked());
			}
		});
		tgl_task_reminder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				app_prefs.setBooleanValueOnPrefs(app_prefs.TASK_REMINDER_ENABLE, tgl_task_reminder.isChecked());
			}
		});
		tgl_cpu_reminder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				app_prefs.setBooleanValueOnPrefs(app_prefs.CPU_REMINDER_ENABLE, tgl_cpu_reminder.isChecked());
			}
		});
		tgl_floating_reminder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Turning the widget off only stores false. Turning it on below API 21 stores true
				// and starts FloatWindow directly; on API 21+ the result depends on the
				// usage-access check.
				if (tgl_floating_reminder.isChecked())
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						if (AppSetting.needPermissionForBlocking(getApplicationContext()))
						{
							// These locals shadow the activity's height field and the width from
							// onCreate; they are used only to size the dialog.
							DisplayMetrics displaymetrics = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
							int height = displaymetrics.heightPixels;
							int width = getWindowManager().getDefaultDisplay().getWidth();
							final Dialog alertDialog = new Dialog(AppSetting.this, R.style.customDialog);
							alertDialog.setContentView(R.layout.dialog_interface);
							// Neither the back key nor a touch outside can close the dialog, so
							// one of its two buttons must be used.
							alertDialog.setCancelable(false);
							alertDialog.setCanceledOnTouchOutside(false);
							TextView dialogTitle = (TextView) alertDialog.findViewById(R.id.dialog_title);
							dialogTitle.setText("Warning");
							TextView dialogBtext = (TextView) alertDialog.findViewById(R.id.dialog_body_text);
							dialogBtext.setText("This application required 'Apps with usage access' permission. So please allow this application for 'Apps with usage access' permission.\n");
							Button accept = (Button) alertDialog.findViewById(R.id.btn_pos);
							accept.setText("Yes");
							// Clicking accept button
							accept.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									alertDialog.dismiss();
									// The flag is stored as true and FloatWindow is started before
									// the user has granted access, because startActivityForResult
									// returns at once; if access is still missing at the next
									// onCreate, the flag is reset to false.
									app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, true);
									final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);

									startActivityForResult(intent, 333);
									startService(new Intent(AppSetting.this, FloatWindow.class));
								}
							});
							// Clicking cancel button
							Button cancel = (Button) alertDialog.findViewById(R.id.btn_neg);
							cancel.setText("No ");
							cancel.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									alertDialog.dismiss();
									// Cancel unchecks the toggle and stores false, which undoes
									// the click that opened the dialog.
									tgl_floating_reminder.setChecked(false);
									app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, false);
								}
							});
							alertDialog.show();
							// The width is applied after show(): the window's current attributes
							// are copied and narrowed to five sixths of the screen, e.g. 900 px on
							// a 1080 px screen.
							WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
							lp.copyFrom(alertDialog.getWindow().getAttributes());
							lp.width = width - (width / 6);
							alertDialog.getWindow().setAttributes(lp);

						}
						else
						{

							// Usage access is already granted, so the flag becomes true and
							// FloatWindow starts at once.
							app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, tgl_floating_reminder.isChecked());
							startService(new Intent(AppSetting.this, FloatWindow.class));
						}
					}
					else
					{

						app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, tgl_floating_reminder.isChecked());
						startService(new Intent(AppSetting.this, FloatWindow.class));

					}
				}
				else
				{

					app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, tgl_floating_reminder.isChecked());
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
				// CLEAR_TOP removes any activities above an existing MainActivity in the task, so
				// that instance comes to the front.
				Intent intent = new Intent(AppSetting.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * Returns true when the usage-stats app-op for this app's own uid and package is anything
	 * other than MODE_ALLOWED, and also when the package manager cannot find this app's own
	 * package. In this class it is only called behind an API 21 check.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean needPermissionForBlocking(Context context)
	{
		try
		{
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
			return (mode != AppOpsManager.MODE_ALLOWED);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return true;
		}
	}

	@Override
	protected void onResume()
	{

		super.onResume();

	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Only the first back event acts, so auto-repeats from a held key are ignored; it matches
		// the on-screen back button. Any other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			finish();
			Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Runs the dashboard screen. On create it starts the notification service and, if the preference
 * is set, the floating window service. It then sizes the layout from the screen height and wires
 * up two read-only arcs and four tiles. A press on a tile grows a tinted circle on a 10 ms timer,
 * and the release shrinks it again. The tile's click listener sets isClicked, and when the shrink
 * reaches zero the press index chooses which screen opens. The grow and shrink share animTimer and
 * animPosition, so each one cancels the other's timer when it starts. onResume turns storage and
 * RAM figures into percentages and animates the arcs to them, and the arcs' change listeners
 * refresh the labels.
 */
package app.phone.speedboosterpro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.phone.speedboosterpro.util.AppSharedPrefs;
import app.phone.speedboosterpro.util.CircleView;
import app.phone.speedboosterpro.util.FloatWindow;
import app.phone.speedboosterpro.util.ProgressBarAnimation;
import app.phone.speedboosterpro.util.Utility;

import com.triggertrap.seekarc.SeekArc;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends Activity {

	// Instance variables
	public int p1 = 60, p2 = 85;
	private CircleView phoneBoostCircle, memoryBoostCircle, batteryBoostCircle,
			appManagerCircle;
	private int prog1 = 0, prog2 = 0;
	private SeekArc storageArc, ramArc;
	private LinearLayout phBoost, memBoost, appMgr, battBoost;
	public String suffix = null;
	/**
	 * RAM figures in MB, as the RAM label code treats them: total above 1024 is shown in GB,
	 * otherwise in MB.
	 */
	private float total, ram_mem;
	/**
	 * Screen height in pixels, read once in onCreate. Every layout margin and both circle
	 * animation steps are derived from it.
	 */
	private int height = 0;
	/**
	 * Current circle size in pixels. The grow sets it and the shrink starts from it.
	 */
	private int animPosition = 10;
	private RelativeLayout upperLayout, lowerLayout;
	/**
	 * Set by a tile's click listener and cleared by the next press. The shrink only opens a screen
	 * when it is true.
	 */
	private boolean isClicked = false;
	/**
	 * One timer at a time drives the circle. Each animation cancels it and replaces it, so only
	 * the latest press or release animates.
	 */
	private Timer animTimer = new Timer();
	public float touchX, touchY;
	private TextView tv_storage_detail, tv_ram_detail, tv_storage_mem,
			tv_ram_lbl;
	private ImageView deviceButton;

	/**
	 * Storage figures in MB, as the label divides them by 1024 for GB. They stay 0 until a storage
	 * reading succeeds.
	 */
	public int storageUsed, storageTotal;

	// onCreate(Bundle) :
	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppSharedPrefs app_prefs = new AppSharedPrefs(MainActivity.this);
		// The static flag keeps a second instance of the notification service from being started
		// on every launch.
		if (!AppNotificationService.isAppRunning) {
			startService(new Intent(MainActivity.this,
					AppNotificationService.class));
		}
		// SHOW_ONE marks the first launch. Below Lollipop, the floating widget preference is
		// switched on once here. After that the user's own setting is left alone.
		if (!app_prefs.getBooleanValueOnPrefs(app_prefs.SHOW_ONE)) {
			app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_ONE, true);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				app_prefs.setBooleanValueOnPrefs(
						app_prefs.SHOW_FLOATING_WIDGET, true);
			}
		}
		if (app_prefs.getBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET)) {
			startService(new Intent(MainActivity.this, FloatWindow.class));
		}
		storageArc = (SeekArc) findViewById(R.id.prog_id);
		ramArc = (SeekArc) findViewById(R.id.prog_id2);
		upperLayout = (RelativeLayout) findViewById(R.id.upperlayout);
		lowerLayout = (RelativeLayout) findViewById(R.id.lowerlayout);
		phBoost = (LinearLayout) findViewById(R.id.phnboost);
		memBoost = (LinearLayout) findViewById(R.id.memboost);
		appMgr = (LinearLayout) findViewById(R.id.appMgr);
		battBoost = (LinearLayout) findViewById(R.id.battboost);
		deviceButton = (ImageView) findViewById(R.id.device_button);

		ImageView setting_button = (ImageView) findViewById(R.id.setting_button);
		TextView tv1 = (TextView) findViewById(R.id.memory);
		TextView tv2 = (TextView) findViewById(R.id.storage);
		TextView tv3 = (TextView) findViewById(R.id.textView1);
		TextView tv4 = (TextView) findViewById(R.id.textView2);
		TextView tv5 = (TextView) findViewById(R.id.textView3);
		TextView tv6 = (TextView) findViewById(R.id.textView4);
		TextView tv7 = (TextView) findViewById(R.id.percent);
		TextView tv8 = (TextView) findViewById(R.id.percent2);
		TextView title = (TextView) findViewById(R.id.textTitle);
		tv_storage_detail = (TextView) findViewById(R.id.memory_detail);
		tv_storage_mem = (TextView) findViewById(R.id.memory_storage);
		tv_ram_detail = (TextView) findViewById(R.id.ram_detail);
		tv_ram_lbl = (TextView) findViewById(R.id.ram_label);

		Utility.setTypeface(tv1, MainActivity.this);
		Utility.setTypeface(tv2, MainActivity.this);
		Utility.setTypeface(tv3, MainActivity.this);
		Utility.setTypeface(tv4, MainActivity.this);
		Utility.setTypeface(tv5, MainActivity.this);
		Utility.setTypeface(tv6, MainActivity.this);
		Utility.setTypeface(tv7, MainActivity.this);
		Utility.setTypeface(tv8, MainActivity.this);
		Utility.setTypeface(tv_storage_detail, MainActivity.this);
		Utility.setTypefaceHeading(tv_storage_mem, MainActivity.this);
		Utility.setTypeface(tv_ram_detail, MainActivity.this);
		Utility.setTypefaceHeading(tv_ram_lbl, MainActivity.this);
		Utility.setTypefaceHeading(title, MainActivity.this);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Height in pixels is the basis of every proportion below. For example, 1920 gives an
		// upper layout of 960 + 96 = 1056.
		height = displaymetrics.heightPixels;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		storageArc.setArcWidth(5);
		ramArc.setArcWidth(5);
		storageArc.setProgressWidth(5);
		ramArc.setProgressWidth(5);
		FrameLayout fm = (FrameLayout) findViewById(R.id.framelayout1);
		FrameLayout fm2 = (FrameLayout) findViewById(R.id.framelayout2);
		LinearLayout layout = (LinearLayout) findViewById(R.id.pb1layout);
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.pb2layout);
		RelativeLayout rel_layout_memory = (RelativeLayout) findViewById(R.id.rel_layout_memory);
		RelativeLayout rel_layout_ram = (RelativeLayout) findViewById(R.id.rel_layout_ram);

		LinearLayout storage_layout = (LinearLayout) findViewById(R.id.layout_storage_side);
		LinearLayout ram_layout = (LinearLayout) findViewById(R.id.layout_ram_side);

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) upperLayout
				.getLayoutParams();
		param.height = (height / 2) + (height / 20);
		upperLayout.setLayoutParams(param);

		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) fm2
				.getLayoutParams();
		// On a 1920 px screen this gives a top margin of 960 + 32 = 992 and a right margin of 64.
		param2.topMargin = (height / 2) + (height / 60);
		param2.rightMargin = (height / 30);
		fm2.setLayoutParams(param2);
		FrameLayout.LayoutParams titlemargin = (FrameLayout.LayoutParams) title
				.getLayoutParams();
		titlemargin.leftMargin = width / 8;
		title.setLayoutParams(titlemargin);
		FrameLayout.LayoutParams settingmargin = (FrameLayout.LayoutParams) setting_button
				.getLayoutParams();
		settingmargin.rightMargin = width / 15;
		setting_button.setLayoutParams(settingmargin);
		RelativeLayout.LayoutParams fmparam = (RelativeLayout.LayoutParams) fm
				.getLayoutParams();
		fmparam.height = height / 12;
		fm.setLayoutParams(fmparam);
		FrameLayout.LayoutParams pbparam = (FrameLayout.LayoutParams) storageArc
				.getLayoutParams();
		LinearLayout.LayoutParams buttonparam = (LinearLayout.LayoutParams) tv3
				.getLayoutParams();
		// The margin scales with the aspect ratio: 8 × 1920 / 1080 gives 14 px, with integer
		// division.
		buttonparam.topMargin = (8 * height) / width;
		tv3.setLayoutParams(buttonparam);
		tv4.setLayoutParams(buttonparam);
		tv5.setLayoutParams(buttonparam);
		tv6.setLayoutParams(buttonparam);
		tv_storage_mem.setLayoutParams(buttonparam);
		// The same params object is shared by the four text views and the storage label, so it is
		// copied first. Without the copy, the RAM label's smaller margin would change them all.
		// Here 5 × 1920 / 1080 gives 9.
		buttonparam = new LinearLayout.LayoutParams(buttonparam);
		buttonparam.topMargin = (5 * height) / width;
		tv_ram_lbl.setLayoutParams(buttonparam);

		// Both arcs share these params. On a 1920 px screen they are 640 px tall, 160 px above the
		// bottom.
		pbparam.height = height / 3;
		pbparam.bottomMargin = height / 12;
		pbparam.gravity = Gravity.BOTTOM | Gravity.CENTER;
		storageArc.setLayoutParams(pbparam);
		ramArc.setLayoutParams(pbparam);

		FrameLayout.LayoutParams tvparam = (FrameLayout.LayoutParams) rel_layout_memory
				.getLayoutParams();
		// Both inner layouts share this margin: 320 + 80 = 400 px on a 1920 px screen.
		tvparam.bottomMargin = (height / 6) + height / 24;
		tvparam.gravity = Gravity.BOTTOM | Gravity.CENTER;
		rel_layout_memory.setLayoutParams(tvparam);
		rel_layout_ram.setLayoutParams(tvparam);

		FrameLayout.LayoutParams inner_layout_param = (FrameLayout.LayoutParams) storage_layout
				.getLayoutParams();
		inner_layout_param.bottomMargin = height / 16;
		inner_layout_param.gravity = Gravity.BOTTOM | Gravity.CENTER;
		storage_layout.setLayoutParams(inner_layout_param);
		ram_layout.setLayoutParams(inner_layout_param);

		phoneBoostCircle = (CircleView) findViewById(R.id.circleView1);
		memoryBoostCircle = (CircleView) findViewById(R.id.CircleView02);
		batteryBoostCircle = (CircleView) findViewById(R.id.CircleView03);
		appManagerCircle = (CircleView) findViewById(R.id.CircleView04);

		// Measuring with 0 specs gives the tile's natural size before layout. This lets the phone
		// circle start centred in the tile. The other circles are first placed on their first
		// touch.
		phBoost.measure(0, 0);
		int phboost_width = phBoost.getMeasuredWidth();
		int phboost_height = phBoost.getMeasuredHeight();
		phoneBoostCircle.intializeView(Color.parseColor("#33FF9900"),
				phboost_width / 2, phboost_height / 2);
		storageArc.setProgressColor("#ffffff", "#00ffffff");
		ramArc.setProgressColor("#ffffff", "#00ffffff");

		storageArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress,
					boolean fromUser) {
				tv1.setText(String.valueOf(progress));
				// Only the progress number comes from the arc. The used/total text is rebuilt from
				// the fields onResume fills. For example, 30720 of 65536 MB shows
				// "30.00GB/64.00GB".
				tv_storage_detail.setText(String.valueOf(String.format("%.2f",
						storageUsed / 1024f))
						+ "GB/"
						+ String.format("%.2f", storageTotal / 1024f) + "GB");

			}
		});

		ramArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress,
					boolean fromUser) {
				tv2.setText(String.valueOf(progress));
				// With total = 3800 MB, 3800 / 1024 ≈ 3.71 > 1, so the label reads in GB. A total
				// of 1024 or less stays in MB.
				if ((total / 1024) > 1) {
					tv_ram_detail.setText(String.valueOf(String.format("%.2f",
							ram_mem / 1024))
							+ "GB/"
							+ String.format("%.2f", total / 1024) + "GB");
				} else {
					tv_ram_detail.setText(String.valueOf(String.format("%.2f",
							ram_mem))
							+ "MB/" + String.format("%.2f", total) + "MB");
				}
			}
		});
		// The arcs are display only, so all input is switched off. Their progress changes only
		// through the animations in onResume and scaleView.
		storageArc.setClickable(false);
		ramArc.setClickable(false);
		storageArc.setTouchInSide(false);
		ramArc.setTouchInSide(false);
		storageArc.setFocusableInTouchMode(false);
		storageArc.setFocusable(false);
		ramArc.setFocusableInTouchMode(false);
		ramArc.setFocusable(false);
		storageArc.setEnabled(false);
		ramArc.setEnabled(false);

		phBoost.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each press collapses the other three circles. It then re-centres this tile's
				// circle on the touch point and starts the grow.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchX = event.getX();
					touchY = event.getY();
					memoryBoostCircle.scaleMe(0);
					batteryBoostCircle.scaleMe(0);
					appManagerCircle.scaleMe(0);
					phoneBoostCircle.intializeView(
							getResources().getColor(
									R.color.text_dashboard_opacity), touchX,
							touchY);
					// The flag is cleared on every press, so only a click that follows this press
					// can open a screen.
					isClicked = false;
					CallToAnim(phoneBoostCircle, 0);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// The shrink starts here, on release. Returning false lets the view still
					// deliver its click on the same release, and the shrink's many ticks leave
					// time for the click to set isClicked.
					CallToReverseAnim(phoneBoostCircle, 0);
				}
				return false;
			}
		});

		phBoost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the other tiles keeps a second tile from starting its own screen while
				// this one opens. onResume enables them again.
				isClicked = true;
				memBoost.setClickable(false);
				appMgr.setClickable(false);
				battBoost.setClickable(false);
			}
		});

		// Same press and release pattern as the phone tile. Index 1 makes the shrink open memory
		// boost.
		memBoost.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					phoneBoostCircle.scaleMe(0);
					batteryBoostCircle.scaleMe(0);
					appManagerCircle.scaleMe(0);
					touchX = event.getX();
					touchY = event.getY();
					memoryBoostCircle.intializeView(
							getResources().getColor(
									R.color.text_dashboard_opacity), touchX,
							touchY);
					isClicked = false;
					CallToAnim(memoryBoostCircle, 1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					CallToReverseAnim(memoryBoostCircle, 1);

				}
				return false;
			}
		});

		memBoost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isClicked = true;
				phBoost.setClickable(false);
				appMgr.setClickable(false);
				battBoost.setClickable(false);
			}
		});

		// Same pattern. Index 2 makes the shrink open the app manager.
		appMgr.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchX = event.getX();
					touchY = event.getY();
					memoryBoostCircle.scaleMe(0);
					batteryBoostCircle.scaleMe(0);
					phoneBoostCircle.scaleMe(0);
					appManagerCircle.intializeView(
							getResources().getColor(
									R.color.text_dashboard_opacity), touchX,
							touchY);
					isClicked = false;
					CallToAnim(appManagerCircle, 2);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					CallToReverseAnim(appManagerCircle, 2);
				}
				return false;
			}
		});
		appMgr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isClicked = true;
				phBoost.setClickable(false);
				memBoost.setClickable(false);
				battBoost.setClickable(false);
			}
		});

		// Same pattern. Index 3 makes the shrink open battery optimisation.
		battBoost.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchX = event.getX();
					touchY = event.getY();
					memoryBoostCircle.scaleMe(0);
					phoneBoostCircle.scaleMe(0);
					appManagerCircle.scaleMe(0);
					batteryBoostCircle.intializeView(
							getResources().getColor(
									R.color.text_dashboard_opacity), touchX,
							touchY);
					isClicked = false;
					CallToAnim(batteryBoostCircle, 3);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					CallToReverseAnim(batteryBoostCircle, 3);
				}
				return false;
			}
		});

		battBoost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isClicked = true;
				phBoost.setClickable(false);
				memBoost.setClickable(false);
				appMgr.setClickable(false);
			}
		});

		setting_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, AppSetting.class);
				MainActivity.this.startActivity(i);
			}
		});

		deviceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,
						PhoneInformActivity.class);
				MainActivity.this.startActivity(i);
			}
		});
	}

	// END : onCreate(Bundle)
	public void CallToReverseAnim(final CircleView circle, final int process) {
		// animPosition is shared by both animations, so the running timer is cancelled before a
		// new one takes over. The shrink starts from the size the grow reached, or from a quarter
		// of the screen height when there is none.
		if (animTimer != null) {
			animTimer.cancel();
		}
		animTimer = new Timer();
		if (animPosition == 0) {
			animPosition = height / 4;
		}
		final Handler handler = new Handler();
		animTimer.schedule(new TimerTask() {
			@Override
			public void run() {

				handler.post(new Runnable() {
					public void run() {
						// The screen opens on the first tick after the position reaches zero or
						// below. From 480 on a 1920 px screen it drops 27 px per 10 ms, so it
						// opens after about 19 ticks.
						if (animPosition <= 0) {
							animTimer.cancel();
							circle.scaleMe(0);
							if (isClicked) {
								// Cleared once the screen opens, so ticks already posted before the
								// cancel open it no second time.
								isClicked = false;
								switch (process) {
								case 0:
									startActivity(new Intent(
											MainActivity.this,
											PhoneBoostActivity.class));
									break;
								case 1:
									startActivity(new Intent(
											MainActivity.this,
											MemoryBoostActivity.class));
									break;
								case 2:
									startActivity(new Intent(
											MainActivity.this,
											AppManagerActivity.class));
									break;
								case 3:
									startActivity(new Intent(
											MainActivity.this,
											BatteryOptimizeActivity.class));
									break;
								}
							}
						}
						if (animPosition > 0) {
							animPosition = animPosition - (height / 70);
							circle.scaleMe(animPosition);
						} else {
							animTimer.cancel();

						}
					}
				});
			}
		}, 10, 10);
	}

	public void CallToAnim(final CircleView circle, final int process) {
		// Every press grows from zero, whatever size a previous shrink left.
		animPosition = 0;
		if (animTimer != null) {
			animTimer.cancel();
		}
		animTimer = new Timer();
		final Handler handler = new Handler();
		animTimer.schedule(new TimerTask() {
			@Override
			public void run() {

				handler.post(new Runnable() {
					public void run() {
						// The timer is cancelled on the first tick that finds the size above half
						// the screen. With 1920 px and 19 px steps, it passes 960 at 969 after 51
						// steps.
						if (animPosition > height / 2) {
							animTimer.cancel();
							circle.scaleMe(0);
						}
						// Each tick draws the current size first and then adds height/100.
						if (animPosition < height) {
							circle.scaleMe(animPosition);
							animPosition = animPosition + (height / 100);
						} else {
							animTimer.cancel();
						}
					}
				});
			}
		}, 10, 10);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from a tile screen resets the circle state and enables the tiles that the
		// click disabled.
		animPosition = 0;
		phBoost.setClickable(true);
		memBoost.setClickable(true);
		appMgr.setClickable(true);
		battBoost.setClickable(true);
		touchX = 0;
		touchY = 0;
		phoneBoostCircle.scaleMe(0);
		memoryBoostCircle.scaleMe(0);
		batteryBoostCircle.scaleMe(0);
		appManagerCircle.scaleMe(0);
		String[] arr = Utility.calculateStorageSize(MainActivity.this);
		// When no storage reading is returned, the previous figures stay, which are 0 on the first
		// resume.
		if (arr != null) {
			storageUsed = Integer.parseInt(arr[0]);
			storageTotal = Integer.parseInt(arr[1]);
		}
		total = Utility.getTotalMemoryInfo();
		ram_mem = Utility.fetchRam(MainActivity.this);
		try {
			// This is float division. A zero total gives NaN, which the int cast turns into 0.
			p2 = (int) (ram_mem * 100 / total);
		} catch (Exception e) {
			p2 = 0;
		}

		try {
			// This is integer division. A zero storageTotal throws ArithmeticException and the
			// percentage falls back to 0. For example, 30720 × 100 / 65536 = 46.
			p1 = storageUsed * 100 / storageTotal;
		} catch (Exception e) {
			p1 = 0;

		}
		// Both arcs animate from 0.1 to their percentage over 1.5 s, slowing at the end. Each step
		// fires the arc listeners that refresh the labels.
		ProgressBarAnimation anim = new ProgressBarAnimation(storageArc, 0.1f,
				p1);
		anim.setDuration(1500);
		ProgressBarAnimation anim2 = new ProgressBarAnimation(ramArc, 0.1f,
				p2);
		anim2.setDuration(1500);

		upperLayout.setVisibility(View.VISIBLE);

		anim.setInterpolator(new DecelerateInterpolator());
		storageArc.setAnimation(anim);
		storageArc.startAnimation(anim);

		anim2.setInterpolator(new DecelerateInterpolator());
		ramArc.setAnimation(anim2);
		ramArc.startAnimation(anim2);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void scaleView(View v, float startScale, float endScale,
			final Animation nextAnim) {
		// Scales both axes together about the view's centre.
		Animation anim = new ScaleAnimation(startScale, endScale, startScale,
				endScale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Fill-after keeps the end scale once the animation stops.
		anim.setFillAfter(true);
		anim.setDuration(1000);
		v.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The follow-up animation is only attached to the view with setAnimation, not
				// started with startAnimation.
				if (nextAnim != null) {
					nextAnim.setInterpolator(new DecelerateInterpolator());
					v.setAnimation(nextAnim);
				}
			}

		});
	}

	public void scaleView(View v, float startScale, float endScale,
			final Animation anim, final Animation anim2) {
		// Scales only the height, pivoting on the top-left corner, so the view unfolds downward
		// over 300 ms.
		Animation animation = new ScaleAnimation(1.0f, 1.0f, startScale,
				endScale, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setFillAfter(true);
		animation.setDuration(300);
		v.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The arc animations start only when both are given. If either is null, nothing
				// follows.
				if (anim2 != null) {
					if (anim != null) {
						anim.setInterpolator(new DecelerateInterpolator());
						storageArc.setAnimation(anim);
						storageArc.startAnimation(anim);
						anim2.setInterpolator(new DecelerateInterpolator());
						ramArc.setAnimation(anim2);
						ramArc.startAnimation(anim2);
					}
				}
			}

		});
	}

	@Override
	protected void onDestroy() {
		// The whole cache directory, including the directory itself, is removed when the activity
		// is destroyed.
		deleteCache(MainActivity.this);
		// Cancelling the timer stops further circle ticks from being scheduled after the views are
		// gone.
		animTimer.cancel();
		super.onDestroy();
	}

	public static void deleteCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth-first, since a directory can only be removed once it is empty. It stops at the
	 * first child that fails and returns false, leaving the rest.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			// If list() returns null, this loop throws. deleteCache catches and ignores that.
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Records touches that reach the activity itself, truncated to whole pixels. Returning
		// false leaves them unconsumed.
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		event.getAction();
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back press is replaced by this dialog. Super is never called, so back alone does not
		// close the screen.
		final Dialog dialog = new Dialog(this, R.style.customDialog);
		// A zero colour makes the dialog window's own background transparent, so only the inflated
		// layout shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.exit_activity);
		TextView tv = (TextView) dialog.findViewById(R.id.body);
		tv.setText("Are you sure you want to exit this application ? \n "
				+ "Add Widget from widget menu to one tap boost your phone.");
		Button exit = (Button) dialog.findViewById(R.id.exit);
		// The exit button only dismisses the dialog and stays on the dashboard.
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		Button rate = (Button) dialog.findViewById(R.id.rateus);
		// Opens the app's store page through any app that handles the view intent.
		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse("https://play.google.com/store/apps/details?id=app.phone.speedboosterpro"));
				MainActivity.this.startActivity(in);
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.exit_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The exit_cancel button is the one that actually finishes the activity.
				MainActivity.this.finish();
				dialog.dismiss();

			}
		});

		dialog.show();
	}
}

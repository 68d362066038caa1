/*
 * Shows used and total RAM, lists running apps with their memory, and ends the background
 * processes of the apps the user checks, then switches to an animated after-boost screen. onCreate
 * sizes the views from the screen, reads RAM figures through Utility, builds three wave views and
 * starts LoadingApps, whose onPostExecute fills the list and drives two timers: one counts the
 * freeable figure up, the other grows the waves and shifts the upper layout's hue. The kill button
 * and row toggles are enabled only after both timers finish. A kill click shrinks the waves, swaps
 * layouts and calls CallToAfterBoostedLayout, which animates the arc and saves a "millis#percent"
 * preference that onCreate reads to show a recent result directly.
 */
package app.phone.speedboosterpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import app.phone.speedboosterpro.util.AppSharedPrefs;
import app.phone.speedboosterpro.util.DisplayNextView;
import app.phone.speedboosterpro.util.Flip3dAnimation;
import app.phone.speedboosterpro.util.ProgressBarAnimation;
import app.phone.speedboosterpro.util.Utility;

import com.triggertrap.seekarc.SeekArc;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class PhoneBoostActivity extends Activity {
	private static final String TAG = "m/m";
	private TextView actual, subScript, superScript;
	TextView memory;
	UsageListAdapter adapter;
	private ImageView afterboost_main_circle;
	private TextView afteranim_titletext, after_ramboost;
	private TextView after_anim_text;
	/**
	 * Sum of the memory values of the listed apps, shown with "MB". Row toggles add to it or
	 * subtract from it, the count-up stops at it, and the after-boost figures are derived from it.
	 */
	long memoryClean = 0;
	int sizeOfApp = 0;
	private TextView bottom_button;
	private SeekArc arcProcess;
	private int scrWidth = 0;
	int scrHeight = 0;
	/**
	 * memorycounter is the number shown in the memory label: it counts up to memoryClean after
	 * loading and down toward zero during the kill animation. level is the wave height in pixels
	 * chosen in onPostExecute.
	 */
	int memorycounter = 0, level = 0;
	private LinearLayout titlelayout;
	private RelativeLayout upperLayout,lowerLayout;
	private TextView headtitle;
	private RelativeLayout upper_text_container;
	RelativeLayout parentlayout;
	/**
	 * One params object shared by all three wave views, so changing its height moves all three
	 * waves together.
	 */
	FrameLayout.LayoutParams imgParam;
	View animatedView,animatedView2,animatedView3;
	private Animation waveAnimation,waveAnimation2,waveAnimation3;
	ListView list;
	Timer timer;
	private TextView memunit;
	RelativeLayout parent_layout;
	private float boostedPercent;

	private LinearLayout titleContainer;
	private RelativeLayout rel_flip1,rel_flip2;
	/**
	 * True until the kill animation has swapped to the after-boost layout. It is also checked in
	 * onCreate before LoadingApps starts.
	 */
	boolean isFirstImage = true;
	ImageView stop_procress;
	private float total;
	private float usg;
	/**
	 * Tells which face of the flip pair rotates next; it is toggled after each flip.
	 */
	private boolean isSeekArc = true;
	private final Handler mHandler = new Handler();
	private ImageView img_animlist;
	private Timer countTimer;
	/**
	 * Written on the AsyncTask's background thread and read on the UI thread once onPostExecute
	 * has run.
	 */
	List<AppDetail> listApp;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout holds both the before-boost and after-boost screens; the after-boost one is
		// hidden until the kill animation ends or a recent saved result is found.
		setContentView(R.layout.activity_commong);

		parentlayout = (RelativeLayout) findViewById(R.id.rel_layout_parent);//main_parent layout id of before boost
		parent_layout = (RelativeLayout) findViewById(R.id.after_rel_mainlayout);//after_rel_main_layout parent of after boost
		parent_layout.setVisibility(View.GONE);

		titlelayout = (LinearLayout)findViewById(R.id.after_anim_title_layout);
		afteranim_titletext = (TextView)findViewById(R.id.afteranim_titletext);
		FrameLayout afteranimlayout = (FrameLayout)findViewById(R.id.afteranimframlayout);

		rel_flip1 = (RelativeLayout)findViewById(R.id.relflip1);
		rel_flip2 = (RelativeLayout)findViewById(R.id.rel_flip2);
		after_ramboost = (TextView)findViewById(R.id.after_boost_ram_text);
		arcProcess = (SeekArc) findViewById(R.id.prog_id);
		img_animlist = (ImageView)findViewById(R.id.afterboost_anim_img);
		after_anim_text = (TextView)findViewById(R.id.after_anim_text2);
		afterboost_main_circle = (ImageView)findViewById(R.id.afterboost_main_circle);
		rel_flip2.setVisibility(View.GONE);
		titleContainer = (LinearLayout)findViewById(R.id.title_layout);
		upper_text_container = (RelativeLayout)findViewById(R.id.upper_text_container);
		headtitle = (TextView)findViewById(R.id.head_titletext);
		memunit = (TextView)findViewById(R.id.memory_unit);

		list = (ListView) findViewById(R.id.list);
		stop_procress = (ImageView) findViewById(R.id.killnow);
		memory = (TextView) findViewById(R.id.memory);
		actual = (TextView) findViewById(R.id.actual_mem);
		subScript = (TextView) findViewById(R.id.subscript);
		superScript = (TextView) findViewById(R.id.superscript);
		bottom_button = (TextView)findViewById(R.id.bottom_button_text);
		Utility.setTypeface(actual, PhoneBoostActivity.this);
		Utility.setTypeface(subScript, PhoneBoostActivity.this);
		Utility.setTypeface(superScript, PhoneBoostActivity.this);
		Utility.setTypeface(memory, PhoneBoostActivity.this);
		Utility.setTypefaceHeading(headtitle, PhoneBoostActivity.this);
		Utility.setTypeface(memunit, PhoneBoostActivity.this);
		Utility.setTypeface(bottom_button, PhoneBoostActivity.this);
		ImageView backbutton = (ImageView)findViewById(R.id.imageViewback);
		ImageView backbutton1 = (ImageView)findViewById(R.id.imageViewback_afteranim);
		upperLayout = (RelativeLayout)findViewById(R.id.rel_layout_upper);
		lowerLayout = (RelativeLayout)findViewById(R.id.rel_layout_lower);
		// display width and height
		Display display = getWindowManager().getDefaultDisplay();
		// Display.getSize needs API 13 or later; older devices use the deprecated width and height
		// getters.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			Point size = new Point();
			display.getSize(size);
			scrWidth = size.x;
			scrHeight = size.y;
		} else {
			scrWidth = display.getWidth(); // deprecated
			scrHeight = display.getHeight(); // deprecated
		}
		// The arc is sized to the measured circle image so that the progress ring lines up with
		// the drawn circle.
		afterboost_main_circle.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int measureWidth =	afterboost_main_circle.getMeasuredWidth();
		int measureHeight =	afterboost_main_circle.getMeasuredHeight();
		RelativeLayout.LayoutParams circlelayoutparam = (RelativeLayout.LayoutParams) arcProcess.getLayoutParams();
		circlelayoutparam.height = measureHeight;
		circlelayoutparam.width = measureWidth;
		arcProcess.setLayoutParams(circlelayoutparam);

		RelativeLayout.LayoutParams afterparam = (RelativeLayout.LayoutParams)afteranimlayout.getLayoutParams();
		// Three quarters of the screen height, for example 960 + 480 = 1440 px on a 1920 px
		// screen.
		afterparam.height = (scrHeight/2)+(scrHeight/4);
		afteranimlayout.setLayoutParams(afterparam);

		RelativeLayout.LayoutParams afteranimflayout = (RelativeLayout.LayoutParams)after_ramboost.getLayoutParams();
		afteranimflayout.bottomMargin= scrHeight/10;
		after_ramboost.setLayoutParams(afteranimflayout);

		// The same params object as above; setMargins sets the bottom margin again and also sets
		// the left, top and right margins to zero.
		RelativeLayout.LayoutParams after_boost_ram_text_param =(RelativeLayout.LayoutParams) after_ramboost.getLayoutParams();
		after_boost_ram_text_param.setMargins(0, 0, 0, scrHeight/10);
		after_ramboost.setLayoutParams(after_boost_ram_text_param);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)upperLayout.getLayoutParams();
		// Just under half the screen, for example 960 - 96 = 864 px on a 1920 px screen.
		param.height = ((scrHeight/2)-(scrHeight/20));
		upperLayout.setLayoutParams(param);

		// Both values are treated as megabytes in the labels below, which append "mb" or divide by
		// 1024 to get GB.
		usg = Utility.fetchRam(PhoneBoostActivity.this);
		total =Utility.getTotalMemoryInfo();
		RelativeLayout.LayoutParams aftertitleparam = (RelativeLayout.LayoutParams)titlelayout.getLayoutParams();
		aftertitleparam.height = (scrHeight/12);
		titlelayout.setLayoutParams(aftertitleparam);
		titleContainer.setLayoutParams(aftertitleparam);
		titlelayout.setGravity(Gravity.CENTER_VERTICAL);
		titleContainer.setGravity(Gravity.CENTER_VERTICAL);
		// One params object is passed to all four views; its leftMargin is width/8 for the title
		// calls and is changed to width/15 before the back-button calls.
		LinearLayout.LayoutParams titletextparam = (LinearLayout.LayoutParams)headtitle.getLayoutParams();
		titletextparam.leftMargin = (scrWidth/8);
		afteranim_titletext.setLayoutParams(titletextparam);
		headtitle.setLayoutParams(titletextparam);
		titletextparam.leftMargin = (scrWidth/15);
		backbutton.setLayoutParams(titletextparam);
		backbutton1.setLayoutParams(titletextparam);

		FrameLayout.LayoutParams framelayoutParam = (FrameLayout.LayoutParams)upper_text_container.getLayoutParams();
		framelayoutParam.topMargin = (scrHeight/15);
		upper_text_container.setLayoutParams(framelayoutParam);


		parent_layout.setBackgroundColor(getResources().getColor(R.color.ram_booster_bg));

		// Arc thickness scales with screen height, for example 1920*2/140 = 27 px for the track
		// and 1920*2/130 = 29 px for the progress.
		arcProcess.setArcWidth(scrHeight*2/140);
		arcProcess.setProgressWidth(scrHeight*2/130);
		// Percentage of RAM in use, truncated; for example usg 1500 and total 3000 give 50.
		int prevUsage = (int) ((usg/total)*100);
		arcProcess.setProgress(prevUsage);
		arcProcess.setProgressColor("#ffffff","#00ffffff");
		after_anim_text.setText(new StringBuilder(String.valueOf(prevUsage)).append("%").toString());
		Utility.setTypefaceHeading(afteranim_titletext,PhoneBoostActivity.this);
		Utility.setTypefaceHeading(after_anim_text,PhoneBoostActivity.this);
		Utility.setTypefaceHeading(after_ramboost,PhoneBoostActivity.this);
		Utility.setTypefaceHeading(bottom_button,PhoneBoostActivity.this);
		after_ramboost.setBackgroundResource(R.drawable.rounded_shape);

		memory.setText("");
		superScript.setText(new StringBuilder(String.valueOf(usg)).append("mb/").append(total).append("mb").toString());
		subScript.setText("");
		actual.setText(""); 
		memunit.setText("");
		afteranim_titletext.setText("RAM Booster");

		// Both timers are cancelled before finishing so that no further tick posts view updates to
		// a finished activity; CLEAR_TOP brings back MainActivity.
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(timer != null)
					timer.cancel();
				if(countTimer != null)
					countTimer.cancel();
				finish();
				startActivity(new Intent(PhoneBoostActivity.this,MainActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		backbutton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(timer != null)
					timer.cancel();
				if(countTimer != null)
					countTimer.cancel();
				finish();
				startActivity(new Intent(PhoneBoostActivity.this,MainActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
		stop_procress.setVisibility(View.GONE);
		bottom_button.setVisibility(View.GONE);
		// Press widens the button by 5% and release restores it. Returning the view's own
		// onTouchEvent result keeps normal click handling, so onClick still fires.
		stop_procress.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					scaleView(stop_procress, 1.0f, 1.05f, false);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					scaleView(stop_procress, 1.0f, 1.0f, false);
				}
				return view.onTouchEvent(event);
			}
		});

		stop_procress.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The kill runs only when the list is non-empty and at least one row is checked;
				// otherwise a toast is shown.
				sizeOfApp = listApp.size();
				boolean isAnyCheckSelected =false;
				for (AppDetail appDetail : listApp) {
					if (appDetail.isCheck()) {
						isAnyCheckSelected =true;
						break;
					}
				}
				if (listApp.size() > 0 && isAnyCheckSelected) {

					ActivityManager am_machine = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					for (int i = 0; i < listApp.size(); i++) {
						AppDetail app = listApp.get(i);
						// Above API 8 it uses killBackgroundProcesses, and restartPackage is the
						// fallback if that throws. Only the checked apps are ended.
						if (!app.isCheck()) continue;
						if (currentapiVersion > 8) {
							try {
								am_machine.killBackgroundProcesses(app.packageName);
							} catch (Exception e) {
								am_machine.restartPackage(app.packageName);
							}
						} else {
							am_machine.restartPackage(app.packageName);
						}
					}

					Animation anim = AnimationUtils.loadAnimation(PhoneBoostActivity.this, R.anim.abc_slide_in_bottom);
					LayoutAnimationController controller = new LayoutAnimationController(anim, 0.5f);
					list.setLayoutAnimation(controller);

					// The adapter was built over this same list object, so clearing it also
					// empties the adapter's _list.
					listApp.clear();

					stop_procress.setClickable(false);
					stop_procress.setEnabled(false);
					// The count-down starts from the current freeable total, which includes any
					// changes made through the toggles.
					memorycounter = (int)memoryClean;
					// Locks all row toggles so the selection cannot change during the animation.
					adapter.CheckDisable();
					timer = new Timer();
					timer.schedule(new TimerTask() {
						// Starts at the height the loading animation reached. Each 20 ms tick
						// takes 2 px off until the height is at most scrHeight/12; for example
						// level 400 on a 1920 px screen stops at 160 after 120 ticks, about 2.4 s.
						int barHeight = level ;
						@SuppressLint("NewApi")
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									if (barHeight> scrHeight/12) {
										--barHeight;
										--barHeight;
										imgParam.height = barHeight;
										animatedView.setLayoutParams(imgParam);
										animatedView2.setLayoutParams(imgParam);
										animatedView3.setLayoutParams(imgParam);
										memory.setText(""+memorycounter);
										if(memorycounter != 0)
											--memorycounter;
									} else {
										// Runs already posted before the cancel can still arrive.
										// The first one to get here swaps layouts and calls
										// CallToAfterBoostedLayout; a later one only flips
										// isFirstImage.
										timer.cancel();
										if(isFirstImage){
											memory.setText("0");
											parentlayout.setAnimation(Utility.outToRightAnimation1());
											parent_layout.setAnimation(Utility.inFromRightAnimation1());
											parentlayout.setVisibility(View.GONE);//main_parent layout id
											parent_layout.setVisibility(View.VISIBLE);//after_rel_main_layout
											isFirstImage = !isFirstImage;
											CallToAfterBoostedLayout();
										}else{
											isFirstImage = !isFirstImage;
										}


									}
								}
							});
						}
					}, 0, 20);

				} else {
					Toast.makeText(PhoneBoostActivity.this,
							"None of application selected to kill",
							Toast.LENGTH_SHORT).show();
				}
			}

		});

		// Copies every progress value of the arc into the percent label.
		arcProcess.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {			
			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress,boolean fromUser) {
				after_anim_text.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());					
			}
		});

		// GB is used when total exceeds 1024 MB; for example usg 1536 and total 3072 show
		// "1.50GB/3.00GB".
		if((total/1024f) >1){
			after_ramboost.setText(new StringBuilder(String.valueOf((String.format("%.2f", usg/1024f))))
					.append("GB/")
					.append((String.format("%.2f", total/1024f)))
					.append("GB").toString());
		}else{
			after_ramboost.setText(new StringBuilder(String.valueOf((String.format("%.2f", usg))))
					.append("MB/")
					.append((String.format("%.2f", total)))
					.append("MB").toString());
		}


		// The wave view is made as wide as the smallest multiple of the tile width that covers the
		// screen, plus one more tile, so shifting it left by one tile still covers the screen.
		// Example: screen 1080 and tile 400 give 1200 + 400 = 1600.
		int width = PhoneBoostActivity.getScreenDimensions(PhoneBoostActivity.this).x;
		Drawable drawable = getResources().getDrawable(R.drawable.wave1);
		int unitWidth = drawable.getIntrinsicWidth();
		int padding = 0;
		while(padding < width)
			padding += unitWidth;
		padding += unitWidth;

		animatedView = (View)findViewById(R.id.imaView1);
		animatedView2 = (View)findViewById(R.id.imaView2);
		animatedView3 = (View)findViewById(R.id.imaView3);

		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) animatedView.getLayoutParams();
		layoutParams1.width = padding;
		animatedView.setLayoutParams(layoutParams1);
		// Moves left by exactly one tile width over 5.5 s, with linear speed, then restarts from
		// zero, indefinitely.
		waveAnimation = new TranslateAnimation(0, -unitWidth, 0, 0);
		waveAnimation.setInterpolator( new LinearInterpolator() );
		waveAnimation.setRepeatCount( Animation.INFINITE );
		waveAnimation.setDuration(5500);
		waveAnimation.setRepeatMode( Animation.RESTART );

		// Same width rule as the first wave, using the second wave drawable's tile width.
		int width1 = PhoneBoostActivity.getScreenDimensions(PhoneBoostActivity.this).x;
		Drawable drawable1 = getResources().getDrawable(R.drawable.wave2);
		int unitWidth1 = drawable1.getIntrinsicWidth();
		int padding1 = 0;
		while(padding1 < width1)
			padding1 += unitWidth1;
		padding1 += unitWidth1;

		FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) animatedView2.getLayoutParams();
		layoutParams2.width = padding1;
		animatedView2.setLayoutParams(layoutParams2);
		waveAnimation2 = new TranslateAnimation(0, -unitWidth1, 0, 0);
		waveAnimation2.setInterpolator( new LinearInterpolator() );
		waveAnimation2.setRepeatCount( Animation.INFINITE );
		waveAnimation2.setDuration(5500);
		waveAnimation2.setRepeatMode( Animation.RESTART );


		// Same width rule again, for the third wave drawable.
		int width3 = PhoneBoostActivity.getScreenDimensions(PhoneBoostActivity.this).x;
		Drawable drawable3 = getResources().getDrawable(R.drawable.wave3);
		int unitWidth3 = drawable3.getIntrinsicWidth();
		int padding3 = 0;
		while(padding3 < width3)
			padding3 += unitWidth3;
		padding3 += unitWidth3;

		FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) animatedView3.getLayoutParams();
		layoutParams3.width = padding3;
		animatedView3.setLayoutParams(layoutParams3);
		waveAnimation3 = new TranslateAnimation(0, -unitWidth3, 0, 0);
		waveAnimation3.setInterpolator( new LinearInterpolator() );
		waveAnimation3.setRepeatCount( Animation.INFINITE );
		waveAnimation3.setDuration(5500);
		waveAnimation3.setRepeatMode( Animation.RESTART );

		animatedView.startAnimation(waveAnimation);
		animatedView2.startAnimation(waveAnimation2);
		animatedView3.startAnimation(waveAnimation3);

		// From here the three views hold animatedView's params object, and with height 0 the waves
		// start hidden.
		imgParam = (FrameLayout.LayoutParams) animatedView.getLayoutParams();
		imgParam.height = 0;
		animatedView.setLayoutParams(imgParam);
		animatedView2.setLayoutParams(imgParam);
		animatedView3.setLayoutParams(imgParam);
		if(isFirstImage){
			new LoadingApps(PhoneBoostActivity.this).execute();	
		}	

		// The preference holds "millis#percent" as written in CallToAfterBoostedLayout. If it is
		// less than 60 s old, the result screen is shown at once; for example a saved "…#12.5" is
		// shown as "13.0%" followed by "Boosted" on a new line, since Math.ceil returns a double.
		AppSharedPrefs pref = new AppSharedPrefs(this);
		String temp = pref.getStringValueOnPrefs("phoneboost");
		if (temp != "null") {
			String parts[] = temp.split("#");
			if (parts.length > 0) {
				if (System.currentTimeMillis() - Long.valueOf(parts[0]) < 60000) { 
					// 1 minute
					parentlayout.setVisibility(View.GONE);//main_parent layout id
					parent_layout.setVisibility(View.VISIBLE);//after_rel_main_layout 
					rel_flip2.setVisibility(View.VISIBLE);
					rel_flip1.setVisibility(View.GONE);
					after_anim_text.setTextSize(getResources().getDimension(R.dimen.textsize3));
					after_anim_text.setText(new StringBuilder(String.valueOf(Math.ceil(Float.valueOf(parts[1]))))
							.append("%")
							.append("\nBoosted").toString());
					img_animlist.setImageResource(R.drawable.circle_animlist);
					AnimationDrawable frameAnimation = (AnimationDrawable) img_animlist.getDrawable();
					frameAnimation.start();
				}
			}
		}
	}

	/**
	 * Scales v from 1.5 down to scaleTo over 5 s with a bounce and keeps the final scale. The
	 * pivot is the centre of after_anim_text's measured size, whichever view is passed.
	 */
	public void scaleText(final View v, final float scaleTo) {
		after_anim_text.measure(0, 0);
		int w = after_anim_text.getMeasuredWidth();
		int h = after_anim_text.getMeasuredHeight();
		Animation animation = new ScaleAnimation(1.5f, scaleTo, 1.5f, scaleTo, ScaleAnimation.ABSOLUTE, w/2, ScaleAnimation.ABSOLUTE,h/2);
		animation.setFillAfter(true);
		animation.setDuration(5000);
		animation.setInterpolator(new BounceInterpolator());
		v.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		// Makes the kill button clickable again each time the activity comes to the foreground.
		stop_procress.setClickable(true);
		stop_procress.setEnabled(true);
		super.onResume();
	}// end of onResume method

	@Override
	public void onBackPressed() {
		// Timers are stopped before the default back handling finishes the activity.
		if(timer != null)
			timer.cancel();
		if(countTimer != null)
			countTimer.cancel();
		super.onBackPressed();
		finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back-key press (repeat count 0) is consumed here, returning true, and goes to
		// MainActivity instead of the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(timer != null)
				timer.cancel();
			if(countTimer != null)
				countTimer.cancel();
			finish();
			startActivity(new Intent(PhoneBoostActivity.this,MainActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Binds each AppDetail to a row with icon, name, memory and a toggle. Toggling writes the
	 * state back into the AppDetail and adjusts the activity's memoryClean. magicCheck decides
	 * whether the toggles can be used.
	 */
	class UsageListAdapter extends ArrayAdapter<AppDetail> {

		Activity ctx;
		List<AppDetail> _list;
		boolean _isCheck = false;
		boolean magicCheck = false;
		private int lastPosition = -1;

		public UsageListAdapter(Activity context, List<AppDetail> list,boolean _Check) {
			// passing the list item screen and the list to the
			// base class constructor
			super(context, R.layout.list_child_view, list);
			// storing the context, the list and the initial check state
			this.ctx = context;
			this._list = list;
			this._isCheck = _Check;
		}

		public void updateResults(ArrayList<AppDetail> updateList) {
			this._list = updateList;
			// Triggers the list update
			notifyDataSetChanged();
		}

		@SuppressLint("WrongViewCast")
		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			// creates a view that displays the data at the specified position in the dataset.
			final int parnt = position;
			ViewHolder holder;
			final AppDetail appD = _list.get(parnt);
			if(view == null){
				view = ctx.getLayoutInflater().inflate(R.layout.list_child_view,
						null);
				holder = new ViewHolder();
				holder._name = (TextView) view.findViewById(R.id.child_name);
				holder._mmry = (TextView) view.findViewById(R.id.child_name_size);
				// Integer ratio of height to width; for example 1920/1080 = 1 gives sizes 14 and
				// 10.
				holder._name.setTextSize(((scrHeight/scrWidth)*14));
				holder._mmry.setTextSize(((scrHeight/scrWidth)*10));
				holder._icon = (ImageView) view.findViewById(R.id.child_icon);
				Utility.setTypeface(holder._name, ctx);
				Utility.setTypeface(holder._mmry, ctx);
				holder._check = (ToggleButton) view.findViewById(R.id.child_check);
				holder._check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position comes from the tag set on every bind, because this listener
						// is created once per inflated view while the view is recycled for other
						// positions.
						final int getPosition = (Integer) v.getTag();
						final boolean isCheck = ((ToggleButton) v).isChecked();
						_list.get(getPosition).setCheck(isCheck);
						if(isCheck){
							// Checking adds the app's memory to the freeable total and unchecking
							// subtracts it; both update the memory label.
							checkIncrementer(_list.get(getPosition).memory);
						}else{
							checkDecrementer(_list.get(getPosition).memory);
						}
					}
				});
				view.setTag(holder);
				view.setTag(R.id.child_icon, holder._icon);
				view.setTag(R.id.child_name, holder._name);
				view.setTag(R.id.child_name_size, holder._mmry);
				view.setTag(R.id.child_check, holder._check);
			}else {
				holder = (ViewHolder) view.getTag();
			}

			// Must be set on every bind, including for recycled views, so the toggle's click
			// listener reaches the current row.
			holder._check.setTag(position);
			// only set the icon when the application has one
			if (appD.icon != null) {
				holder._icon.setImageDrawable(appD.icon);
			}
			holder._name.setText(appD.appName);
			holder._mmry.setText("Memory Used: " + appD.memory + " M ");
			// Every bind shows the item's own check state.
			holder._check.setChecked(appD.isCheck());
			// Toggles stay disabled until CheckEnable runs at the end of the loading animation,
			// and become disabled again on CheckDisable when a kill starts.
			holder._check.setEnabled(magicCheck);

			return view;
		}

		/**
		 * Both switches only flip magicCheck and rebind the visible rows so each toggle's enabled
		 * state follows.
		 */
		public void CheckDisable() {
			magicCheck = false;
			notifyDataSetChanged();
		}

		public void CheckEnable() {
			magicCheck = true;
			notifyDataSetChanged();
		}

		class ViewHolder {
			protected TextView _name;
			protected ImageView _icon;
			protected TextView _mmry;
			protected ToggleButton _check;
		}
	}

	/**
	 * onPreExecute disables the kill button, doInBackground builds the app list off the UI thread,
	 * and onPostExecute fills the list and starts the count and wave timers on the UI thread.
	 */
	public class LoadingApps extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress;
		private Context context;
		private long availMegs;
		private TextView tv;


		public LoadingApps(Context context){
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			sizeOfApp = 0;
			stop_procress.setClickable(false);
			stop_procress.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (listApp != null) {
				listApp.clear();
			}
			listApp = new Vector<AppDetail>();
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			availMegs = mi.availMem / 1048576L;
			// Up to Lollipop the app list comes from Utility.getApplictions; on later versions it
			// comes from Utility.getServicesInfo.
			if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP){
				listApp = Utility.getApplictions(PhoneBoostActivity.this);
			}else{
				listApp = Utility.getServicesInfo(PhoneBoostActivity.this);
			}

			return null;
		}

		/**
		 * Set by the count-up timer once it reaches memoryClean; the wave timer waits for it
		 * before enabling the kill button and toggles.
		 */
		boolean counterDone = false;
		float sweepPhase =0;
		/**
		 * The loading wave starts at 10 px and grows by 2 px on each 20 ms tick.
		 */
		private int barHeight = 10;

		@Override
		protected void onPostExecute(Void result) {

			// loading animation for list
			Animation anim = AnimationUtils.loadAnimation(PhoneBoostActivity.this, R.anim.inleft);
			LayoutAnimationController controller = new LayoutAnimationController(anim, 0.5f);

			list.setLayoutAnimation(controller);
			adapter = new UsageListAdapter(PhoneBoostActivity.this, listApp,
					true);
			list.setAdapter(adapter);
			// The total starts from every listed app, whatever its check state; for example apps
			// using 40, 25 and 15 give 80.
			memoryClean = 0;
			for(int i=0; i<listApp.size(); i++){
				AppDetail app = listApp.get(i);
				memoryClean += app.getMemory();
			}



			superScript.setText(new StringBuilder(String.valueOf(usg)).append("mb/").append(total).append("mb").toString());
			subScript.setText("Freeable");
			super.onPostExecute(result);
			memunit.setText("MB");

			countTimer = new Timer();
			countTimer.schedule(new TimerTask() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							// Ticks already posted when the timer was cancelled are dropped.
							if(counterDone)
								return;
							// One step every 10 ms; with memoryClean 80 the label reaches 80 after
							// 81 ticks, about 0.8 s. The counter is incremented once more after
							// the stop, ending at memoryClean + 1.
							memory.setText(""+memorycounter);
							if(memorycounter == memoryClean)
							{
								countTimer.cancel();
								counterDone = true;
							}
							++memorycounter;
						}
					});
				}
			}, 0, 10);


			// bar height and hue range grow with the share of total RAM that can be freed
			float limit = 0;
			// The five ranges are contiguous, so exactly one applies. Example: total 3000 and
			// memoryClean 80 fall between 2% (60) and 3% (90), giving level = 240 + 160 = 400 on a
			// 1920 px screen and limit 0.6.
			if (memoryClean <= (total*1f)/100) {							
				level = (scrHeight/10);

				limit = 0.2f;
			} else if (memoryClean > ((total*1f)/100) && memoryClean <= ((total*2f)/100)) {							
				level = (scrHeight/8);

				limit = 0.4f;
			}else if (memoryClean > ((total*2f)/100)  && memoryClean <= ((total*3f)/100)) {							
				level = (scrHeight/8)+(scrHeight/12);

				limit = 0.6f;
			}else if (memoryClean > ((total*3f)/100)  && memoryClean <= ((total*4f)/100)) {							
				level = (scrHeight/8)+(scrHeight/10);

				limit = 0.8f;
			}else if (memoryClean > ((total*4f)/100)) {							
				limit = 1.0f;
				level = (scrHeight/8)+(scrHeight/9);
			}
			float[] hsv1 = new float[3];
			float[] hsv2 = new float[3];

			// The hue runs from the blue endpoint (240°) to the red endpoint (0°).
			Color.colorToHSV(Color.parseColor("#FF0000FF"), hsv1);
			Color.colorToHSV(Color.parseColor("#FFFF0000"), hsv2);
			// Phase step sized so that after about (level+5)/2 ticks the phase reaches limit. With
			// level 400 and limit 0.6, the step is about 0.00296; after 198 ticks the phase is
			// about 0.587, whose sine 0.553 gives a hue of about 107°.
			final float addOnToLimit = limit/((level+5)/2f);
			sweepPhase = 0;
			timer = new Timer();
			timer.schedule(new TimerTask() {
				float HSV[] ={0,1,1};

				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							if (barHeight <(level+5)) {
								imgParam.height = barHeight;
								animatedView.setLayoutParams(imgParam);
								animatedView2.setLayoutParams(imgParam);
								animatedView3.setLayoutParams(imgParam);
								sweepPhase += addOnToLimit;
								HueSetOfLayout((float)Math.sin(sweepPhase), upperLayout, hsv1, hsv2, HSV);
								++barHeight;
								++barHeight;
							} else {
								// Reached on every tick once the target height is hit. The timer
								// stops and the kill controls appear only after the count-up has
								// also finished; until then the button is only made clickable
								// again.
								if(counterDone)
								{
									timer.cancel();
									stop_procress.setVisibility(View.VISIBLE);
									bottom_button.setVisibility(View.VISIBLE);
									adapter.CheckEnable();
								}
								stop_procress.setClickable(true);
								stop_procress.setEnabled(true);
							}
						}
					});
				}
			}, 0, 20);			

		}
	}// end of LoadingApps class




	/**
	 * After 1.5 s, shows the RAM left after the boost, animates the arc down by the freed share
	 * and saves the result. Example: usg 1500, total 3000, memoryClean 80 give "1.39GB/2.93GB", a
	 * boost of 2.67%, arc 50 → 47.33, and a duration of 2*100 = 200 ms, because the cast to int
	 * applies before the multiplication.
	 */
	final void CallToAfterBoostedLayout() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if((total/1024.f) >1){
					after_ramboost.setText(new StringBuilder(String.valueOf(String.format("%.2f", ((usg-memoryClean)/1024f))))
							.append("GB/")
							.append(String.format("%.2f", (total/1024f))).append("GB").toString());
				}else{
					after_ramboost.setText(new StringBuilder(String.valueOf(String.format("%.2f", (usg-memoryClean))))
							.append("MB/")
							.append(String.format("%.2f", total)).append("MB").toString());
				}

				float now =(usg - memoryClean);
				boostedPercent = (float)(memoryClean*100)/total;
				// A floor of 2% keeps the arc movement and the animation duration from being near
				// zero.
				if(boostedPercent < 2)
					boostedPercent = 2;
				final float prevUsage = (usg/total)*100;
				final float nowUsagepercent =prevUsage - boostedPercent;
				ProgressBarAnimation anim = new ProgressBarAnimation(arcProcess,
						prevUsage,
						nowUsagepercent);
				anim.setDuration((int)boostedPercent*100);
				anim.setInterpolator(new LinearInterpolator());
				arcProcess.setAnimation(anim);
				// When the arc animation ends, this listener starts the flip and result-text
				// sequence.
				anim.setAnimationListener(seearclistener);

				AppSharedPrefs pref = new AppSharedPrefs(PhoneBoostActivity.this);
				// Saved as, for example, "millis#2.6666667"; onCreate shows it again if it is
				// under a minute old.
				pref.setStringValueOnPrefs("phoneboost",
						new StringBuilder(String.valueOf(System.currentTimeMillis())).append("#")
						.append(boostedPercent).toString());
			}
		}, 1500);
	}

	/**
	 * At the end of the arc animation, three steps are scheduled: a flip at 500 ms, the
	 * boosted-percent text at 650 ms and the frame animation at 1500 ms.
	 */
	Animation.AnimationListener seearclistener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {
		}		

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {

			mHandler.postDelayed(new Runnable() {

				public void run() {
					if (isSeekArc) {
						// The flip direction alternates, +90° when isSeekArc is true and -90°
						// otherwise; the flag is toggled after applyRotation has already read it.
						applyRotation(0, 90,rel_flip1,rel_flip2);
						isSeekArc = !isSeekArc;
					} else{
						applyRotation(0, -90,rel_flip1,rel_flip2);
						isSeekArc = !isSeekArc;
					}
				}

			}, 500);

			mHandler.postDelayed(new Runnable() {
				public void run() {
					after_anim_text.setTextSize(getResources().getDimension(R.dimen.textsize3));
					after_anim_text.setText(new StringBuilder(String.valueOf(Math.ceil(Double.valueOf(boostedPercent)))).append("%")
							.append("\nBoosted").toString());
				}
			}, 650);

			mHandler.postDelayed(new Runnable() {
				public void run() {
					img_animlist.setImageResource(R.drawable.circle_animlist);
					AnimationDrawable frameAnimation = (AnimationDrawable) img_animlist.getDrawable();
					frameAnimation.start();
				}
			}, 1500);

		}
	};


	/**
	 * Rotates either the before-boost or the after-boost layout, chosen by isFirstImage, about a
	 * centre whose x comes from parentlayout's width and whose y comes from parent_layout's
	 * height.
	 */
	private void applyRotation(float start, float end) {
		// Find the center of image
		final float centerX = parentlayout.getWidth() / 2.0f;
		final float centerY = parent_layout.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(isFirstImage,parentlayout,parent_layout));
		if (isFirstImage){
			parentlayout.startAnimation(rotation);}
		else{
			parent_layout.startAnimation(rotation);
		}
	}

	/**
	 * A 500 ms accelerating 3D flip that keeps its end state. It runs on v1 when isSeekArc is true
	 * and on v2 otherwise, and DisplayNextView receives the same flag and both views.
	 */
	private void applyRotation(float start, float end , View v1,View v2) {
		// Find the center of image
		final float centerX = v1.getWidth() / 2.0f;
		final float centerY = v2.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation =
				new Flip3dAnimation(start, end, centerX, centerY);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(isSeekArc, v1, v2));
		if (isSeekArc)
		{ 
			v1.startAnimation(rotation);}
		else{ 
			v2.startAnimation(rotation);
		}

	}


	/**
	 * Calls killBackgroundProcesses for the package and then asks for a garbage collection; it
	 * does not call restartPackage.
	 */
	public static void killProcessByRestartPackage(Context context, String packageName) {
		ActivityManager am = (ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(packageName);
		System.gc();
	}

	// calculating screen width
	public static Point getScreenDimensions(final Context context) {
		// Uses the resources' display metrics, not the Display object read in onCreate.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		return new Point(screenWidth, screenHeight);
	}


	/**
	 * Interpolates linearly from hsv1's hue (limit 0) to hsv2's hue (limit 1), with saturation and
	 * value fixed at 0.7, and writes the result into the HSV array that the caller passes in.
	 */
	public void HueSetOfLayout(float limit, View v, float[] hsv1,float[] hsv2, float[] HSV) {
		HSV[0] = hsv1[0] + (hsv2[0] - hsv1[0]) * limit;
		HSV[1] = 0.7f;
		HSV[2] = 0.7f;
		v.setBackgroundColor(Color.HSVToColor(HSV));
	}



	public void scaleView(View v, float startScale, float endScale, boolean isYScale) {
		Animation anim;
		// Vertical scale pivots on the top-left corner over 600 ms; horizontal scale pivots on the
		// measured centre over 100 ms. Both keep the final scale.
		if (isYScale) { // line animation
			anim = new ScaleAnimation(1f, 1f, startScale, endScale, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			anim.setDuration(600);
		} else { // circle animation
			v.measure(0, 0);
			int w = v.getMeasuredWidth();
			int h = v.getMeasuredHeight();
			anim = new ScaleAnimation(startScale, endScale, 1f, 1f, ScaleAnimation.ABSOLUTE, w/2, ScaleAnimation.ABSOLUTE, h/2);
			anim.setDuration(100);
		}
		anim.setFillAfter(true);
		v.startAnimation(anim);
		
		final View f = v;
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				f.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {}
		});
	}


	public void checkDecrementer(float size) {
		// Cast to long truncates toward zero; for example 80 - 12.7 gives 67.
		memoryClean = (long) (memoryClean - size);
		memory.setText(""+memoryClean);
	}
	

	public void checkIncrementer(float size) {
		// For example 80 + 12.7 gives 92 after truncation, and the label shows that value.
		memoryClean = (long) (memoryClean + size);
		memory.setText(""+memoryClean);
	}

}

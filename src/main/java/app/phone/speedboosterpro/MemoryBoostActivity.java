/*
 * Scans storage for app cache folders, per-package cache sizes, empty directories and APK files
 * whose version matches an installed app, shows the freeable total in MB, and on a tap deletes the
 * selected items and shows a before-and-after usage arc. Each step is a LoadApplications task
 * whose process number picks the work, and its onPostExecute starts the next step, so the scan
 * runs 0, 1, 3, 6, 7 and the cleanup runs 4, 5, 8, 9 in order. The steps share the result lists,
 * adapterlist and the running memoryactualClean total. Timers animate the wave views' height and
 * the header hue on the UI thread. The last boost time and percent are kept in prefs under
 * "memboost".
 */
package app.phone.speedboosterpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.phone.speedboosterpro.util.AppSharedPrefs;
import app.phone.speedboosterpro.util.DisplayNextView;
import app.phone.speedboosterpro.util.Flip3dAnimation;
import app.phone.speedboosterpro.util.ProgressBarAnimation;
import app.phone.speedboosterpro.util.Utility;

import com.triggertrap.seekarc.SeekArc;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryBoostActivity extends Activity {
	/**
	 * Observer passed to freeStorageAndNotify in clearCache; created on first use and reused for
	 * later calls.
	 */
	private CachePackageDataObserver mClearCacheObserver;
	private PackageManager packageManager = null;
	private ExpandableListView expandableView;
	private TextView actual, subScript, superScript, memory, bottom_button,
			memunit;
	private ArrayList<group_model> groupList;
	private RelativeLayout parentlayout, upper_text_container;
	private RelativeLayout relative_layout_upper, relative_layout_lower,
			parent_layout;
	private View animatedView, animatedView2, animatedView3;
	private ImageView img_animlist;
	private ImageView tapboost;
	private List<app_model> largefilelist = null, residuallist = null;
	private List<app_model> applist = null;
	private List<app_model> sys_applist = null;
	private List<app_model> empty_folder = null;
	private List<app_model> obsolate_apk = null;
	/**
	 * Launchable non-system apps from checkForLaunchIntent type 1, each carrying its installed
	 * versionName in app_id, used to match APK files.
	 */
	private List<app_model> templist = null;
	/**
	 * Absolute paths of every .apk file findApkFiles meets; a new list is created in onPreExecute
	 * of steps 6 and 7.
	 */
	private List<String> apkList = null;
	/**
	 * One list per group. Once step 7 has run the order matches groupList: index 0 app cache
	 * folders, 1 per-package cache, 2 empty folders, 3 APKs. Cleanup steps 4, 5, 8 and 9 read
	 * exactly these indices.
	 */
	private ArrayList<List<app_model>> adapterlist;
	private TextView cachetext, obsolateapktext, systemcachetext,
			emptyfoldertext;
	private ImageView cacheiconiv, obsolateiconiv, emptyfoldericoniv,
			systemcacheiconiv;
	private LinearLayout linearlayoutprogressing, titlelayout, titleContainer;
	private FrameLayout.LayoutParams imgParam = null;
	// after boosted
	private TextView after_ramboost, after_anim_text, headtitle,
			afteranim_titletext;
	private SeekArc arcProcess;
	private RelativeLayout rel_flip1, rel_flip2;
	private ImageView afterboost_main_circle;
	private Animation waveAnimation, waveAnimation2, waveAnimation3;

	// Process counter
	public static final int ALL_PACAGE_SIZE_COMPLETED = 200;
	public static final int FETCH_PACKAGE_SIZE_COMPLETED = 100;
	private static final long CACHE_APP = Long.MAX_VALUE;
	long packageSize = 0;
	String size = null;
	/**
	 * Whole-MB figure shown while the boost animation runs; starts at memoryactualClean and drops
	 * by 2 per tick, so 30 shows 30, 28, and so on down to 2.
	 */
	private int memorycounter = 0;
	/**
	 * Lets only the first end of the shrink timer switch to the result screen; it is toggled each
	 * time that branch is reached.
	 */
	private boolean isFirstImage = true;
	/**
	 * Which flip face is showing. applyRotation reads it before the caller toggles it, so the
	 * rotation and DisplayNextView see the old value.
	 */
	private boolean isSeekArc = true;
	private int width = 0, height = 0;
	/**
	 * Target height in pixels of the wave views, set by step 6 from the freeable total; 30 until
	 * then, and the shrink timer starts from it.
	 */
	private int level = 30;
	/**
	 * Both in MB as parsed from Utility.calculateStorageSize; dividing by 1024 gives the GB shown.
	 * They stay 0 when that call returns null.
	 */
	public int storageTotal, storageUsed;
	private float boostedPercent = 0f;
	/**
	 * Running freeable total in MB. Step 0 resets it and every scan step adds to it; the
	 * package-size callbacks in step 1 also add to it from their own thread.
	 */
	private float memoryactualClean = 0f;
	private float cacheClean = 0f;
	private float systemCache = 0f;
	private float emptyFolderclean = 0f;
	private float obsapkclean = 0f;
	/**
	 * Hue animation state for onProgressUpdate: randomCounter is the target level chosen from the
	 * freeable share of storage, chunkCounter the increment per tick, adjustCounter the last
	 * target that started a timer, previousCounter the last total seen.
	 */
	private float randomCounter = 0.2f;
	private float previousCounter = 0f;
	private float chunkCounter = 0f;
	private float adjustCounter = 0f;
	/**
	 * Main-thread handler for the delayed icon ticks and the timed steps of the result screen.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Timer for the header hue animation; replaced whenever a higher target is reached and
	 * cancelled in onDestroy.
	 */
	private Timer t = new Timer();
	private boolean changed = false;

	public interface IDataStatus {
		public void onStatusListner(String status);
	}

	/**
	 * Sizes the views from the display, fills the header with used and total storage, starts the
	 * wave loops and scan step 0, and jumps to the result face when a boost was stored less than a
	 * minute ago.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_mem);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		parentlayout = (RelativeLayout) findViewById(R.id.rel_layout_parent_mem);
		parent_layout = (RelativeLayout) findViewById(R.id.after_rel_mainlayout);
		parent_layout.setVisibility(View.GONE);
		actual = (TextView) findViewById(R.id.basetext);
		expandableView = (ExpandableListView) findViewById(R.id.expandableListView1);
		relative_layout_upper = (RelativeLayout) findViewById(R.id.rel_layout_upper);
		relative_layout_lower = (RelativeLayout) findViewById(R.id.rel_layout_lower);
		tapboost = (ImageView) findViewById(R.id.tapboost);
		memory = (TextView) findViewById(R.id.memory);
		subScript = (TextView) findViewById(R.id.subscript);
		superScript = (TextView) findViewById(R.id.superscript);
		cachetext = (TextView) findViewById(R.id.cacheText);
		systemcachetext = (TextView) findViewById(R.id.systemCache);
		emptyfoldertext = (TextView) findViewById(R.id.emptyfoldertext);
		obsolateapktext = (TextView) findViewById(R.id.obsolatedapk);
		bottom_button = (TextView) findViewById(R.id.bottom_button_text);
		cacheiconiv = (ImageView) findViewById(R.id.cacheiconimg);
		systemcacheiconiv = (ImageView) findViewById(R.id.systemcacheiconimg);
		emptyfoldericoniv = (ImageView) findViewById(R.id.emptyfoldericonimg);
		obsolateiconiv = (ImageView) findViewById(R.id.obsolateiconimg);
		titleContainer = (LinearLayout) findViewById(R.id.title_layout);
		upper_text_container = (RelativeLayout) findViewById(R.id.upper_text_container);
		headtitle = (TextView) findViewById(R.id.head_titletext);
		memunit = (TextView) findViewById(R.id.memory_unit);
		linearlayoutprogressing = (LinearLayout) findViewById(R.id.linearlayout_progressing);
		LinearLayout cachelayout = (LinearLayout) findViewById(R.id.cachelayout);
		LinearLayout syscachelayout = (LinearLayout) findViewById(R.id.syscachelayout);
		LinearLayout emptylayout = (LinearLayout) findViewById(R.id.emptylayout);
		LinearLayout layout = (LinearLayout) findViewById(R.id.obsolatelayout);
		afterboost_main_circle = (ImageView) findViewById(R.id.afterboost_main_circle);
		linearlayoutprogressing.measure(0, 0);
		int h = linearlayoutprogressing.getMeasuredHeight();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cachelayout
				.getLayoutParams();
		cachelayout.measure(0, 0);
		h = cachelayout.getMeasuredHeight();
		LinearLayout bottomBIglayout = (LinearLayout) findViewById(R.id.bottom_layout_big);
		LinearLayout bottomSmalllayout = (LinearLayout) findViewById(R.id.bottom_small_layout);
		// Until step 7 shows the list, the small bottom bar is hidden and the big one takes the
		// full weight of 1.0; step 7 sets them to 0.15 and 0.85.
		bottomSmalllayout.setVisibility(View.GONE);
		LinearLayout.LayoutParams bottomBiglayoutparam = (LinearLayout.LayoutParams) bottomBIglayout
				.getLayoutParams();
		bottomBiglayoutparam.weight = 1.0f;
		bottomBIglayout.setLayoutParams(bottomBiglayoutparam);
		cachelayout
				.setPadding(0, 0, 0, getResources().getDimensionPixelSize(
						R.dimen.bottom_part_margin));
		syscachelayout
				.setPadding(0, 0, 0, getResources().getDimensionPixelSize(
						R.dimen.bottom_part_margin));
		emptylayout
				.setPadding(0, 0, 0, getResources().getDimensionPixelSize(
						R.dimen.bottom_part_margin));
		// Loads the animation
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.inleft);
		// Each status row slides in from the left, the next row starting after half of the
		// previous row's animation (delay 0.5).
		LayoutAnimationController controller = new LayoutAnimationController(
				anim, 0.5f);
		linearlayoutprogressing.setLayoutAnimation(controller);
		// setting fonts
		Utility.setTypeface(actual, MemoryBoostActivity.this);
		Utility.setTypeface(subScript, MemoryBoostActivity.this);
		Utility.setTypeface(superScript, MemoryBoostActivity.this);
		Utility.setTypeface(memory, MemoryBoostActivity.this);
		Utility.setTypeface(memunit, MemoryBoostActivity.this);
		Utility.setTypeface(cachetext, MemoryBoostActivity.this);
		Utility.setTypeface(systemcachetext, MemoryBoostActivity.this);
		Utility.setTypeface(emptyfoldertext, MemoryBoostActivity.this);
		Utility.setTypeface(memunit, MemoryBoostActivity.this);
		Utility.setTypefaceHeading(obsolateapktext, MemoryBoostActivity.this);
		Utility.setTypeface(bottom_button, MemoryBoostActivity.this);
		titlelayout = (LinearLayout) findViewById(R.id.after_anim_title_layout);
		afteranim_titletext = (TextView) findViewById(R.id.afteranim_titletext);
		FrameLayout afteranimlayout = (FrameLayout) findViewById(R.id.afteranimframlayout);
		ImageView backbutton = (ImageView) findViewById(R.id.imageViewback);
		ImageView backbutton1 = (ImageView) findViewById(R.id.imageViewback_afteranim);
		rel_flip1 = (RelativeLayout) findViewById(R.id.relflip1);
		rel_flip2 = (RelativeLayout) findViewById(R.id.rel_flip2);
		after_ramboost = (TextView) findViewById(R.id.after_boost_ram_text);
		arcProcess = (SeekArc) findViewById(R.id.prog_id);
		img_animlist = (ImageView) findViewById(R.id.afterboost_anim_img);
		after_anim_text = (TextView) findViewById(R.id.after_anim_text2);
		after_ramboost.setBackgroundResource(R.drawable.rounded_shape_mem);
		rel_flip2.setVisibility(View.GONE);
		parent_layout.setBackgroundColor(getResources().getColor(
				R.color.memory_boost_bg));
		// Index 0 is used and index 1 total storage, both in MB as strings; parseInt throws if
		// either is not a whole number.
		String[] arr = Utility.calculateStorageSize(this);
		if (arr != null) {
			storageUsed = Integer.parseInt(arr[0]);
			storageTotal = Integer.parseInt(arr[1]);
		}
		// size the arc to match the circle image
		afterboost_main_circle.measure(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The arc takes the circle image's measured size so the two overlap exactly.
		int wi = afterboost_main_circle.getMeasuredWidth();
		int ht = afterboost_main_circle.getMeasuredHeight();
		RelativeLayout.LayoutParams circlelayoutparam = (RelativeLayout.LayoutParams) arcProcess
				.getLayoutParams();
		circlelayoutparam.height = ht;
		circlelayoutparam.width = wi;
		arcProcess.setLayoutParams(circlelayoutparam);
		RelativeLayout.LayoutParams afterparam = (RelativeLayout.LayoutParams) afteranimlayout
				.getLayoutParams();
		// The result frame is three quarters of the screen height, 1440 px on a 1920 px display,
		// while the scan area above is half, 960 px.
		afterparam.height = (height / 2) + (height / 4);
		afteranimlayout.setLayoutParams(afterparam);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) relative_layout_upper
				.getLayoutParams();
		param.height = height / 2;
		relative_layout_upper.setLayoutParams(param);
		RelativeLayout.LayoutParams aftertitleparam = (RelativeLayout.LayoutParams) titlelayout
				.getLayoutParams();
		// Both title bars are one twelfth of the height, 160 px at 1920.
		aftertitleparam.height = height / 12;
		titlelayout.setLayoutParams(aftertitleparam);
		titleContainer.setLayoutParams(aftertitleparam);
		titlelayout.setGravity(Gravity.CENTER_VERTICAL);
		titleContainer.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams titletextparam = (LinearLayout.LayoutParams) headtitle
				.getLayoutParams();
		titletextparam.leftMargin = width / 8;
		afteranim_titletext.setLayoutParams(titletextparam);
		headtitle.setLayoutParams(titletextparam);
		titletextparam.leftMargin = width / 15;
		backbutton.setLayoutParams(titletextparam);
		backbutton1.setLayoutParams(titletextparam);
		FrameLayout.LayoutParams framelayoutParam = (FrameLayout.LayoutParams) upper_text_container
				.getLayoutParams();
		framelayoutParam.topMargin = height / 15;
		upper_text_container.setLayoutParams(framelayoutParam);
		RelativeLayout.LayoutParams afteranimflayout = (RelativeLayout.LayoutParams) after_ramboost
				.getLayoutParams();
		afteranimflayout.bottomMargin = height / 10;
		after_ramboost.setLayoutParams(afteranimflayout);
		// Stroke widths scale with height by integer division: at 1920 px the arc is 27 px and the
		// progress 29 px.
		arcProcess.setArcWidth(height * 2 / 140);
		arcProcess.setProgressWidth(height * 2 / 130);
		arcProcess.setProgressColor("#ffffff", "#00ffffff");
		after_anim_text.setText("%");
		Utility.setTypefaceHeading(afteranim_titletext,
				MemoryBoostActivity.this);
		Utility.setTypefaceHeading(after_anim_text, MemoryBoostActivity.this);
		Utility.setTypefaceHeading(after_ramboost, MemoryBoostActivity.this);
		memory.setText("");
		superScript.setText("MB");
		subScript.setText("Freeable");
		actual.setText("");
		memunit.setText("MB");
		afteranim_titletext.setText("Junk Cleaner");
		packageManager = getPackageManager();
		// Shows used and total in GB, e.g. 20480 and 32768 MB give "20.00GB/32.00GB".
		superScript.setText(String.format("%.2f", (float) storageUsed / 1024f)
				+ "GB" + "/"
				+ String.format("%.2f", (float) storageTotal / 1024f) + "GB");
		// Group titles must stay in the same order as the lists in adapterlist, since the adapter
		// pairs them by index.
		groupList = new ArrayList<group_model>();
		groupList.add(new group_model("Cache", true));
		groupList.add(new group_model("System Cache", true));
		groupList.add(new group_model("Empty Folder", true));
		groupList.add(new group_model("Obsolated Apk", true));
		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) relative_layout_upper
				.getLayoutParams();
		param1.width = RelativeLayout.LayoutParams.FILL_PARENT;
		param1.height = height / 2;
		relative_layout_upper.setLayoutParams(param1);
		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) relative_layout_lower
				.getLayoutParams();
		param2.width = RelativeLayout.LayoutParams.FILL_PARENT;
		param2.height = height / 2;
		relative_layout_lower.setLayoutParams(param2);
		// click events
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the wave timer before leaving so its task stops touching views, then
				// returns to MainActivity with CLEAR_TOP.
				if (timer != null)
					timer.cancel();
				finish();
				startActivity(new Intent(MemoryBoostActivity.this,
						MainActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
		backbutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timer != null)
					timer.cancel();
				finish();
				startActivity(new Intent(MemoryBoostActivity.this,
						MainActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
		// The boost button and its label stay hidden until step 6 has grown the waves to their
		// level.
		tapboost.setVisibility(View.GONE);
		bottom_button.setVisibility(View.GONE);
		tapboost.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press widens the button by 5% and a release restores it; returning
				// v.onTouchEvent keeps the click listener firing.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					scaleView(tapboost, 1.0f, 1.05f, false);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					scaleView(tapboost, 1.0f, 1.0f, false);
				}
				return v.onTouchEvent(event);
			}
		});
		tapboost.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Runs only when something is freeable: starts cleanup step 4, which chains 5, 8
				// and 9, and at the same time shrinks the waves. The button is disabled so a
				// second tap cannot start another chain.
				if (memoryactualClean > 0) {
					new LoadApplications(MemoryBoostActivity.this, 4)
							.execute();
					tapboost.setClickable(false);
					tapboost.setEnabled(false);
					timer = new Timer();
					memorycounter = (int) memoryactualClean;
					timer.schedule(new TimerTask() {
						// Captured when the task is scheduled, so the shrink starts from the
						// height step 6 set.
						int i = level;

						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Every 50 ms the waves drop 2 px and the shown MB drops 2
									// until the height reaches a twelfth of the screen. With
									// height 1920 and level 240 that is 40 ticks, about 2 s,
									// ending at 160 px.
									if (i > (height / 12)) {
										i -= 2;
										imgParam.height = i;
										animatedView.setLayoutParams(imgParam);
										animatedView2.setLayoutParams(imgParam);
										animatedView3.setLayoutParams(imgParam);
										if (memorycounter > 0)
											memory.setText(memorycounter + "");
										if (memorycounter != 0)
											memorycounter -= 2;
									} else {
										timer.cancel();
										// The first arrival slides the scan screen out, slides the
										// result screen in and schedules the result figures; later
										// arrivals only toggle the flag.
										if (isFirstImage) {
											parentlayout
													.setAnimation(Utility
															.outToRightAnimation1());
											parent_layout
													.setAnimation(Utility
															.inFromRightAnimation1());
											parentlayout
													.setVisibility(View.GONE);
											parent_layout
													.setVisibility(View.VISIBLE);
											isFirstImage = !isFirstImage ? true
													: false;
											CallToAfterBoostedLayout();
										} else {
											isFirstImage = !isFirstImage ? true
													: false;
										}
									}
								}
							});
						}
					}, 50, 50);
				}
			}
		});
		arcProcess.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress,
					boolean fromUser) {
				after_anim_text.setText(progress + "%");
			}
		});
		// The wave strip is the smallest multiple of the image width that covers the screen, plus
		// one more image. With a 1080 px screen and 400 px image the loop stops at 1200, then
		// 1600.
		int frameWidth = 0;
		// Get screen dimensions
		int wib = PhoneBoostActivity.getScreenDimensions(this).x;
		// Get the image resource
		int imageResource = R.drawable.wave1;
		// Get the image as a drawable object
		Drawable drawable = getResources().getDrawable(imageResource);
		// Get the intrinsic width of the drawable (image width)
		int drawableWidth = drawable.getIntrinsicWidth();
		while (frameWidth < wib) {
			frameWidth += drawableWidth;
		}
		frameWidth += drawableWidth;
		animatedView = findViewById(R.id.imaView1);
		animatedView2 = findViewById(R.id.imaView2);
		animatedView3 = findViewById(R.id.imaView3);
		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) animatedView
				.getLayoutParams();
		layoutParams1.width = frameWidth;
		animatedView.setLayoutParams(layoutParams1);
		animatedView2.setLayoutParams(layoutParams1);
		animatedView3.setLayoutParams(layoutParams1);
		// Sliding left by exactly one image width and restarting makes the repeat seamless; the
		// three waves share the same 5.5 s linear loop.
		waveAnimation = new TranslateAnimation(0.f, -drawableWidth, 0.f, 0.f);
		waveAnimation.setInterpolator(new LinearInterpolator());
		waveAnimation.setRepeatCount(Animation.INFINITE);
		waveAnimation.setDuration(5500);
		waveAnimation.setRepeatMode(Animation.RESTART);
		waveAnimation2 = new TranslateAnimation(0.f, -drawableWidth, 0.f, 0.f);
		waveAnimation2.setInterpolator(new LinearInterpolator());
		waveAnimation2.setRepeatCount(Animation.INFINITE);
		waveAnimation2.setDuration(5500);
		waveAnimation2.setRepeatMode(Animation.RESTART);
		waveAnimation3 = new TranslateAnimation(0.f, -drawableWidth, 0.f, 0.f);
		waveAnimation3.setInterpolator(new LinearInterpolator());
		waveAnimation3.setRepeatCount(Animation.INFINITE);
		waveAnimation3.setDuration(5500);
		waveAnimation3.setRepeatMode(Animation.RESTART);
		animatedView.startAnimation(waveAnimation);
		animatedView2.startAnimation(waveAnimation2);
		animatedView3.startAnimation(waveAnimation3);
		// The list stays hidden and the progress rows show while scanning; step 7 swaps them.
		expandableView.setVisibility(View.GONE);
		linearlayoutprogressing.setVisibility(View.VISIBLE);
		// Starts the scan chain; every step starts the next one from its onPostExecute.
		new LoadApplications(this, 0).execute();
		// Totals of 2048 MB or more (integer MB / 1024 above 1) are shown in GB, smaller ones in
		// MB.
		if (storageTotal / 1024 > 1) {
			after_ramboost.setText(String.format("%.2f",
					(float) storageUsed / 1024f)
					+ "GB"
					+ "/"
					+ String.format("%.2f", (float) storageTotal / 1024f)
					+ "GB");
		} else {
			after_ramboost.setText(String.format("%.2f", (float) storageUsed)
					+ "MB" + "/" + String.format("%.2f", (float) storageTotal)
					+ "MB");
		}
		// Used share in percent, e.g. 20480 of 32768 MB gives 62.5; the arc takes the truncated
		// 62.
		float storageUsedP = ((float) storageUsed * 100) / (float) storageTotal;
		after_anim_text.setText(String.format("%.1f", storageUsedP) + "%");
		arcProcess.setProgress((int) storageUsedP);
		// The waves start at zero height and stay flat until step 6 grows them.
		imgParam = (FrameLayout.LayoutParams) animatedView.getLayoutParams();
		imgParam.height = 0;
		animatedView.setLayoutParams(imgParam);
		animatedView2.setLayoutParams(imgParam);
		animatedView3.setLayoutParams(imgParam);
		// The pref holds "time#percent" as written by CallToAfterBoostedLayout. A stored boost
		// under 60 s old hides the scan screen and shows the stored percent on the flipped face
		// with the circle animation running.
		String cacheStr = new AppSharedPrefs(this)
				.getStringValueOnPrefs("memboost");
		if (cacheStr != "null") {
			String[] strarray = cacheStr.split("#");
			if (strarray.length > 0) {
				long diff = System.currentTimeMillis()
						- Long.valueOf(strarray[0]);
				if (diff < 60000) {
					parentlayout.setVisibility(View.GONE);
					parent_layout.setVisibility(View.VISIBLE);
					rel_flip2.setVisibility(View.VISIBLE);
					rel_flip1.setVisibility(View.GONE);
					after_anim_text
							.setTextSize(getResources().getDimension(
									R.dimen.textsize3));
					after_anim_text.setText(String.format("%.1f",
							Float.valueOf(strarray[1])) + "%" + "\nBoosted");

					img_animlist.setImageResource(R.drawable.circle_animlist);
					((AnimationDrawable) img_animlist.getDrawable()).start();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the hue timer before the activity goes.
		t.cancel();
		super.onDestroy();
	}

	/**
	 * After 1.5 s shows used minus freed over total, animates the arc from the old usage percent
	 * to the new one and stores the time and freed percent. Example: 20480 used, 32768 total, 1000
	 * MB freed gives "19.02GB/32.00GB", boostedPercent 3.05 and an arc moving from 62.5 to 59.45
	 * over 300 ms.
	 */
	private void CallToAfterBoostedLayout() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (storageTotal / 1024 > 1) {
					after_ramboost
							.setText(String.format("%.2f",
									(storageUsed - memoryactualClean)
											/ 1024f)
									+ "GB"
									+ "/"
									+ String.format("%.2f",
											(float) storageTotal / 1024f) + "GB");
				} else {
					after_ramboost.setText(String.format("%.2f",
							storageUsed - memoryactualClean)
							+ "MB"
							+ "/"
							+ String.format("%.2f", (float) storageTotal)
							+ "MB");
				}
				float storageUsedP = storageUsed - memoryactualClean;
				// Less than 1 MB freed still records 0.05%.
				if (memoryactualClean > 1) {
					boostedPercent = ((memoryactualClean * 100) / storageTotal);
				} else {
					boostedPercent = 0.05f;
				}
				Log.i("boostedPercent ", ":" + boostedPercent);
				float prevUsage = (((float) storageUsed / storageTotal) * 100);
				float nowUsagepercent;
				// A gain of 1% or less still moves the arc down one full point, so the change is
				// visible.
				if (boostedPercent > 1) {
					nowUsagepercent = prevUsage - boostedPercent;
				} else {
					nowUsagepercent = prevUsage - 1.0f;
				}
				RelativeLayout rel1 = (RelativeLayout) findViewById(R.id.after_rel_mainlayout);
				rel1.setBackgroundColor(MemoryBoostActivity.this.getResources()
						.getColor(R.color.memory_boost_bg));
				ProgressBarAnimation anim = new ProgressBarAnimation(arcProcess,
						prevUsage, nowUsagepercent);
				try {
					// Duration is 100 ms per whole percent when the gain exceeds 2%, else 100 ms.
					if (boostedPercent > 2) {
						anim.setDuration((int) (boostedPercent) * 100);
					} else {
						anim.setDuration(100);
					}
				} catch (Exception e) {
					anim.setDuration(100);
				}
				anim.setInterpolator(new LinearInterpolator());
				arcProcess.setAnimation(anim);
				// When the arc finishes, seearclistener flips the face and shows the boosted
				// percent.
				anim.setAnimationListener(seearclistener);
				// Saved as milliseconds, "#", then the percent, which onCreate splits to decide
				// whether to show the result at once.
				new AppSharedPrefs(MemoryBoostActivity.this)
						.setStringValueOnPrefs(
								"memboost",
								System.currentTimeMillis()
										+ "#"
										+ String.valueOf(Float
												.valueOf(boostedPercent)));
			}
		}, 1500);
	}

	/**
	 * Runs the closing sequence on the handler once the arc animation ends: the flip at 500 ms,
	 * the boosted text at 650 ms and the circle frame animation at 1500 ms.
	 */
	Animation.AnimationListener seearclistener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation anim) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation anim) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isSeekArc) {
						applyRotation(0, 90, rel_flip1, rel_flip2);
						isSeekArc = !isSeekArc ? true : false;
					} else {
						applyRotation(0, -90, rel_flip1, rel_flip2);
						isSeekArc = !isSeekArc ? true : false;
					}
				}
			}, 500);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					after_anim_text.setTextSize(getResources().getDimension(
							R.dimen.textsize3));
					// A percent that rounds to 0.0 shows "Phone Boosted" instead of a zero figure.
					if (String.format("%.1f", boostedPercent).equals("0.0")) {
						after_anim_text.setText("Phone" + " \n" + "Boosted");
					} else {
						after_anim_text.setText(String.format("%.1f",
								boostedPercent)
								+ "%" + "\n" + "Boosted");
					}
				}
			}, 650);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					img_animlist.setImageResource(R.drawable.circle_animlist);
					((AnimationDrawable) img_animlist.getDrawable()).start();
				}
			}, 1500);
		}
	};

	/**
	 * Rotates about the centre taken from v's width and v2's height over 500 ms; v turns when
	 * isSeekArc is true, else v2. DisplayNextView gets the same flag to swap the faces, and
	 * fillAfter holds the end angle.
	 */
	private void applyRotation(float start, float end, View v, View v2) {
		final float centerX = v.getWidth() / 2.0f;
		final float centerY = v2.getHeight() / 2.0f;
		Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX,
				centerY);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(isSeekArc, v, v2));
		if (isSeekArc) {
			v.startAnimation(rotation);
		} else {
			v2.startAnimation(rotation);
		}
	}

	/**
	 * One scan or cleanup step, picked by process, with the work in doInBackground and UI updates
	 * in onProgressUpdate and onPostExecute. Each step starts only after the previous step's
	 * onPostExecute.
	 */
	class LoadApplications extends AsyncTask<Void, String, Void> {
		private ProgressDialog progress = null;
		private int process = 0;
		/**
		 * Current wave height in px for step 6's grow timer, starting at 10.
		 */
		private int i = 10;
		private Context context;
		/**
		 * Accumulator advanced by the grow timer in step 6 and by the hue timer in
		 * onProgressUpdate.
		 */
		float f = 0.0f;
		/**
		 * Number of packages that reported a nonzero cache to step 1.
		 */
		public int counter = 0;

		public LoadApplications(Context context, int process) {
			this.process = process;
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			switch (process) {
			case 0:
				// Step 0 starts a fresh scan: the total goes back to 0 and adapterlist is rebuilt
				// before the cache folder list becomes group 0.
				memoryactualClean = 0f;
				if (adapterlist != null)
					adapterlist.clear();
				adapterlist = new ArrayList<List<app_model>>();
				List<ApplicationInfo> installed = packageManager
						.getInstalledApplications(PackageManager.GET_ACTIVITIES);
				if (applist != null)
					applist.clear();
				checkForLaunchIntent(installed, 0);
				synchronized (applist) {
					Collections.sort(applist, new Comparator<app_model>() {
						public int compare(app_model s1, app_model s2) {
							return Long.valueOf(s1.getApp_mem()).compareTo(
									Long.valueOf(s2.getApp_mem()));
						}
					});
					Collections.sort(applist, new Comparator<app_model>() {
						public int compare(app_model s1, app_model s2) {
							return Long.valueOf(s1.getApp_mem()).compareTo(
									Long.valueOf(s2.getApp_mem()));
						}
					});
					// Sorted ascending by app_mem and then reversed, so the largest cache comes
					// first.
					Collections.reverse(applist);
					adapterlist.add(applist);
				}
				break;

			case 1:
				// Step 1 asks for every package's cache size; entries arrive through the observer
				// into this synchronized list.
				if (sys_applist != null)
					applist.clear();
				sys_applist = Collections
						.synchronizedList(new ArrayList<app_model>());
				getAllpackageSize();
				break;
			case 2:
				if (applist != null)
					applist.clear();
				installed = packageManager
						.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
				checkForLaunchIntent(installed, 2);
				break;
			case 3:
				// Step 3 collects empty directories under every storage root; they sit at index 1
				// until step 7 inserts the per-package list before them.
				if (empty_folder != null)
					empty_folder.clear();
				empty_folder = new ArrayList<app_model>();
				String[] farray = Utility.getStoragePath();
				for (int j = 0; j < farray.length; j++) {
					addToEmptyDir(new File(farray[j]));
				}
				adapterlist.add(empty_folder);
				break;
			case 4:
				// Step 4 empties each selected app cache folder in group 0.
				if (adapterlist.size() > 0) {
					if (adapterlist.get(0).size() > 0)
						for (app_model app_model : adapterlist.get(0)) {
							if (app_model.isSelected()) {
								deleteToDir(new File(app_model.getApp_Path()));
							}
						}
				}
				break;
			case 5:
				// Step 5 asks the system to free cache space when group 1 has any entry.
				if (adapterlist.size() > 0) {
					if (adapterlist.get(1).size() > 0) {
						clearCache();
					}
				}
				break;
			case 6:
				// Step 6 lists installed non-system apps with versions, gathers every .apk under
				// the storage roots and adds all parsed APKs, matches marked, at the next index.
				if (obsolate_apk != null)
					obsolate_apk.clear();
				if (templist != null)
					templist.clear();
				templist = new ArrayList<app_model>();
				obsolate_apk = new ArrayList<app_model>();
				int flags = PackageManager.GET_META_DATA;
				installed = packageManager.getInstalledApplications(flags);
				checkForLaunchIntent(installed, 1);
				String[] farray2 = Utility.getStoragePath();
				for (int j = 0; j < farray2.length; j++) {
					findApkFiles(new File(farray2[j]));
				}
				compareApksWithInstalled();
				adapterlist.add(obsolate_apk);
				break;
			case 7:
				// Step 7 sorts the per-package list largest first and inserts it at index 1,
				// giving adapterlist the groupList order: cache, system cache, empty folder, APK.
				// The empty progress string clears the status text.
				publishProgress("");
				synchronized (sys_applist) {
					Collections.sort(sys_applist, new Comparator<app_model>() {
						public int compare(app_model s1, app_model s2) {
							return Long.valueOf(s1.getApp_mem()).compareTo(
									Long.valueOf(s2.getApp_mem()));
						}
					});
					Collections.reverse(sys_applist);
					adapterlist.add(1, sys_applist);
				}
				break;
			case 8:
				// Step 8 removes the selected folders in group 2.
				if (adapterlist.size() > 0) {
					if (adapterlist.get(2).size() > 0) {
						for (app_model app_model : adapterlist.get(2)) {
							if (app_model.isSelected()) {
								emptyfolderdelete(new File(app_model
										.getApp_Path()));
							}
						}
					}
				}
				break;
			case 9:
				// Step 9 deletes the selected APK files in group 3.
				if (adapterlist.size() > 0) {
					if (adapterlist.get(3).size() > 0) {
						for (app_model app_model : adapterlist.get(3)) {
							if (app_model.isSelected()) {
								deleteToDir(new File(app_model.getApp_Path()));
							}
						}
					}
				}
				break;
			case 10:
				// Step 10 collects files larger than 1024 KB under the storage roots into
				// largefilelist.
				publishProgress("");
				largefilelist = new ArrayList<app_model>();
				String[] larray = Utility.getStoragePath();
				for (int j = 0; j < larray.length; j++) {
					findLargeFile(new File(larray[j]));
				}
				break;
			}
			return null;
		}

		/**
		 * For each installed app builds an entry and calls PackageManager.getPackageSizeInfo
		 * through reflection with a stub observer. Stats arrive in the observer rather than as a
		 * return value, and only apps with a nonzero cache are kept. Returns true after the last
		 * index and false for a null or empty list; reflection failures are logged and the loop
		 * goes on.
		 */
		private boolean getAllpackageSize() {
			List<ApplicationInfo> list_app = packageManager
					.getInstalledApplications(PackageManager.GET_META_DATA);
			if (list_app != null) {
				for (int i = 0; i < list_app.size(); i++) {
					final ApplicationInfo applicationInfo = list_app.get(i);
					size = null;
					packageSize = 0;
					PackageManager pm = getPackageManager();
					try {
						final app_model app = new app_model();
						app.setApp_id(String.valueOf(applicationInfo.processName));
						app.setIcon(applicationInfo.loadIcon(packageManager));
						app.setApp_name(applicationInfo
								.loadLabel(packageManager).toString());
						app.setApp_package_name(applicationInfo.packageName);
						Method getPackageSizeInfo = pm.getClass().getMethod(
								"getPackageSizeInfo", String.class,
								IPackageStatsObserver.class);
						getPackageSizeInfo.invoke(pm,
								applicationInfo.packageName,
								new IPackageStatsObserver.Stub() {
									public void onGetStatsCompleted(
											PackageStats pStats, boolean succeeded)
											throws RemoteException {
										long packageSize;
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
											packageSize = pStats.cacheSize;
										} else {
											packageSize = pStats.cacheSize;
										}
										// Only apps with a nonzero cache are listed. Sizes are
										// bytes and are added as MB, so 3,145,728 bytes adds 3.0.
										// packageSize is this callback's own; memoryactualClean
										// is a shared field written from the callback thread.
										if (packageSize > 0) {
											memoryactualClean += (float) packageSize / (1024f * 1024f);
											counter++;
											app.setApp_mem(packageSize);
											app.setSelected(true);
											sys_applist.add(app);
										}
										publishProgress(applicationInfo.processName);
									}
								});
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
					if (i == list_app.size() - 1)
						return true;
				}

			}
			return false;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Void result) {
			tapboost.setEnabled(true);
			switch (process) {
			case 0:
				new LoadApplications(context, 1).execute();
				// The tick icon replaces the spinner 200 ms after the step ends.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						cacheiconiv
								.setBackgroundResource(R.drawable.tick_circle);
					}
				}, 200);
				break;
			case 1:
				mHandler.postDelayed(new Runnable() {
					public void run() {
						systemcacheiconiv
								.setBackgroundResource(R.drawable.tick_circle);
					}
				}, 200);
				new LoadApplications(context, 3).execute();
				break;
			case 2:
				for (app_model residuallistitem : residuallist) {
					Log.i("ITEMLIST", residuallistitem.getApp_name());
				}
				new LoadApplications(context, 3).execute();
				break;
			case 3:
				mHandler.postDelayed(new Runnable() {
					public void run() {
						emptyfoldericoniv
								.setBackgroundResource(R.drawable.tick_circle);
					}
				}, 200);
				new LoadApplications(context, 6).execute();
				break;
			case 4:
				new LoadApplications(context, 5).execute();
				break;
			case 5:
				new LoadApplications(context, 8).execute();
				break;
			case 6:
				memunit.setText("MB");
				subScript.setText("Freeable");
				new LoadApplications(context, 7).execute();
				Utility.logV("6 " + applist.size());
				mHandler.postDelayed(new Runnable() {
					public void run() {
						obsolateiconiv
								.setBackgroundResource(R.drawable.tick_circle);
					}
				}, 200);
				// Buckets the freeable MB into a wave height: up to 20 MB gives height/10, over 80
				// MB height/8 plus height/9. At 1920 px and 30 MB the level is 240 and
				// percentCompleted 0.4.
				float percentCompleted = 0.0f;
				if (memoryactualClean <= 20) {
					percentCompleted = 0.2f;
					level = height / 10;
				} else if (memoryactualClean > 20 && memoryactualClean <= 40) {
					level = height / 8;
					percentCompleted = 0.4f;
				} else if (memoryactualClean > 40 && memoryactualClean <= 60) {
					level = ((height / 8) + (height / 12));
					percentCompleted = 0.6f;
				} else if (memoryactualClean > 60 && memoryactualClean <= 80) {
					level = ((height / 8) + (height / 10));
					percentCompleted = 0.8f;
				} else if (memoryactualClean > 80) {
					level = ((height / 8) + (height / 9));
					percentCompleted = 1.0f;
				}
				// Start color
				float[] hsv_start = new float[3];
				float[] hsv_end = new float[3];
				float[] hsv_now = new float[3];
				int startColor = Color.parseColor("#FF0000FF");
				int endColor = Color.parseColor("#FFFF0000");
				Color.colorToHSV(startColor, hsv_start);
				Color.colorToHSV(endColor, hsv_end);
				hsv_now[1] = 1.0f;
				hsv_now[2] = 1.0f;
				// Spreads percentCompleted over half of level + 5; in the example 0.4 over 122.5.
				float fraction1 = percentCompleted
						/ ((float) (level + 5) / 2f);
				f = 0.0f;
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Grows the waves 10 px per 50 ms until past level + 5, then shows
								// the boost button. From 10 to 250 at level 240 is 24 ticks, about
								// 1.2 s.
								if (i < level + 5) {
									imgParam.height = i;
									animatedView.setLayoutParams(imgParam);
									animatedView2.setLayoutParams(imgParam);
									animatedView3.setLayoutParams(imgParam);
									f += fraction1 * 5;
									i += 10;
								} else {
									tapboost.setVisibility(View.VISIBLE);
									bottom_button.setVisibility(View.VISIBLE);
									timer.cancel();
									actual.setText("");
									tapboost.setClickable(true);
									tapboost.setEnabled(true);
								}
							}
						});
					}
				}, 50, 50);
				break;
			case 7:
				// Loads the animation
				Animation anim = AnimationUtils.loadAnimation(
						MemoryBoostActivity.this, R.anim.inleft);
				LayoutAnimationController controller = new LayoutAnimationController(
						anim, 0.5f);
				expandableView.setLayoutAnimation(controller);
				// The adapter pairs groupList with adapterlist by index and is given the memory
				// text view.
				ExpandableListAdapter adapter = new ExpandableListAdapter(
						context, groupList, adapterlist, memory);
				expandableView.setAdapter(adapter);
				LinearLayout bottomBIglayout = (LinearLayout) findViewById(R.id.bottom_layout_big);
				LinearLayout bottomSmalllayout = (LinearLayout) findViewById(R.id.bottom_small_layout);
				bottomSmalllayout.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams bottomBiglayoutparam = (LinearLayout.LayoutParams) bottomBIglayout
						.getLayoutParams();
				// Makes room for the bottom bar: weight 0.85 for the list and 0.15 for the bar.
				bottomBiglayoutparam.weight = 0.85f;
				LinearLayout.LayoutParams bottomSmalllayoutparam = (LinearLayout.LayoutParams) bottomSmalllayout
						.getLayoutParams();
				bottomSmalllayoutparam.weight = 0.15f;
				bottomSmalllayout.setLayoutParams(bottomSmalllayoutparam);
				bottomBIglayout.setLayoutParams(bottomBiglayoutparam);
				linearlayoutprogressing.setVisibility(View.GONE);
				expandableView.setVisibility(View.VISIBLE);
				break;
			case 8:
				new LoadApplications(context, 9).execute();
				break;
			case 10:
				for (app_model largefilelistitem : largefilelist) {
					Log.i("APPMODEL", largefilelistitem.getApp_name());
				}
				break;
			}
			super.onPostExecute(result);
		}

		/**
		 * Interpolates hue between the start and end colours by f and paints the view with
		 * saturation and value fixed at 0.7. From blue (hue 240) to red (hue 0), f = 0.5 gives hue
		 * 120.
		 */
		public void HueSetOfLayout(float f, View container,
				float[] hsv_start, final float[] hsv_end, final float[] hsv_now) {
			hsv_now[0] = hsv_start[0] + (hsv_end[0] - hsv_start[0]) * f;
			hsv_now[1] = 0.7f;
			hsv_now[2] = 0.7f;
			container.setBackgroundColor(Color.HSVToColor(hsv_now));
		}

		@Override
		protected void onPreExecute() {
			tapboost.setEnabled(false);
			switch (process) {
			case 0:
				cacheiconiv.setBackgroundResource(R.drawable.smallcirclelist);
				systemcacheiconiv
						.setBackgroundResource(R.drawable.smallcirclelist);
				emptyfoldericoniv
						.setBackgroundResource(R.drawable.smallcirclelist);
				obsolateiconiv
						.setBackgroundResource(R.drawable.smallcirclelist);
				((AnimationDrawable) cacheiconiv.getBackground()).start();
				((AnimationDrawable) systemcacheiconiv.getBackground()).start();
				((AnimationDrawable) emptyfoldericoniv.getBackground()).start();
				((AnimationDrawable) obsolateiconiv.getBackground()).start();
				break;
			case 6:
				apkList = new ArrayList<String>();
				break;
			case 7:
				apkList = new ArrayList<String>();
				break;
			}
			super.onPreExecute();
		}

		/**
		 * type 0 builds applist from launchable apps' cache folders under each storage root; type
		 * 1 fills templist with launchable non-system apps and their versionName; type 2 looks for
		 * cache folders of apps found in only one of the installed list and the given list.
		 */
		protected void checkForLaunchIntent(List<ApplicationInfo> list, int type) {
			if (type == 0) {
				applist = new ArrayList<app_model>();
				int i = 0;
				String[] farray = Utility.getStoragePath();
				for (int j = 0; j < farray.length; j++) {
					for (ApplicationInfo info : list) {
						try {
							if (packageManager
									.getLaunchIntentForPackage(info.packageName) != null) {
								// The folder checked is <root>/Android/data/<package>/cache, once
								// per storage root, so one app can appear once per root.
								File f = new File(farray[j]
										+ "/Android/data/" + info.packageName
										+ "/cache");
								if (f.exists()) {
									publishProgress("cache:"
											+ info.packageName);
									// listFiles returns null when a folder cannot be read; the
									// resulting exception is caught and that app skipped.
									if (f.listFiles().length > 0.0f) {
										// sizeOfFolder adds to the shared sizeofDir, so it is
										// zeroed before each folder.
										sizeofDir = 0;
										if (sizeOfFolder(f) > 0) {
											app_model app = new app_model();
											app.setApp_id(String.valueOf(info.uid));
											app.setIcon(info
													.loadIcon(packageManager));
											app.setApp_name(info.loadLabel(
													packageManager).toString());
											app.setApp_package_name(info.packageName);
											long s = sizeofDir;
											app.setApp_mem(s * 1024);
											// sizeOfFolder reports KB, so s / 1024 is whole MB by
											// integer division. 1,500 KB adds 1 and anything under
											// 1,024 KB adds 0. app_mem holds bytes, as the list reads it.
											memoryactualClean += s / 1024;
											app.setApp_Path(f.getAbsolutePath());
											app.setSelected(true);
											applist.add(app);
											i++;
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			} else if (type == 1) {
				int i = 0;
				for (ApplicationInfo info : list) {
					try {
						if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
							// Skips both system apps and updated system apps.
							if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
								sizeofDir = 0;
								PackageInfo pInfo = getPackageManager()
										.getPackageInfo(info.packageName, 0);
								String version = pInfo.versionName;
								app_model app = new app_model();
								// For these entries app_id holds the installed versionName, which
								// compareApksWithInstalled compares against each APK's version.
								app.setApp_id(String.valueOf(version));
								app.setIcon(info.loadIcon(packageManager));
								app.setApp_name(info.loadLabel(packageManager)
										.toString());
								app.setApp_package_name(info.packageName);
								app.setSelected(true);
								publishProgress(info.packageName);
								templist.add(app);
								i++;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (type == 2) {
				List<ApplicationInfo> installed = packageManager
						.getInstalledApplications(PackageManager.GET_ACTIVITIES);
				// Create a new list object
				List<ApplicationInfo> c3 = new ArrayList<ApplicationInfo>(
						installed);
				// Make a union
				c3.addAll(list);
				// Create a new list object
				List<ApplicationInfo> c4 = new ArrayList<ApplicationInfo>(
						installed);
				c4.retainAll(list);
				List<ApplicationInfo> c5 = new ArrayList<ApplicationInfo>(c3);
				// c5 is the union minus the intersection, so only apps present in exactly one of
				// the two lists remain; removeAll drops every copy of a shared entry.
				c5.removeAll(c4);
				residuallist = new ArrayList<app_model>();
				int i = 0;
				String[] farray = Utility.getStoragePath();
				for (int j = 0; j < farray.length; j++) {
					for (ApplicationInfo info : c5) {
						try {
							if (packageManager
									.getLaunchIntentForPackage(info.packageName) != null) {
								File f = new File(farray[j]
										+ "/Android/data/" + info.packageName
										+ "/cache");
								if (f.exists()) {
									publishProgress("" + info.packageName);
									if (f.listFiles().length > 0.0f) {
										sizeofDir = 0;
										if (sizeOfFolder(f) > 0) {
											app_model app = new app_model();
											app.setApp_id(String.valueOf(info.uid));
											app.setIcon(info
													.loadIcon(packageManager));
											app.setApp_name(info.loadLabel(
													packageManager).toString());
											app.setApp_package_name(info.packageName);
											long s = sizeofDir;
											// Here app_mem keeps the KB figure.
											app.setApp_mem(s);
											memoryactualClean += s / 1024;
											app.setApp_Path(f.getAbsolutePath());
											app.setSelected(true);
											residuallist.add(app);
											i++;
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
		}

		/**
		 * Recurses into subdirectories and records every directory whose listing is empty, the
		 * starting directory included, with id "-111". Folders that cannot be listed are skipped,
		 * and any exception ends the walk without a message.
		 */
		public void addToEmptyDir(File dir) {
			try {
				if (dir.listFiles() != null) {
					if (dir.listFiles().length > 0.0f) {
						File[] flist = dir.listFiles();
						for (File f : flist) {
							if (f.isDirectory()) {
								addToEmptyDir(f);
							}
						}
					} else {
						File file = dir;
						if (file.isDirectory()) {
							if (file.listFiles() != null) {
								app_model obj = new app_model();
								obj.setApp_name(file.getName());
								obj.setApp_Path(file.getAbsolutePath());
								obj.setIcon(getResources().getDrawable(
										R.drawable.ic_launcher));
								// A directory's length is whatever the file system reports for the
								// entry; it is added to the total as MB.
								obj.setApp_mem(file.length());
								obj.setApp_id("-111");
								memoryactualClean += (float) file.length()
										/ (1024f * 1024f);
								obj.setSelected(true);
								publishProgress(file.getName());
								empty_folder.add(obj);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Parses each found APK and lists it as group 3. Archives that do not parse are skipped.
		 */
		private void compareApksWithInstalled() {
			for (String path : apkList) {
				File f = new File(path);
				String APKFilePath = f.getAbsolutePath();
				PackageManager pm = getPackageManager();
				PackageInfo pi = pm.getPackageArchiveInfo(APKFilePath, 0);
				if (pi == null) continue;
				// Pointing the source paths at the archive lets loadIcon and loadLabel read its
				// resources.
				pi.applicationInfo.sourceDir = APKFilePath;
				pi.applicationInfo.publicSourceDir = APKFilePath;
				Drawable APKicon = pi.applicationInfo.loadIcon(pm);
				String AppName = (String) pi.applicationInfo.loadLabel(pm);
				String PkgName = pi.applicationInfo.packageName;
				String Version = pi.versionName;
				app_model obj = new app_model();
				obj.setApp_name(AppName);
				obj.setApp_package_name(PkgName);
				obj.setApp_Path(APKFilePath);
				obj.setIcon(APKicon);
				long len = f.length();
				obj.setApp_mem(len);
				obj.setApp_id("-001");
				// An APK is selected and tagged "-002" only when its label and versionName both
				// equal those of an installed app, and only then is its size added; the rest stay
				// "-001" and are still listed.
				for (int i = 0; i < templist.size(); i++) {
					if (AppName.equals(templist.get(i).getApp_name())) {
						if (android.text.TextUtils.equals(Version, templist.get(i).getApp_id())) {
							memoryactualClean += (float) len / (1024f * 1024f);
							obj.setSelected(true);
							obj.setApp_id("-002");
						}
					}
					publishProgress(PkgName);
				}
				obsolate_apk.add(obj);
			}
		}

		/**
		 * Walks directories whose sizeOfFolder total exceeds 1024 and adds each file passing the
		 * same test to largefilelist with id "-111", adding its length as MB.
		 */
		private void findLargeFile(File dir) {
			if (dir.listFiles() != null) {
				if (dir.isFile()) {
					if (sizeOfFolder(dir) > 1024) {
						app_model obj = new app_model();
						obj.setApp_name(dir.getName());
						obj.setApp_Path(dir.getAbsolutePath());
						obj.setIcon(getResources().getDrawable(
								R.drawable.ic_launcher));
						obj.setApp_mem(dir.length());
						obj.setApp_id("-111");
						memoryactualClean += (float) dir.length()
								/ (1024f * 1024f);
						obj.setSelected(true);
						publishProgress(dir.getName());
						largefilelist.add(obj);
					}
				} else if (dir.listFiles().length > 0) {
					File[] flist = dir.listFiles();
					for (File f : flist) {
						if (f.isDirectory()) {
							if (sizeOfFolder(f) > 1024) {
								findLargeFile(f);
							}
						} else if (f.isFile() && sizeOfFolder(f) > 1024) {
							app_model obj = new app_model();
							obj.setApp_name(f.getName());
							obj.setApp_Path(f.getAbsolutePath());
							obj.setIcon(getResources().getDrawable(
									R.drawable.ic_launcher));
							obj.setApp_mem(f.length());
							obj.setApp_id("-111");
							memoryactualClean += (float) f.length()
									/ (1024f * 1024f);
							obj.setSelected(true);
							publishProgress(f.getName());
							largefilelist.add(obj);
						}
					}
				}
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			actual.setText(values[0] + "");
			memory.setText(String.format("%.2f", memoryactualClean));
			float[] hsv_start = new float[3];
			float[] hsv_end = new float[3];
			float[] hsv_now = new float[3];
			int startColor = Color.parseColor("#FF0000FF");
			int endColor = Color.parseColor("#FFFF0000");
			Color.colorToHSV(startColor, hsv_start);
			Color.colorToHSV(endColor, hsv_end);
			hsv_now[1] = 1.0f;
			hsv_now[2] = 1.0f;
			float fraction = memoryactualClean;
			if (fraction != previousCounter) {
				previousCounter = fraction;
				// Buckets by share of total storage in 1% steps: at 32768 MB, up to 327.68 MB
				// gives 0.2, up to 655.36 gives 0.4, above 4% gives 1.2. chunkCounter is set only
				// in the first bucket: 0.2 × 100 / 32768 ≈ 0.00061.
				if (fraction <= storageTotal / 100f) {
					randomCounter = 0.2f;
					chunkCounter = (randomCounter * 100) / storageTotal;
				} else if (fraction > storageTotal / 100f
						&& fraction <= ((storageTotal * 2f) / 100f)) {
					randomCounter = 0.4f;
				} else if (fraction > ((storageTotal * 2f) / 100f)
						&& fraction <= ((storageTotal * 3f) / 100f)) {
					randomCounter = 0.6f;
				} else if (fraction > ((storageTotal * 3f) / 100f)
						&& fraction <= ((storageTotal * 4f) / 100f)) {
					randomCounter = 0.8f;
				} else if (fraction > ((storageTotal * 4f) / 100f)) {
					randomCounter = 1.2f;
				}
				// A new hue timer starts only when the target rises by at least 0.2 over the last
				// one; the running timer is cancelled first.
				if ((randomCounter - adjustCounter) >= 0.2) {
					adjustCounter = randomCounter;
					t.cancel();
					t = new Timer();
					t.schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Every 50 ms the accumulator f grows by chunkCounter and the
									// header hue follows sin(f) until f passes the target plus one
									// chunk.
									if (f <= (randomCounter + chunkCounter)) {
										f += chunkCounter;
										HueSetOfLayout((float) Math.sin(f),
												relative_layout_upper, hsv_start,
												hsv_end, hsv_now);
									} else {
										actual.setText("");
										t.cancel();
									}
								}
							});
						}
					}, 50, 50);
				}
			}
		}
	}

	// ----------------------- helper function -----------------------------//
	private class CachePackageDataObserver extends IPackageDataObserver.Stub {
		/**
		 * Completion callback for freeStorageAndNotify; the package name and result are ignored.
		 */
		public void onRemoveCompleted(final String packageName,
				final boolean succeeded) {
		}
	}

	/**
	 * Running KB total filled by sizeOfFolder; callers zero it before measuring.
	 */
	long sizeofDir = 0;

	/**
	 * Adds each file's length in whole KB to sizeofDir, recursing into subdirectories, and returns
	 * the running total. Each file truncates on its own, so two 1,000-byte files add 0. Exceptions
	 * end the walk without a message.
	 */
	public long sizeOfFolder(File dir) {
		try {
			if (dir.listFiles() != null) {
				if (dir.isFile()) {
					sizeofDir += (dir.length() / 1024L);
				} else if (dir.listFiles().length > 0.0f) {
					final File[] flist = dir.listFiles();
					for (File f : flist) {
						if (f.isDirectory()) {
							sizeOfFolder(f);
						} else {
							sizeofDir += (f.length() / 1024L);
						}

					}
				}
			}
		} catch (Exception ex) {
		}
		return sizeofDir;
	}

	/**
	 * Depth-first walk adding the absolute path of every file ending in ".apk" to apkList; folders
	 * that cannot be listed are skipped and any exception ends the walk.
	 */
	public void findApkFiles(File dir) {
		try {
			if (dir.listFiles() != null) {
				if (dir.listFiles().length > 0.0f) {
					final File[] flist = dir.listFiles();
					if (flist != null) {
						for (File f : flist) {
							if (f.isDirectory()) {
								findApkFiles(f);
							} else if (f.getName().endsWith(".apk")) {
								apkList.add(f.getAbsolutePath());
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	public void emptyfolderdelete(File dir) {
		// File.delete removes a directory only when it is empty, so a folder that gained files
		// after the scan stays.
		dir.delete();
	}

	/**
	 * Deletes a file, or a directory whose listing is null, outright. For a directory with entries
	 * it recurses into subdirectories and deletes the files, leaving the directories themselves in
	 * place. Errors end the walk without a message.
	 */
	public void deleteToDir(File dir) {
		try {
			if (dir.isFile()) {
				dir.delete();
			} else if (dir.listFiles() == null) {
				dir.delete();
			} else if (dir.listFiles().length > 0.0f) {
				final File[] flist = dir.listFiles();
				for (File f : flist) {
					if (f.isDirectory()) {
						deleteToDir(f);
					} else {
						File parent = f.getParentFile();
						if (f.delete()) {
							if (parent.isDirectory())
								parent.listFiles();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Calls the hidden PackageManager.freeStorageAndNotify through reflection, requesting
	 * Long.MAX_VALUE bytes of free space with the shared observer; failures are only logged.
	 */
	void clearCache() {
		if (mClearCacheObserver == null) {
			mClearCacheObserver = new CachePackageDataObserver();
		}
		PackageManager pm = getPackageManager();
		Class[] classes = new Class[] { Long.TYPE, IPackageDataObserver.class };
		Long maxDataSize = Long.MAX_VALUE;
		try {
			Method freeStorageAndNotify = pm.getClass().getMethod(
					"freeStorageAndNotify", classes);
			try {
				freeStorageAndNotify.invoke(pm, maxDataSize,
						mClearCacheObserver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Timer for the wave grow and shrink animations; the back paths cancel it before leaving.
	 */
	protected Timer timer;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (timer != null)
				timer.cancel();
			finish();
			startActivity(new Intent(MemoryBoostActivity.this,
					MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With moveOnYAxis the view scales vertically from its top-left over 600 ms; otherwise it
	 * scales horizontally about its measured centre over 100 ms. fillAfter holds the last frame,
	 * so a later call from 1.0 to 1.0 restores the size.
	 */
	public void scaleView(View v, float startScale, float endScale,
			boolean moveOnYAxis) {
		Animation anim;
		if (moveOnYAxis) {
			anim = new ScaleAnimation(
					1f, 1f, // Start and end values for the X axis scaling
					startScale, endScale, // Start and end values for the Y axis
											// scaling
					Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
					Animation.RELATIVE_TO_SELF, 0f // Pivot point of Y scaling
			);
			anim.setDuration(600);
		} else {
			v.measure(0, 0);
			int w = v.getMeasuredWidth();
			int h = v.getMeasuredHeight();
			anim = new ScaleAnimation(
					startScale, endScale, // Start and end values for the X axis
											// scaling
					1f, 1f, // Start and end values for the Y axis scaling
					Animation.ABSOLUTE, w / 2, // Pivot point of X scaling
					Animation.ABSOLUTE, h / 2 // Pivot point of Y scaling
			);
			anim.setDuration(100);
		}
		anim.setFillAfter(true); // Needed to keep the result of the animation
		v.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
}

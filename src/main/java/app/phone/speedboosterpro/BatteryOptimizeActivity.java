package app.phone.speedboosterpro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.phone.speedboosterpro.util.DisplayNextView;
import app.phone.speedboosterpro.util.Flip3dAnimation;
import app.phone.speedboosterpro.util.Utility;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class BatteryOptimizeActivity extends Activity {
    Button refresh;
    private static final int EVENT_TICK = 1;
    private static final int EVENT_TICK_2 = 2;
    int voltageVal, tempratureVal, scalVal,levelVal;
    private LinearLayout titlelayout, titleContainer, img;
    private RelativeLayout parentlayout, parent_layout, upperLayout, lowerLayout;
    private FrameLayout parentFramelayout, vertical_line, componentBglayout, rayComponentlayout;
    private FrameLayout.LayoutParams vertical_line_param, fill_layout_param, imgframeparam ;
    private TextView superScript, subScript, afteranim_titletext, headtitle, bottombutton, after_anim_text;
    private ImageView batteryicon_anim, batteryicon, batterybg,stop_procress;
    private LinearLayout linearlayoutfill;
    TextView capacity, level, voltage, capacity_text, temp_text,temprature,voltage_text, remaining, chargeleft;
     long remainingTime, chargeLeftTime;
    private TextView memory, memunit, actual;
    private Animation animation, verticalanim;
    private List<AppDetail> listApp;
    private float usg, total;
    private Animation animation2;
    public long intial_drain = 30;
    private float boostedPercent;
    public long observed_drain = 0;
    private boolean isSeekArc = true;
    private long memoryClean = 0;
    private int scrWidth = 0, scrHeight = 0, layoutHeight = 0, circuitHeight = 0, fill_layout_width = 0, counterPad = 0;
    private boolean animOptimised = false;
    int animatedPos = 0;
    int xCurrentPos, yCurrentPos;

    // Battery metrics
    double capacityVal;

    BroadcastReceiver batteryReceiver;

    Animation anim1, anim2;

    Animation.AnimationListener seearclistener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (isSeekArc) {
                        // Both branches invert isSeekArc, so 500 ms after the animation ends it is
                        // flipped whichever way it was. applyRotation reads it to pick which view
                        // rotates.
                        isSeekArc = isSeekArc ? false : true;
                    } else {
                        isSeekArc = isSeekArc ? false : true;
                    }
                }
            }, 500);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 650);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 1500);
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case EVENT_TICK:
                    if(fillanim){
                        updateBatteryStats();
                    }
                    // Reposted on every tick whether or not the stats were updated. The loop ends
                    // only when onDestroy removes it.
                    sendEmptyMessageDelayed(EVENT_TICK, 1000);
                    break;
                case EVENT_TICK_2:
                    firstTimeanimation();
                    break;

            }
        }

    };
    boolean fillanim = false;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_battery);
        parentlayout = (RelativeLayout) findViewById(R.id.rel_layout_parent);
        parent_layout = (RelativeLayout) findViewById(R.id.after_rel_mainlayout);
        parent_layout.setVisibility(View.GONE);
        titlelayout = (LinearLayout) findViewById(R.id.after_anim_title_layout);
        afteranim_titletext = (TextView) findViewById(R.id.afteranim_titletext);
        linearlayoutfill = (LinearLayout) findViewById(R.id.linearlayoutfill);
        vertical_line = (FrameLayout) findViewById(R.id.verticalline);
        batteryicon_anim = (ImageView) findViewById(R.id.batteryicon_anim);
        componentBglayout = (FrameLayout) findViewById(R.id.componentFramelayout);
        rayComponentlayout = (FrameLayout) findViewById(R.id.rayframelayout);
        parentFramelayout = (FrameLayout) findViewById(R.id.parentFramelayout);
        after_anim_text = (TextView) findViewById(R.id.after_anim_text2);
        bottombutton = (TextView) findViewById(R.id.bottom_button_text);
        batteryicon_anim.setVisibility(View.GONE);
        titleContainer = (LinearLayout) findViewById(R.id.title_layout);
        headtitle = (TextView) findViewById(R.id.head_titletext);
        Utility.setTypefaceHeading(headtitle, this);
        capacity = (TextView) findViewById(R.id.capacity);
        level = (TextView) findViewById(R.id.Level);
        voltage = (TextView) findViewById(R.id.Voltage);
        capacity_text = (TextView) findViewById(R.id.capacity_text);
        temp_text = (TextView) findViewById(R.id.temp_text);
        voltage_text = (TextView) findViewById(R.id.Voltage_text);
        remaining = (TextView) findViewById(R.id.RemainingTime);
        temprature = (TextView) findViewById(R.id.temprature);
        chargeleft = (TextView) findViewById(R.id.chargeTime);
        Utility.setTypeface(capacity, this);
        Utility.setTypeface(level, this);
        Utility.setTypeface(voltage, this);
        Utility.setTypeface(capacity_text, this);
        Utility.setTypeface(voltage_text, this);
        Utility.setTypeface(temp_text, this);
        Utility.setTypeface(remaining, this);
        Utility.setTypeface(temprature, this);
        Utility.setTypeface(chargeleft, this);
        stop_procress = (ImageView) findViewById(R.id.killnow);
        ImageView backbutton = (ImageView) findViewById(R.id.imageViewback);
        ImageView backbutton1 = (ImageView) findViewById(R.id.imageViewback_afteranim);
        batteryicon = (ImageView) findViewById(R.id.batteryicon);
        upperLayout = (RelativeLayout) findViewById(R.id.rel_layout_upper);
        lowerLayout = (RelativeLayout) findViewById(R.id.rel_layout_lower);
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getSize needs API 13, so older releases use getWidth and getHeight instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Point size = new Point();
            display.getSize(size);
            scrWidth = size.x;
            scrHeight = size.y;
        } else {
            scrWidth = display.getWidth();
            scrHeight = display.getHeight();
        }
        // Sizes are measured by hand because no layout pass has run yet in onCreate. The measured
        // values are then fixed into the layout params.
        componentBglayout.measure(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutHeight = componentBglayout.getMeasuredHeight();
        img = (LinearLayout) findViewById(R.id.imageView3);
        img.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        circuitHeight = img.getMeasuredHeight();
        imgframeparam = (FrameLayout.LayoutParams) img.getLayoutParams();
        imgframeparam.height = circuitHeight;
        img.setLayoutParams(imgframeparam);
        int rightm = getResources().getDimensionPixelSize(R.dimen.battery_part_margin);
        FrameLayout.LayoutParams raylayoutparam = (FrameLayout.LayoutParams) rayComponentlayout
                .getLayoutParams();
        // A negative bottom margin pulls the ray layer down by battery_part_margin.
        raylayoutparam.bottomMargin = -rightm;
        rayComponentlayout.setLayoutParams(raylayoutparam);
        linearlayoutfill.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fill_layout_width = linearlayoutfill.getMeasuredWidth();
        linearlayoutfill.setVisibility(View.GONE);
        fill_layout_param = (FrameLayout.LayoutParams) linearlayoutfill.getLayoutParams();
        fill_layout_param.width = fill_layout_width;
        linearlayoutfill.setLayoutParams(fill_layout_param);
        vertical_line_param = (FrameLayout.LayoutParams) vertical_line.getLayoutParams();
        // This is the left edge of the fill bar when it is centred: (1080 - 200) / 2 = 440 on a
        // 1080 px screen.
        vertical_line_param.leftMargin = (scrWidth - fill_layout_width) / 2;
        vertical_line.setLayoutParams(vertical_line_param);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) upperLayout.getLayoutParams();
        // The division runs before the multiplication, so a 1920 px screen gives 96 * 9 = 864 px,
        // 45% of the height.
        param.height = scrHeight / 20 * 9;
        upperLayout.setLayoutParams(param);
        usg = Utility.fetchRam(this);
        total = Utility.getTotalMemoryInfo();
        RelativeLayout.LayoutParams aftertitleparam = (RelativeLayout.LayoutParams) titlelayout
                .getLayoutParams();
        aftertitleparam.height = scrHeight / 12;

        LinearLayout.LayoutParams parentFramelayoutparam = (LinearLayout.LayoutParams) parentFramelayout
                .getLayoutParams();
        parentFramelayoutparam.topMargin = scrHeight / 12;
        parentFramelayout.setLayoutParams(parentFramelayoutparam);
        // The same aftertitleparam object is given to both title layouts, so both get a height of
        // scrHeight / 12.
        titlelayout.setLayoutParams(aftertitleparam);
        titleContainer.setLayoutParams(aftertitleparam);
        titlelayout.setGravity(Gravity.CENTER_VERTICAL);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams titletextparam = (LinearLayout.LayoutParams) headtitle
                .getLayoutParams();
        titletextparam.leftMargin = (scrWidth) / 8;
        afteranim_titletext.setLayoutParams(titletextparam);
        headtitle.setLayoutParams(titletextparam);
        // The back buttons get their own copy with leftMargin scrWidth / 15, so the title texts
        // keep scrWidth / 8.
        titletextparam = new LinearLayout.LayoutParams(titletextparam);
        titletextparam.leftMargin = scrWidth / 15;
        backbutton.setLayoutParams(titletextparam);
        backbutton1.setLayoutParams(titletextparam);
        parent_layout.setBackgroundColor(getResources().getColor(R.color.battery_booster_bg));
        int usedPercent = (int) (usg / total * 100);
        Utility.setTypeface(after_anim_text, this);
        Utility.setTypefaceHeading(afteranim_titletext, this);
        Utility.setTypefaceHeading(bottombutton, this);
        afteranim_titletext.setText("Battery Saver");
        batteryicon.setVisibility(View.GONE);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and returns to MainActivity. FLAG_ACTIVITY_CLEAR_TOP brings
                // an existing MainActivity forward and drops the activities above it.
                BatteryOptimizeActivity.this.finish();
                startActivity(new Intent(BatteryOptimizeActivity.this,
                        MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        });
        backbutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatteryOptimizeActivity.this.finish();
                startActivity(new Intent(BatteryOptimizeActivity.this,
                        MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        });
        stop_procress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Slightly enlarge the button while pressed
                    scaleView(stop_procress, 1f, 1.05f, false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Restore the original size on release

                    scaleView(stop_procress, 1f, 1.0f, false);
                }
                // Passing the event on to the view keeps its normal click handling, so the click
                // listener below still fires.
                return v.onTouchEvent(event);
            }
        });

        // Swaps the main screen for the result screen with slide animations, then runs the
        // cleanup. The button is only enabled in LoadingApps.onPostExecute, so listApp and
        // memoryClean are already filled when this runs.
        stop_procress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentlayout.setAnimation(Utility.outToRightAnimation1());
                parent_layout.setAnimation(Utility.inFromRightAnimation1());
                parentlayout.setVisibility(View.GONE);
                parent_layout.setVisibility(View.VISIBLE);
                CallToAfterBoostedLayout();
        }
    });
        remaining.setVisibility(View.GONE);
        chargeleft.setVisibility(View.GONE);
        // EVENT_TICK and EVENT_TICK_2 both first fire one second from now. The fill animation
        // starts on the first EVENT_TICK_2 after the service has connected.
        mHandler.sendEmptyMessageDelayed(EVENT_TICK, 1000);
        setAnimationofBar();
        mHandler.sendEmptyMessageDelayed(EVENT_TICK_2, 1000);
        LoadingApps loadingApp = new LoadingApps(this);
        loadingApp.execute();

    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the battery bar from empty up to the current level, one pixel at a time.
     */
    private void firstTimeanimation() {
        // Nothing is drawn while the service has not connected yet: the step is sent again for
        // the next second, and fillanim stays false until the fill has run.
        if (instance == null) {
            mHandler.sendEmptyMessageDelayed(EVENT_TICK_2, 1000);
            return;
        }

        mHandler.removeMessages(EVENT_TICK_2);

        levelVal = (int)instance.getLevel();
        // Dividing by 100.0f keeps the fraction: a 200 px bar at 37% gives 74.0.
        final float level_per = fill_layout_width * levelVal / 100.0f;

        counterPad = fill_layout_width;
        // The Timer fires on its own thread, so every view change is posted back through
        // runOnUiThread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Each 2 ms tick shrinks the right padding by one pixel until it reaches
                        // the bar width minus level_per. With a 200 px bar at 75%, level_per is
                        // 150, so the padding runs from 200 down to 50 and then the timer is
                        // cancelled.
                        if (fill_layout_width - (int)level_per <= counterPad) {
                            linearlayoutfill.setPadding(0, 0, counterPad, 0);
                            counterPad--;
                            linearlayoutfill.invalidate();
                            if(linearlayoutfill.getVisibility() == View.GONE){
                                linearlayoutfill.setVisibility(View.VISIBLE);
                            }
                        } else {
                            timer.cancel();
                            // Handler ticks skip updateBatteryStats until this flag is set, so the
                            // stats refresh never redraws the bar while it is still filling.
                            fillanim = true;
                        }
                    }
                });
            }
        }, 0, 2);
    }

    /**
     * Builds a pair of vertical scale animations pivoted on the top edge. animation collapses img
     * over 700 ms and animation2 grows it back over 300 ms. Each one's end listener starts the
     * other after 100 ms, so they alternate until animOptimised is set.
     */
    private void setAnimationofBar() {
        animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        animation2 = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation2.setDuration(300);

        animation.setInterpolator(new DecelerateInterpolator());
        animation2.setInterpolator(new DecelerateInterpolator());

        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation2.setFillEnabled(true);
        animation2.setFillAfter(true);
        animation.setRepeatCount(0);
        animation2.setRepeatCount(0);
        animation.setDuration(700);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if(!animOptimised){
                            img.startAnimation(animation2);
                        }
                    }
                }, 100);
            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if(!animOptimised){
                            img.startAnimation(BatteryOptimizeActivity.this.animation);
                        }
                    }
                }, 100);

            }
        });
    }

    /**
     * After 800 ms, ends the background processes of every listed app, shows the result and starts
     * the bar and ray animations.
     */
    private void CallToAfterBoostedLayout() {
        after_anim_text.setVisibility(View.GONE);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listApp.size() > 0) {
                    ActivityManager activity_mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    final int currentapiVersion = Build.VERSION.SDK_INT;
                    for (int i = 0; i < listApp.size(); i++) {
                        AppDetail app1 = listApp.get(i);
                        if (currentapiVersion > 8) {
                            try {
                                // Above API 8, killBackgroundProcesses is tried first. Any
                                // exception from it falls back to restartPackage for the same
                                // package.
                                activity_mngr.killBackgroundProcesses(app1.packageName);
                            } catch (Exception e) {
                                activity_mngr.restartPackage(app1.packageName);
                            }
                        } else {
                            activity_mngr.restartPackage(app1.packageName);
                        }
                    }
                    // Cleared so a later run finds no apps to end.
                    listApp.clear();
                }
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        after_anim_text.setVisibility(View.VISIBLE);
                        // Setting animOptimised stops the bar and ray loops on their next
                        // turn, whether or not any app was listed.
                        animOptimised = true;
                    }
                }, 4000);
                float now = usg - memoryClean;
                // memoryClean is taken in the same units as total. For example, 300 of 2000 gives
                // 15, and any result below 2 is raised to 2.
                boostedPercent = (memoryClean * 100 / total);
                if (boostedPercent < 2) {
                    boostedPercent = 2;
                }
                after_anim_text.setText("Battery Optimized");
                float prevUsage = (usg / total) * 100;
                float nowUsagepercent = prevUsage - boostedPercent;
                setAnim1();
                setAnim2();
                img.startAnimation(animation);
                rayComponentlayout.startAnimation(anim1);
                imgframeparam = (FrameLayout.LayoutParams) img.getLayoutParams();
                imgframeparam.height = circuitHeight;
                img.setLayoutParams(imgframeparam);
                img.setPadding(0, 0, 0, 0);
            }
        }, 800);

    }

    /**
     * Rotates one of the two views in 3D over 500 ms: visibleView when isSeekArc is true,
     * invisibleView otherwise. The pivot takes X from visibleView and Y from invisibleView.
     */
    private void applyRotation(float start, float end, View visibleView, View invisibleView) {
        // Find the center of the container
        final float centerX = visibleView.getWidth() / 2.0f;
        final float centerY = invisibleView.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(isSeekArc, visibleView, invisibleView));

        if (isSeekArc) {
            visibleView.startAnimation(rotation);
        } else {
            invisibleView.startAnimation(rotation);
        }
    }

    /**
     * With inY set, scales vertically from the top-left over 600 ms. Otherwise it scales
     * horizontally about the view's centre over 100 ms. Fill-after keeps the end scale, so a later
     * call from 1 to 1 restores the size.
     */
    public void scaleView(final View v, float startScale, float endScale, boolean inY) {
        Animation anim;
        if (inY) {
            anim = new ScaleAnimation(
                    1f, 1f, // Start and end values for the X axis scaling
                    startScale, endScale, // Start and end values for the Y axis scaling
                    Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_SELF, 0f); // Pivot point of Y scaling
            anim.setDuration(600);
        } else {
            // measure(0, 0) uses unspecified specs, so w and h are the view's natural size, not
            // its laid-out size.
            v.measure(0, 0);
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();

            anim = new ScaleAnimation(startScale, endScale, 1f, 1f, Animation.ABSOLUTE, w / 2, Animation.ABSOLUTE, h / 2);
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

    /**
     * Refreshes the readings from the bound service once per tick. This is only reached after
     * fillanim is set, and that needs instance to be non-null.
     */
    private void updateBatteryStats() {

        if(linearlayoutfill.getVisibility() == View.GONE){
            linearlayoutfill.setVisibility(View.VISIBLE);
        }

        long uptimeMillis = SystemClock.elapsedRealtime();

        int batteryCapacity = getBatteryCapacity().intValue();

        levelVal = (int)instance.getLevel();

        capacityVal =  instance.getCapacity();

        voltageVal = instance.getVoltageVal();

        tempratureVal = instance.gettempratureVal();

        remainingTime = instance.getCalculatedCapacity(this);

        final float level_per = fill_layout_width * levelVal / 100.0f;

        // The fill is drawn by padding its right side: at 40% of a 200 px bar, the padding is 120
        // px.
        linearlayoutfill.setPadding(0, 0, fill_layout_width - (int) level_per, 0);

        level.setText((levelVal)+ "% Battery");
        // Math.ceil returns a double, so the text keeps a decimal part, for example "3000.0mAh".
        capacity.setText(Math.ceil(capacityVal)+"mAh");
        // voltageVal is shown divided by 1000 and tempratureVal by 10, so 4123 reads "4.123 V" and
        // 312 reads "31.2 c".
        voltage.setText(((float)voltageVal / 1000) + " V");
        temprature.setText(((float)tempratureVal / 10) + " c");

        int bottomm = getResources().getDimensionPixelSize(R.dimen.battery_part_margin);

        // charginAnim records which branch ran last. The moving line and the frame animation are
        // started or stopped only when the branch changes, not on every tick.
        if (instance.isCharging() == 0 ) {
            if(charginAnim){
                charginAnim = false;
                remaining.setVisibility(View.VISIBLE);
                vertical_line.clearAnimation();
                AnimationDrawable frameAnimation = (AnimationDrawable) batteryicon_anim.getDrawable();
                frameAnimation.stop();
                batteryicon_anim.setVisibility(View.GONE);
            }
            remaining.setVisibility(View.VISIBLE);
            chargeleft.setVisibility(View.GONE);
            int margin = getResources().getDimensionPixelSize(R.dimen.activity_battery_margin);
            float newRange = 100 - levelVal;
            float per = newRange / 100.0f;
            float original = (scrWidth - fill_layout_width) / 2;
            // The line sits at the right edge of the fill. With a 1080 px screen and a 200 px bar,
            // the bar starts at 440, and at 75% the line goes to 590.
            float margin1 = original + level_per;
            vertical_line_param.leftMargin = (int) (margin1);
            vertical_line.setLayoutParams(vertical_line_param);
            // formatElapsedTime takes seconds and gives "MM:SS" under one hour and "H:MM:SS" from
            // one hour up. For example, 3725 becomes "1:02:05" and is shown as "1 h : 02 m Time
            // left".
            String remchar = DateUtils.formatElapsedTime(remainingTime);
            String parts[] = remchar.split(":");
            if (parts.length >= 3) {
                remaining.setText(parts[0] + " h " + ": " + parts[1] + " m Time left");

            } else if (parts.length == 2) {
                remaining.setText(parts[0] + " m " + ": " + parts[1] + " s Time left");

            } else if (parts.length == 1) {
                remaining.setText(parts[0] + " s ");
            }
            if (levelVal <= 20) {
                batteryicon.setVisibility(View.VISIBLE);
                batteryicon.setImageResource(R.drawable.battery_charging_icon);
            } else {
                batteryicon.setVisibility(View.GONE);
            }
        } else {
            if(!charginAnim){
                charginAnim = true;
                float margin1 = (scrWidth - fill_layout_width) / 2;
                vertical_line_param.leftMargin = (int) margin1;
                vertical_line.setLayoutParams(vertical_line_param);
                // The line starts at the left edge of the bar and keeps sliding right by the
                // filled width, restarting every second.
                setVerticalAnim(level_per);
                vertical_line.startAnimation(verticalanim);
                batteryicon_anim.setVisibility(View.VISIBLE);
                AnimationDrawable frameAnimation = (AnimationDrawable) batteryicon_anim.getDrawable();
                frameAnimation.start();

            }
            chargeleft.setVisibility(View.VISIBLE);
            remaining.setVisibility(View.GONE);
            SharedPreferences preferences = getSharedPreferences(glboosterService.SHARED_PREF_NAME, MODE_PRIVATE);
            preferences.getLong(glboosterService.OBSERVED_DRAIN_DELAY, intial_drain);
            long timeTofull = (instance.getCalculatedCharging(this));
            String remchar = DateUtils.formatElapsedTime(timeTofull);
            String parts[] = remchar.split(":");
            // A zero estimate formats as "00:00", and both spellings are shown as fully charged.
            if (remchar.equals("0:00") || remchar.equals("00:00")) {
                chargeleft.setText("Charged");
            } else {
                if (parts.length >= 3) {
                    chargeleft.setText(parts[0] + " h " + ": " + parts[1] + " m Charging left");
                } else if (parts.length == 2) {
                    chargeleft.setText(parts[0] + " m " + ": " + parts[1] + " s Charging left");
                } else if (parts.length == 1) {
                    chargeleft.setText(parts[0] + " s Charging left");
                }
            }
            batteryicon.setVisibility(View.VISIBLE);
            batteryicon.setImageResource(R.drawable.battery_icon);
        }
    }
    private void setVerticalAnim(float level_per)
    {
        verticalanim = new TranslateAnimation(0, level_per, 0, 0);
        verticalanim.setDuration(1000);
        verticalanim.setFillAfter(true);
        verticalanim.setRepeatCount(Animation.INFINITE);
        verticalanim.setRepeatMode(Animation.RESTART);

    }
    /**
     * Brings the ray layer back down from layoutHeight above over 300 ms. It hands back to anim1
     * in the same way, so the two alternate.
     */
    private void setAnim2() {
        anim2 = new TranslateAnimation(0, 0, -layoutHeight, 0);
        anim2.setDuration(300);
        anim2.setFillAfter(true);
        anim2.setFillEnabled(true);
        anim2.setInterpolator(new DecelerateInterpolator());
        anim2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if(!animOptimised){
                            rayComponentlayout.startAnimation(anim1);
                        }
                    }
                }, 100);

            }
        });

    }

    /**
     * Moves the ray layer up by layoutHeight over 700 ms. When it ends, anim2 starts after 100 ms
     * while animOptimised is false.
     */
    private void setAnim1() {
        anim1 = new TranslateAnimation(0, 0, 0, -layoutHeight);
        anim1.setDuration(700);
        anim1.setFillAfter(true);
        anim1.setFillEnabled(true);
        anim1.setInterpolator(new DecelerateInterpolator());
        anim1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if(!animOptimised){
                            rayComponentlayout.startAnimation(anim2);
                        }
                    }
                }, 100);

            }
        });

    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Uses the physical xdpi instead of the density bucket: at 320 xdpi, 10 dp gives 10 * 320
        // / 160 = 20 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here. Repeats from a held key go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            this.finish();
            startActivity(new Intent(BatteryOptimizeActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the battery capacity through reflection on the internal PowerProfile class. If the
     * class or the value cannot be read, the stack trace is printed and 0 is returned.
     */
    public Double getBatteryCapacity() {
        Object mPowerProfile = null;

        double batteryCapacity = 0;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {

            mPowerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(this);

        } catch (Exception e) {
            // mPowerProfile stays null in this case. Invoking the instance method on null throws,
            // so the next block also ends in its catch.
            e.printStackTrace();
        }

        try {
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;

    }

    // Sums the average power values of the device's power profile components
    public Double getBatteryMaxCapacity() {

        Object mPowerProfile = null;

        double batteryCapacity = 0;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).newInstance(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If any lookup throws, summing stops at that point, and the total of the values read so
        // far is returned.
        try {
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "wifi.batchedscan");
            double batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "cpu.speeds") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "camera.flashlight") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "dsp.video") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "dsp.audio") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "screen.full") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "radio.active") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "radio.scanning") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "radio.on") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "screen.on") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "bluetooth.at") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "bluetooth.active") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "bluetooth.on") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "gps.on") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "wifi.active") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "wifi.on") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "wifi.scan") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "cpu.active") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "cpu.awake") + batteryCapacity1;
            batteryCapacity1 = batteryCapacity;
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(mPowerProfile, "cpu.idle") + batteryCapacity1;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EVENT_TICK reschedules itself every second, so it is removed here to stop the loop,
        // with the other posted ticks and animation steps.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Walks every file under root depth-first, descending into each subdirectory.
     */
    public void findprofileFiles(File root) {
        if (root.listFiles().length > 0) {
            File[] flist = root.listFiles();
            for (File f : flist) {
                if (f.isDirectory()) {
                    findprofileFiles(f);
                } else {
                    if (f.getName().endsWith("power_profile.xml")) ;

                }
            }
        }
    }

    private boolean charginAnim = false, mServiceBound = false;
    private glboosterService instance;
    /**
     * instance stays null until onServiceConnected runs, and firstTimeanimation checks for that
     * before reading it.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            glboosterService.MyBinder myBinder = (glboosterService.MyBinder) service;
            instance = myBinder.getService();
            mServiceBound = true;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The service is started as well as bound, so it keeps running after onStop unbinds it.
        Intent mIntent = new Intent(this, glboosterService.class);
        startService(mIntent);
        // Bound from here on, so onStop unbinds also before the connection callback arrives.
        mServiceBound = bindService(mIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds only while bound, because unbinding a connection that is not bound throws.
        if (mServiceBound) {
            unbindService(mServiceConnection);
            this.mServiceBound = false;
        }
    }




    /**
     * Collects the apps to end off the UI thread, then totals their memory and enables the button.
     */
    public class LoadingApps extends AsyncTask<Void, Void, Void> {
        private TextView tv;
        private ProgressDialog progress;
        private Context context;
        private long availMegs;
        private int i = 10;
        boolean counterDone = false;

        public LoadingApps(Context context) {
            this.context = context;
        }

        float f = 0;

        /**
         * The button stays hidden and disabled until the list is ready.
         */
        @Override
        protected void onPreExecute() {
            stop_procress.setClickable(false);
            stop_procress.setEnabled(false);
            stop_procress.setVisibility(View.GONE);
            bottombutton.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (listApp != null) {
                listApp.clear();
            }
            listApp = new Vector<AppDetail>();
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // Converts bytes to MiB: 2147483648 bytes gives 2048.
            availMegs = mi.availMem / 1048576L;
            // Up to Lollipop the list comes from getApplictions, and later releases use
            // getServicesInfo.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                listApp = Utility.getApplictions(BatteryOptimizeActivity.this);
            } else {
                listApp = Utility.getServicesInfo(BatteryOptimizeActivity.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Reset before summing so that a repeat run does not add to the old total.
            memoryClean = 0;
            for (int i = 0; i < listApp.size(); i++) {
                AppDetail app1 = listApp.get(i);
                memoryClean += app1.getMemory();
            }
            super.onPostExecute(result);
            stop_procress.setClickable(true);
            stop_procress.setEnabled(true);
            stop_procress.setVisibility(View.VISIBLE);
            bottombutton.setVisibility(View.VISIBLE);
        }
    }


}

/*
 * Shows a full-screen overlay that takes no input, plays a short boost animation and then removes
 * itself. onCreate calls showBooster, which adds the overlay window and schedules three steps on
 * one Handler. setSlideAnim replaces the shared slideout field before each slide, so the last step
 * cancels whichever slide is current. That last step stops the service, removes the window and
 * sends a WIDGET_ACTION_2 broadcast.
 */
package app.phone.speedboosterpro.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.phone.speedboosterpro.R;
import app.phone.speedboosterpro.WidgetReciever;

public class WidgetService extends Service {
    Handler mHandler;
    Animation slideout;

    /**
     * Binding yields no interface; all the work starts from onCreate.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance, so starting the service again while the overlay
        // is showing does not add a second one.
        showBooster(this);
    }

    /**
     * Timeline from creation: at 0 ms the image slides in over 600 ms, at 600 ms the frame
     * animation starts, at 5200 ms it slides out over 1000 ms, and at 7200 ms everything is torn
     * down. The overlay window needs the SYSTEM_ALERT_WINDOW permission. From API 26 apps may add
     * only an application overlay; like the system overlay before it, it takes no input.
     */
    public void showBooster(Context context) {
        final LinearLayout mOverlay = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_layout, null);
        final ImageView imgView = (ImageView) mOverlay
                .findViewById(R.id.tapboostimg);
        imgView.setImageResource(R.drawable.bb_1);

        final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.CENTER;
        // Sized to the full display in pixels through the older Display getters.
        params.height = wm.getDefaultDisplay().getHeight();
        params.width = wm.getDefaultDisplay().getWidth();
        wm.addView(mOverlay, params);

        setSlideAnim(false);
        imgView.setAnimation(slideout);
        imgView.startAnimation(slideout);
        // The Handler binds to the thread running onCreate, the main thread, so all three delayed
        // steps run there in order.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgView.setImageResource(R.drawable.widgetanimlist);
                // The cast requires widgetanimlist to be an animation-list drawable; its frames
                // start only once the view holds it.
                AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getDrawable();
                frameAnimation.start();
            }
        }, 600);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSlideAnim(true);
                imgView.setAnimation(slideout);
                imgView.startAnimation(slideout);
            }
        }, 5200);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (slideout != null)
                    slideout.cancel();
                if (imgView != null)
                    imgView.clearAnimation();
                // stopSelf only requests the stop, so the window removal and the broadcast below
                // still run in this callback.
                stopSelf();
                wm.removeView(mOverlay);
                Intent i = new Intent();
                i.setAction(WidgetReciever.WIDGET_ACTION_2);
                sendBroadcast(i);

            }
        }, 7200);

    }

    /**
     * true builds the exit slide, moving one parent width to the right over 1000 ms; false builds
     * the entry, arriving from one width to the left over 600 ms. Fill-after keeps the image
     * off-screen after the exit until teardown.
     */
    private void setSlideAnim(boolean status) {
        if (status) {
            slideout = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            slideout.setDuration(1000);
            slideout.setFillAfter(true);
        } else {
            slideout = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, -1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            slideout.setDuration(600);
            slideout.setFillAfter(true);
        }
    }
}

/*
 * Listener that completes a two-view 3D flip: attached to the first half-turn, it hides the turned
 * view when that ends, shows the other and starts a Flip3dAnimation from 90 degrees, signed by
 * direction, back to flat on it.
 */
package app.phone.speedboosterpro.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * Ends the first half of a flip: once the shown view has turned edge-on, it hides that view,
 * shows the other and turns the other back from edge-on to flat. With isFirstImage the first view
 * gives way to the second, otherwise the second to the first.
 */
public class DisplayNextView implements Animation.AnimationListener {
	private final boolean isFirstImage;
	private final View view1;
	private final View view2;

	public DisplayNextView(boolean isFirstImage, View view1, View view2) {
		this.isFirstImage = isFirstImage;
		this.view1 = view1;
		this.view2 = view2;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// The swap is posted to the view's queue rather than done inside the callback, so it runs
		// after the ending animation has finished its frame.
		view1.post(new Runnable() {
			public void run() {
				View hide = isFirstImage ? view1 : view2;
				View show = isFirstImage ? view2 : view1;
				hide.clearAnimation();
				hide.setVisibility(View.GONE);
				show.setVisibility(View.VISIBLE);
				// The starting angle's sign depends on which view is being shown; the pivot is the
				// centre of the view being shown, read just after it is made visible.
				Flip3dAnimation rotation = new Flip3dAnimation(isFirstImage ? -90 : 90, 0,
						show.getWidth() / 2.0f, show.getHeight() / 2.0f);
				rotation.setDuration(500);
				// fillAfter keeps the final flat transformation once the 500 ms have passed.
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				show.startAnimation(rotation);
			}
		});
	}
}

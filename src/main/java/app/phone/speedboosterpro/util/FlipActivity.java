package app.phone.speedboosterpro.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

public class FlipActivity extends Activity {
	private ImageView image1;
	private ImageView image2;

	private boolean isFirstImage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set OnClickListener to toggle between the two views

		image2.setVisibility(View.GONE);

		image1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// depending on isFirstImage value, start first or second
				// animation

				if (isFirstImage)

					applyRotation(0, 90);

				else

					applyRotation(0, -90);

				// Toggled after applyRotation, so that call sees the value from before the click.
				isFirstImage = !isFirstImage;

			}

		});

	}

	private void applyRotation(float start, float end) {

		// Find the center of the ImageView we will be animating

		float centerX = image1.getWidth() / 2.0f;

		float centerY = image1.getHeight() / 2.0f;

		Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX,
				centerY);

		rotation.setDuration(500);

		// Keeps the final rotation after the 500 ms animation ends.
		rotation.setFillAfter(true);

		rotation.setInterpolator(new AccelerateInterpolator());

		// DisplayNextView receives the flag as it was before the toggle.
		rotation.setAnimationListener(new DisplayNextView(isFirstImage, image1,
				image2));

		if (isFirstImage)

			image1.startAnimation(rotation);

		else

			image2.startAnimation(rotation);

	}

}

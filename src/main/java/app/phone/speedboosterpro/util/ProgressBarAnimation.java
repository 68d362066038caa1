/*
 * Animation used only for its timing: each frame sets the SeekArc's progress to the interpolated
 * value and applies no view transformation.
 */
package app.phone.speedboosterpro.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.triggertrap.seekarc.SeekArc;

/**
 * Moves a SeekArc's progress from one value to another over the animation's duration.
 */
public class ProgressBarAnimation extends Animation {
	private SeekArc arc;
	private float from;
	private float to;

	public ProgressBarAnimation(SeekArc arc, float from, float to) {
		this.arc = arc;
		this.from = from;
		this.to = to;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// Truncated to int: from 0 to 75 at time 0.5 sets 37.
		arc.setProgress((int) (from + (to - from) * interpolatedTime));
	}
}

/*
 * Custom view that strokes a single arc; init stores colour, width, bounds, sweep and start and
 * repaints, and onDraw only replays that state.
 */
package app.phone.speedboosterpro.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws one arc of the given colour and stroke inside a square of the given size: sweep degrees
 * from the start angle (from the top when none is given).
 */
public class ArcView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float sweep;
	private float start;

	public ArcView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void init(int color, int size, int stroke, float sweep) {
		init(color, size, stroke, sweep, 270);
	}

	public void init(int color, int size, int stroke, float sweep, float start) {
		paint.setColor(color);
		paint.setStrokeWidth(stroke);
		// Insetting the oval by half the stroke keeps the whole stroke inside the view: size 100
		// with stroke 10 gives bounds 5 to 95.
		float half = stroke / 2f;
		rect.set(half, half, size - half, size - half);
		this.sweep = sweep;
		this.start = start;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// useCenter false draws an open arc rather than a pie wedge.
		canvas.drawArc(rect, start, sweep, false, paint);
	}
}

/*
 * Draws a ring track and a progress arc from the top, and maps a touch angle to 0–100 progress.
 * The SeekArc library also reads its own layout attributes (progress, sweep, rotation, widths);
 * here attrs reaches only View and none of these is applied, so such values take effect only
 * through the setters.
 */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the SeekArc library view, which no registry reachable here serves: a small
 * replacement written from this app's calls. It draws a full-circle track and, from the top,
 * a progress arc of progress/100 of the circle, and tells its listener of every change. A touch
 * (on the ring only, unless touch inside is allowed) moves the progress to the touched angle.
 */
public class SeekArc extends View {

	public interface OnSeekArcChangeListener {
		void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekArc seekArc);

		void onStopTrackingTouch(SeekArc seekArc);
	}

	private static final int MAX = 100;
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();
	private int progress = 0;
	private boolean touchInside = true;
	private OnSeekArcChangeListener listener;

	public SeekArc(Context context) {
		this(context, null);
	}

	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.LTGRAY);
		progressPaint.setColor(Color.CYAN);
		arcPaint.setStrokeWidth(2);
		progressPaint.setStrokeWidth(4);
	}

	public void setArcWidth(int width) {
		arcPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setProgressWidth(int width) {
		progressPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setProgressColor(String progressColor, String arcColor) {
		progressPaint.setColor(Color.parseColor(progressColor));
		arcPaint.setColor(Color.parseColor(arcColor));
		invalidate();
	}

	public void setTouchInSide(boolean isEnabled) {
		touchInside = isEnabled;
	}

	public void setOnSeekArcChangeListener(OnSeekArcChangeListener l) {
		listener = l;
	}

	public void setProgress(int progress) {
		updateProgress(progress, false);
	}

	private void updateProgress(int value, boolean fromUser) {
		progress = Math.max(0, Math.min(MAX, value));
		if (listener != null) {
			listener.onProgressChanged(this, progress, fromUser);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.max(arcPaint.getStrokeWidth(), progressPaint.getStrokeWidth());
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
		arcRect.set(left, top, left + size, top + size);
		canvas.drawArc(arcRect, -90, 360, false, arcPaint);
		canvas.drawArc(arcRect, -90, progress * 360f / MAX, false, progressPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
		float inner = arcRect.width() / 2f - 2 * progressPaint.getStrokeWidth();
		if (!touchInside && event.getAction() == MotionEvent.ACTION_DOWN
				&& dx * dx + dy * dy < inner * inner) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
			listener.onStartTrackingTouch(this);
		}
		double angle = Math.toDegrees(Math.atan2(dx, -dy));
		updateProgress((int) Math.round((angle < 0 ? angle + 360 : angle) * MAX / 360), true);
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& listener != null) {
			listener.onStopTrackingTouch(this);
		}
		return true;
	}
}

/*
 * Draws one filled circle on a transparent background. Callers set the colour and centre with
 * intializeView and the radius with scaleMe, and each setter calls invalidate so that onDraw
 * repaints.
 */
package app.phone.speedboosterpro.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View 
{
	/**
	 * The radius starts at 0, so nothing shows until scaleMe sets a positive value.
	 */
	float cx = 0, cy = 0, radius = 0;
	private Paint paint = new Paint();
	
	public CircleView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		paint.setColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawCircle(this.cx, this.cy, this.radius, this.paint);
	}

	public void intializeView(int color, float x, float y)
	{
		// A new Paint replaces the gray one from the constructor, this time with dithering and
		// anti-aliasing.
		paint = new Paint();
		paint.setColor(color);
		paint.setDither(true);
		paint.setAntiAlias(true);
		this.cx = x;
		this.cy = y;
		invalidate();
	}
	public void intializeView(int color, float x, float y, boolean status)
	{
		paint = new Paint();
		paint.setColor(color);
		paint.setDither(true);
		paint.setAntiAlias(true);
		this.cx = x;
		this.cy = y;
		invalidate();
	}

	public void scaleMe(float radius)
	{
		this.radius = radius;
		invalidate();
	}

}

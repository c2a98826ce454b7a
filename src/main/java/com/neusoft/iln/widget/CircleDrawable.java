/*
 * Draws a filled, anti-aliased circle of a fixed radius, centred on whatever canvas it is drawn
 * into, using its own Paint rather than the shape's. The color and radius come from the
 * constructor, with a radius of 28 when only a color is given. setAlpha changes that same Paint,
 * so it affects every later draw.
 */
package com.neusoft.iln.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class CircleDrawable extends ShapeDrawable {
	private int period = 1000;
	private int step = 10;
	private int radius;
	private Paint paint;
	private Point center;

	/** 构造 */
	public CircleDrawable(int color, int radius) {
		this.radius = radius;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		setShape(new OvalShape());
	}

	public CircleDrawable(int color) {
		this(color,28);
	}

	@Override
	public void draw(Canvas canvas) {

		if (center != null) {
			center = new Point(radius, radius);

			drawDot(canvas);
		} else {
			drawDot(canvas);
		}
	}

	private void drawDot(Canvas canvas) {
		// The centre comes from the canvas size, not the drawable bounds; for example, a 100x60
		// canvas puts it at (50, 30).
		canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, paint);
	}

	@Override
	public Paint getPaint() {
		return paint;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public int getOpacity() {
		return paint.getAlpha();
	}
}

/*
 * Shows an image clipped to a circle inside a colored border, with an outer ring that grows while
 * the button is pressed. The status value (0 to 2) chooses a normal color and a slightly brighter
 * pressed color. setPressed swaps the press paint's color and runs an ObjectAnimator on the
 * animationFrame property, whose setter stores the frame and invalidates. onSizeChanged works out
 * the center and radii that onDraw and setImageBitmap need, so a bitmap given before the first
 * size pass is held and applied once the view has a size.
 */
package com.neusoft.iln.widget;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.neusoft.iln.R;

public class CircularImageButton extends ImageView {

	/**
	 * 绘制中心区域
	 */
	private Paint centerPaint;
	/**
	 * 绘制状态
	 */
	Paint pressPaint;
	/**
	 * 绘制外环
	 */
	Paint ringPaint;
	/**
	 * 中心区域的半径
	 */
	private int innerRadius;
	/**
	 * 控件的半径
	 */
	private int outerRadius;
	/**
	 * 控件的中心点
	 */
	private int centerX;
	private int centerY;
	/**
	 * 控件默认颜色
	 */
	private int normalColor;
	/**
	 * 选中颜色
	 */
	private int pressedColor;
	/**
	 * 外环宽度
	 */
	private int ringWidth = 10;
	/**
	 * 边框宽度
	 */
	private int borderWidth = 6;
	/**
	 * 动画时长
	 */
	private int animationDuration = 300;
	/**
	 * 状态
	 */
	private int status;

	/**
	 * Animates the property named "animationFrame" through getAnimationFrame and
	 * setAnimationFrame, so those public methods must keep their names.
	 */
	private ObjectAnimator animator;
	/**
	 * The current animation frame for the ring animation. This frame goes:
	 * <ul>
	 * <li>current frame -&gt; ringWidth when the button is pressed
	 * <li>ringWidth -&gt; 0 when the button is released
	 * </ul>
	 */
	private float animationFrame;

	/**
	 * Holds a bitmap until innerRadius is large enough, and is cleared once the bitmap is applied.
	 */
	private Bitmap pendingBitmap;

	public CircularImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public CircularImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		setFocusable(true);

		setScaleType(ScaleType.CENTER_INSIDE);
		setClickable(true);

		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setStyle(Paint.Style.FILL);
		centerPaint.setColor(Color.WHITE);

		pressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pressPaint.setStyle(Paint.Style.FILL);

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.FILL);
		ringWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

		normalColor = Color.GRAY;
		if (attrs != null && context != null) {
			TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircularImageButton);

			// Default status is 0, if none specified.
			status = arr.getInt(1, 0);
			// When attributes are present, this replaces the 4 dp set above with the styleable
			// dimension, which falls back to 4 raw pixels rather than 4 dp.
			ringWidth = (int) arr.getDimension(0, 4);
			arr.recycle();
		}
		setStatus(status);
		// Created with a range of 0 to 0. expandRing and shrinkRing set the real range before each
		// start.
		animator = ObjectAnimator.ofFloat(this, "animationFrame", 0, 0);
		animator.setDuration(animationDuration);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);

		// change the background color to show the clicked state.
		if (pressPaint != null) {
			pressPaint.setColor(pressed ? pressedColor : normalColor);
		}

		// Pressing grows the ring from its current frame, so a quick re-press carries on from
		// wherever the shrink had reached.
		if (pressed) {
			expandRing();

		} else {
			shrinkRing();
		}

	}

	private void shrinkRing() {
		// Releasing always shrinks from the full ringWidth down to 0.
		animator.setFloatValues(ringWidth, 0);

		animator.start();
	}

	private void expandRing() {
		animator.setFloatValues(animationFrame, ringWidth);

		animator.start();

	}

	/**
	 * Layers go from back to front: the ring, a disc in the press color, then a white disc 2 px
	 * smaller that leaves a 2 px band of that color. ImageView then draws the image on top. At
	 * full press the ring radius is outerRadius + ringWidth, which is half the smaller side.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(centerX, centerY, outerRadius + animationFrame, ringPaint);
		canvas.drawCircle(centerX, centerY, innerRadius, pressPaint);
		canvas.drawCircle(centerX, centerY, innerRadius - 2, centerPaint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = h / 2;
		// For a 100 × 100 view with ringWidth 10, outerRadius is 40 and innerRadius is 34, which
		// leaves room for the ring to grow to 50.
		outerRadius = (Math.min(w, h) / 2) - ringWidth;
		innerRadius = outerRadius - borderWidth;
		// A held bitmap is applied once the target side, innerRadius*2 - 8, is positive.
		if (pendingBitmap != null && (innerRadius*2)-8 > 0) {
			Bitmap pending = pendingBitmap;
			pendingBitmap = null;
			setImageBitmap(pending);
		}
	}

	/**
	 * An unknown status keeps the previous colors. Each pressed color adds 10 to red, green and
	 * blue, capped at 255, so 0xFFDFDFDF becomes 0xFFE9E9E9 and 0xFFFBC60E becomes 0xFFFFD018.
	 */
	public void setStatus(int status) {
		this.status = status;

		switch (this.status) {
		case 0:
			normalColor = 0xFFDFDFDF;
			pressedColor = brightenColor(normalColor, 10);
			break;
		case 1:
			normalColor = 0xFFFBC60E;
			pressedColor = brightenColor(normalColor, 10);
			break;
		case 2:
			normalColor = 0xFF20CE03;
			pressedColor = brightenColor(normalColor, 10);
			break;
		}
		animateColor(normalColor);
	}

	/**
	 * Sets up the color animation when the status of the circle changes.
	 * 
	 * @param color
	 *            new color to transition to
	 */
	private void animateColor(int color) {
		// The update listener receives each interpolated ARGB value over 3 seconds whenever
		// animationDuration is non-zero.
		ValueAnimator colorFader = ValueAnimator.ofObject(new ArgbEvaluator(), normalColor, color);
		colorFader.addUpdateListener(new AnimationUpdateListener(this));
		if (animationDuration != 0) {
			colorFader.setDuration(3000);
		}
		colorFader.start();
	}

	public float getAnimationFrame() {
		return animationFrame;
	}

	/**
	 * Sets the current animation frame and redraws the button.
	 * 
	 * @param frame
	 *            The new animation frame.
	 */
	public void setAnimationFrame(float frame) {
		animationFrame = frame;
		invalidate();
	}

	private int brightenColor(int color, int amount) {
		return Color.argb(Math.min(255, Color.alpha(color)), Math.min(255, Color.red(color) + amount),
				Math.min(255, Color.green(color) + amount), Math.min(255, Color.blue(color) + amount));
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		
		// Needs innerRadius from onSizeChanged. With innerRadius 34 the image is 60x60; before
		// sizing the bitmap is kept and applied in onSizeChanged.
		if ((innerRadius*2)-8 <= 0) {
			pendingBitmap = bm;
			return;
		}
		pendingBitmap = null;
		Bitmap b = createCircleBitmap(bm, (innerRadius*2)-8, (innerRadius*2)-8);
		
		super.setImageBitmap(b);
	}

	/**
	 * 创建圆形图片
	 */
	public Bitmap createCircleBitmap(Bitmap b, int width, int height) {
		// Scales the source to the target size and paints an opaque round rect with corner radii
		// of half the size, which is a circle when the size is square. The image is then drawn
		// with SRC_IN so only pixels inside that shape remain, and the rest of the ARGB_8888
		// bitmap stays transparent.
		b = scaleBitmap(b, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		final Paint paint = new Paint();
		final RectF rectF = new RectF(0, 0, width, height);

		paint.setAntiAlias(true);
		canvas.drawRoundRect(rectF, width / 2, height / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(b, null, rectF, paint);

		return bitmap;
	}

	/**
	 * 放大缩小图片
	 * 
	 * @param bitmap
	 * @param w
	 * @param h
	 * @return
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
		// Width and height scale separately, so the aspect ratio is not kept: 120 × 80 into 60 ×
		// 60 uses factors 0.5 and 0.75, with filtering on.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		return newbmp;
	}

}

/*
 * Draws an icon clipped to a circle, picks a status color from a status value of 0 to 2, and
 * tracks a press/drag state during touches. Attribute parsing in the constructors creates the
 * paint and icon that onDraw uses, and onMeasure stores the center and radius that the circle mask
 * needs. The touch state goes to 1 on press and to 2 once the finger moves past the touch slop. A
 * drag returns to 0 on release, and an outside touch also resets it to 0. Every event is still
 * passed on to TextView for click handling.
 */
package com.neusoft.iln.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.neusoft.iln.R;

/**
 * Circle button that draws only its icon; text can be set, but will not be
 * shown.
 */
public class CircleButton extends TextView {

  /**
   * Set only from the first styleable attribute, in the same branch that creates paint and
   * xfermode, so a non-null icon means both of those exist as well.
   */
  private Drawable icon;
  private Paint paint;
  private PorterDuffXfermode xfermode;

  private float downX;
  private float touchSlop;

  /**
   * Touch phase set in onTouchEvent: 0 idle, 1 pressed, 2 dragged past touchSlop.
   */
  private int state;
  private int radius;
  private int statusColor;
  private int circleRadius;
  private int status;
  private int centerX;
  private int centerY;

  private Context context;

  private int borderWidth;

  public CircleButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.initAttributes(attrs);
  }

  public CircleButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    this.initAttributes(attrs);
  }

  /**
   * Reads styleable values only when both attrs and context are non-null. A view built without
   * attributes keeps a null paint, a null icon and status 0.
   */
  private void initAttributes(AttributeSet attrs) {
    if (attrs != null && context != null) {

      this.paint = new Paint();
      this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
      TypedArray arr = context.obtainStyledAttributes(attrs,
          R.styleable.CircleButton);
      if (arr != null) {

        // Default radius is 100, if none is specified for view.
        radius = (int) arr.getFloat(2, 100);

        // Default border width is 20, if none specified for view.
        borderWidth = (int) arr.getFloat(1,
            20);

        // Default status is 0, if none specified.
        status = arr.getInt(3, 0);

        // The bounds use the drawable's intrinsic size, and the callback lets the drawable ask
        // this view to redraw.
        icon = arr.getDrawable(0);
        if (icon != null) {
          icon.setBounds(0, 0, icon.getIntrinsicWidth(),
              icon.getIntrinsicHeight());
          icon.setCallback(this);
        }

        // Set status color given our status value.
        setStatus(status);

        // Request a new layout pass.
        requestLayout();
      }
    }

    // Set up slop for touch-initiated motion detection.
    this.touchSlop = ViewConfiguration.get(this.getContext())
        .getScaledTouchSlop();

    CircleDrawable defaultBackground = new CircleDrawable(Color.GRAY);

    // Pressed background is a translucent gray.
    CircleDrawable defaulPressed = new CircleDrawable(Color.GRAY);
    defaulPressed.setAlpha(100);

    this.setClickable(true);

  }

  /**
   * A status other than 0, 1 or 2 is stored, but statusColor keeps its previous value.
   */
  public void setStatus(int status) {
    this.status = status;

    // Match status value to color.
    switch (this.status) {
      case 0:
        this.statusColor = Color.GRAY;
        break;
      case 1:
        this.statusColor = Color.YELLOW;
        break;
      case 2:
        this.statusColor = Color.GREEN;
        break;
    }
  }

  public int getStatus() {
    return this.status;
  }

  public int getStatusColor() {
    return this.statusColor;
  }

  /**
   * Sets a fixed 56×56 size first, so both centers come out as 28 and circleRadius is half the
   * smaller side, also 28. super.onMeasure runs last and records TextView's own measurement, so
   * getWidth() may differ from the 56 used here.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int mD = 56;
    this.setMeasuredDimension(mD, mD);
    this.centerX = this.getMeasuredWidth() / 2;
    this.centerY = this.getMeasuredHeight() / 2;

    if (this.getMeasuredWidth() >= this.getMeasuredHeight()) {
      this.circleRadius = this.getMeasuredHeight() / 2;
    } else {
      this.circleRadius = this.getMeasuredWidth() / 2;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  protected void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  /**
   * Masks the icon to a circle. An offscreen layer gets an opaque circle in the paint's default
   * color, then the bitmap is drawn with SRC_IN so only pixels inside the circle survive.
   * TextView's onDraw is not called, so any text that was set is not painted.
   */
  protected void onDraw(final Canvas canvas) {

    int layer;
    Bitmap iconBmp;

    canvas.save();

    if (this.icon != null) {
      iconBmp = extractBitmap(this.icon);
      // Recycled bitmaps can't be drawn, so they are skipped, just like drawables that yield no
      // bitmap.
      if (iconBmp != null && !iconBmp.isRecycled()) {
        layer = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(),
            this.paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, this.paint);
        this.paint.setXfermode(this.xfermode);
        // The bitmap is drawn at its own size from the top-left corner, not scaled to the view.
        canvas.drawBitmap(iconBmp, 0, 0, this.paint);
        // Cleared at once so the next frame's circle is drawn normally rather than with SRC_IN.
        this.paint.setXfermode(null);
        canvas.restoreToCount(layer);
      }

    }

    canvas.restore();
  }

  /**
   * Returns the Bitmap behind a drawable, descending into the current child of a container such as
   * a state list. Any other drawable type yields null, and then onDraw draws nothing.
   */
  private static Bitmap extractBitmap(final Drawable drawable) {

    Bitmap iconBmp = null;

    if (drawable != null) {
      if (drawable instanceof DrawableContainer) {
        iconBmp = extractBitmap(((DrawableContainer) drawable).getCurrent());
      } else if (drawable instanceof BitmapDrawable) {
        iconBmp = ((BitmapDrawable) drawable).getBitmap();
      }
    }

    return iconBmp;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:

        // A disabled button stays in its current state when pressed.
        if (this.isEnabled()) {
          this.state = 1;
          this.startScaleAnimation();
          // Clickable stays set for the whole press and is set again on ACTION_UP.
          this.setClickable(true);
        }
        break;

      case MotionEvent.ACTION_UP:
        this.setClickable(true);

        this.resetState();

        // A drag (state 2) is reset to 0 on release, while state 1 keeps its value.
        switch (this.state) {
          case 2:
            this.state = 0;
            super.onTouchEvent(event);
            return this.isEnabled();
          default:
            super.onTouchEvent(event);
            return this.isEnabled();
        }

      case MotionEvent.ACTION_MOVE:

        switch (this.state) {
          case 1:
            // Only horizontal travel counts. With downX 0 and a slop of 8 px, moving to x = 9
            // marks the touch as a drag.
            if (Math.abs(event.getX() - downX) > this.touchSlop) {
              this.state = 2;
            }
            super.onTouchEvent(event);
            return this.isEnabled();
          default:
            super.onTouchEvent(event);
            return this.isEnabled();
        }
      // Falls through to the shared tail below, which forwards the event to TextView.
      case MotionEvent.ACTION_OUTSIDE:
        this.state = 0;
    }

    super.onTouchEvent(event);

    // Every path reports the event as consumed only while the view is enabled.
    return this.isEnabled();
  }

  private void resetState() {

  }

  private void startScaleAnimation() {
    // Scales X from 0 to 0 and Y from 1 to 1 around the view's center, accelerating over one
    // second.
    ScaleAnimation sa = new ScaleAnimation(0, 0, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
    sa.setDuration(1000);
    sa.setInterpolator(new AccelerateInterpolator());
    sa.start();
  }

}

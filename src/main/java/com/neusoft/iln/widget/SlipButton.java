package com.neusoft.iln.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An on/off switch: a rounded track, green when on and gray when off, with a white knob. A tap
 * flips it; the knob can also be dragged, and it stays on the side where it is let go. Only the
 * user's changes reach the listeners; {@link #setCheck(boolean)} sets the state quietly.
 */
public class SlipButton extends View {

	private static final int COLOR_ON = 0xFF4CAF50;
	private static final int COLOR_OFF = 0xFFBDBDBD;

	private boolean checked = false;
	private boolean dragging = false;
	private float downX;
	/** Knob centre while dragging, from the left edge. */
	private float knobX;
	private int touchSlop;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	private OnSlipChangeListener slipListener;
	private OnSwitchChangedListener switchListener;

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public void setCheck(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setOnSlipChangeListener(OnSlipChangeListener listener) {
		this.slipListener = listener;
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		this.switchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		float radius = height / 2;
		float min = radius;
		float max = getWidth() - radius;
		float x = dragging ? Math.max(min, Math.min(max, knobX)) : (checked ? max : min);
		boolean onSide = dragging ? x > getWidth() / 2f : checked;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(onSide ? COLOR_ON : COLOR_OFF);
		track.set(0, 0, getWidth(), height);
		canvas.drawRoundRect(track, radius, radius, paint);

		paint.setColor(Color.WHITE);
		canvas.drawCircle(x, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			dragging = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				knobX = event.getX();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				boolean newState = event.getX() > getWidth() / 2f;
				if (newState != checked) {
					checked = newState;
					notifyChanged();
				}
				invalidate();
			} else {
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * A tap flips the switch.
	 */
	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		notifyChanged();
		return super.performClick();
	}

	private void notifyChanged() {
		if (slipListener != null) {
			slipListener.onSlipChanged(this, checked);
		}
		if (switchListener != null) {
			switchListener.onSwitchChanged(this, checked);
		}
	}
}

package com.neusoft.iln.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.iln.R;

/**
 * An unread-count badge: white text on a round badge (attribute color, red by default). The user
 * can drag it with a finger; let go farther than a few badge sizes from its place, it disappears
 * and the listener hears of it, otherwise it springs back.
 */
public class DraggableFlagView extends View {

	private String text = "";
	private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF badge = new RectF();
	private float downX, downY;
	private FlagDragListener listener;

	public DraggableFlagView(Context context) {
		this(context, null);
	}

	public DraggableFlagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DraggableFlagView);
		badgePaint.setColor(a.getColor(R.styleable.DraggableFlagView_color, Color.RED));
		a.recycle();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		requestLayout();
		invalidate();
	}

	public String getText() {
		return text;
	}

	public void setOnDraggableFlagViewListener(FlagDragListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int height = (int) (20 * density);
		int width = Math.max(height, (int) (textPaint.measureText(text) + 12 * density));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		badge.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(badge, radius, radius, badgePaint);
		float baseline = radius - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			setTranslationX(event.getRawX() - downX);
			setTranslationY(event.getRawY() - downY);
			return true;
		case MotionEvent.ACTION_UP:
			float distance = (float) Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
			setTranslationX(0);
			setTranslationY(0);
			if (distance > 3 * getHeight()) {
				setVisibility(View.GONE);
				if (listener != null) {
					listener.onFlagViewClosed(this);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setTranslationX(0);
			setTranslationY(0);
			return true;
		}
		return super.onTouchEvent(event);
	}
}

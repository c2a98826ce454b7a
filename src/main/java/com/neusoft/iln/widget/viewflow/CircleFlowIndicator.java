/*
 * ViewFlow pushes its horizontal scroll in through onScrolled, already counted from adapter
 * position 0. onDraw turns that scroll into the filled dot's place by dividing it by the flow's
 * width. Each scroll also makes the row visible and restarts the fade-out task, and onAnimationEnd
 * is where the row goes GONE.
 */
package com.neusoft.iln.widget.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.neusoft.iln.R;

/**
 * A row of dots, one per view of a {@link ViewFlow}: an outlined dot for each view and a filled dot
 * that follows the flow while it scrolls. With a fade-out time set (attribute fadeOut, in
 * milliseconds) the row fades away when the flow has been still that long, and shows again on the
 * next scroll.
 */
public class CircleFlowIndicator extends View implements FlowIndicator, Animation.AnimationListener {

	private float radius;
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentScroll = 0;
	private int flowWidth = 0;
	private FadeOutTask timer;

	/**
	 * Milliseconds of stillness before fading. At 0, the default, no task is ever started and the
	 * row stays shown.
	 */
	int fadeOutTime = 0;
	Animation animation;
	Animation.AnimationListener animationListener = this;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, Color.WHITE);
		int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFF888888);
		// Defaults to 4 dp, e.g. 8 pixels at density 2; the dot spacing and the measured size both
		// derive from it.
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		fadeOutTime = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		a.recycle();

		inactivePaint.setStyle(Paint.Style.STROKE);
		// The outline is one dp thick, so it scales with the screen like the radius.
		inactivePaint.setStrokeWidth(density);
		inactivePaint.setColor(inactiveColor);
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(activeColor);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		resetTimer();
		viewFlow = view;
		// The width is read here and again on every scroll, because the flow may not be laid out
		// yet and may report a width of 0.
		flowWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		setVisibility(View.VISIBLE);
		resetTimer();
		flowWidth = viewFlow.getWidth();
		currentScroll = h;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
	}

	private int getCount() {
		return viewFlow != null && viewFlow.getAdapter() != null ? viewFlow.getAdapter().getCount() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float spacing = 4 * radius;
		// Centres the row: with radius 8, three dots and a width of 200, spacing is 32 and the
		// centres fall at 68, 100 and 132.
		float left = (getWidth() - (count - 1) * spacing) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, radius, inactivePaint);
		}
		// Fractional page, so the filled dot slides between outlines: a scroll of 1620 in a flow
		// 1080 wide gives 1.5, halfway between the second and third dots. A width of 0 pins the
		// dot on the first.
		float position = flowWidth > 0 ? (float) currentScroll / flowWidth : 0;
		canvas.drawCircle(left + position * spacing, cy, radius, activePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height fits one dot plus padding. Width reserves four radii per dot, e.g. 96 pixels for
		// three dots of radius 8, a little more than the 80 they span.
		int wanted = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + getCount() * 4 * radius);
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	/**
	 * Starts the fade-out count again, or starts it when none runs.
	 */
	private void resetTimer() {
		// Either starts a new task or restarts the running one, so steady scrolling keeps pushing
		// the fade back.
		if (fadeOutTime > 0) {
			if (timer == null || !timer.running) {
				timer = new FadeOutTask(this);
				timer.execute();
			} else {
				timer.reset();
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

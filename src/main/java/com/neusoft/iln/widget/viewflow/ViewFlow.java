/*
 * A horizontal strip of adapter views in which child i sits at x = i × width, so scrolling by
 * whole widths moves between screens. While dragging, touches move scrollX directly. On release,
 * snapToScreen starts a Scroller animation, and once it finishes computeScroll commits the move:
 * it shifts currentBufferIndex and currentAdapterIndex together, trims and refills the children,
 * and notifies the indicator and listener. refresh rebuilds everything from currentAdapterIndex
 * and is what setSelection goes through.
 */
package com.neusoft.iln.widget.viewflow;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Shows the views of an adapter side by side, one screen wide each, and swipes between them.
 * Only the current view and up to {@link #sideBuffer} views on either side are kept as children;
 * the others are built when a swipe brings them near. In banner mode the flow moves on to the next
 * view every few seconds and starts over after the last one.
 */
public class ViewFlow extends AdapterView<Adapter> implements Runnable {

	/**
	 * Pixels per second, since velocity is computed in units of 1000 ms; a faster release moves
	 * one screen however short the drag was.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final long BANNER_INTERVAL = 4000;

	/** The children, in adapter order. */
	private LinkedList<View> loadedViews = new LinkedList<View>();
	/** Index of the shown view among the children. */
	int currentBufferIndex;
	/** Adapter position of the shown view. */
	int currentAdapterIndex;
	/**
	 * With 2, at most five children exist, fewer near either end of the adapter.
	 */
	private int sideBuffer = 2;
	Adapter adapter;
	private AdapterDataObserver dataSetObserver;
	LayoutSelectionListener selectionLayoutListener = new LayoutSelectionListener(this);

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private GestureDetector directionDetector;
	private int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private int touchSlop;
	private int maximumVelocity;
	/**
	 * Target child index of a running snap, or INVALID_SCREEN. computeScroll acts on it only after
	 * the Scroller is done.
	 */
	private int nextScreen = INVALID_SCREEN;
	private int lastOrientation = -1;

	private OnViewSwitchListener viewSwitchListener;
	private FlowIndicator indicator;
	private boolean banner = false;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		directionDetector = new GestureDetector(context, new ScrollDirectionListener(this));
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregisters the old adapter's observer so that adapter stops reporting to this flow.
		if (this.adapter != null && dataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			dataSetObserver = new AdapterDataObserver(this);
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
		// Every adapter change starts over at position 0 and rebuilds the children, also when the
		// adapter is null.
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return currentAdapterIndex;
	}

	/**
	 * Shows the view of the given adapter position at once, without scrolling.
	 */
	@Override
	public void setSelection(int position) {
		currentAdapterIndex = position;
		refresh();
		View view = getSelectedView();
		if (view != null) {
			notifySwitched(view);
		}
	}

	public void setOnViewSwitchListener(OnViewSwitchListener listener) {
		this.viewSwitchListener = listener;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	/**
	 * Turns banner mode on or off: when on, the flow moves to the next view by itself.
	 */
	public void setBanner(boolean banner) {
		this.banner = banner;
		// Clears any pending step first, so calling this twice does not run two cycles at once.
		removeCallbacks(this);
		if (banner) {
			postDelayed(this, BANNER_INTERVAL);
		}
	}

	@Override
	public void run() {
		if (!banner) {
			return;
		}
		// A tick that comes during a drag or a running snap is skipped, but the next tick is still
		// posted, so the cycle keeps going while banner mode is on.
		if (adapter != null && adapter.getCount() > 1 && touchState == TOUCH_STATE_REST
				&& scroller.isFinished()) {
			if (currentAdapterIndex < adapter.getCount() - 1) {
				snapToScreen(currentBufferIndex + 1);
			} else {
				// Past the last view, the flow jumps back to position 0 without animating.
				setSelection(0);
			}
		}
		postDelayed(this, BANNER_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending banner step; after reattaching, setBanner(true) must be called again
		// to restart the cycle.
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Rebuilds the children around {@link #currentAdapterIndex}, for example after the adapter's
	 * data changed.
	 */
	void refresh() {
		// Old children are kept aside so the adapter can be handed them back as convertViews.
		ArrayList<View> recycled = new ArrayList<View>(loadedViews);
		loadedViews.clear();
		removeAllViewsInLayout();
		nextScreen = INVALID_SCREEN;
		// Any half-finished snap is abandoned, and nextScreen was cleared above. Without this,
		// computeScroll would shift the indexes of the old children onto the new ones.
		scroller.forceFinished(true);
		currentBufferIndex = 0;
		if (adapter == null || adapter.getCount() == 0) {
			currentAdapterIndex = 0;
			requestLayout();
			return;
		}
		// Clamps a stale position, e.g. 7 with five items becomes 4, and a negative one becomes 0.
		currentAdapterIndex = Math.max(0, Math.min(currentAdapterIndex, adapter.getCount() - 1));
		loadedViews.add(makeAndAddView(currentAdapterIndex, true, recycled));
		fillBuffer(recycled);
		requestLayout();
		// getWidth is 0 before the first layout; onLayout repeats this scroll once sizes are
		// known.
		scrollTo(currentBufferIndex * getWidth(), 0);
	}

	/**
	 * Drops children more than sideBuffer away from the shown one and builds the missing ones.
	 */
	private void fillBuffer(ArrayList<View> recycled) {
		// Example with sideBuffer 2 and ten items: the children hold positions 3 to 7 and a snap
		// moves the index from 2 to 3. The first loop drops position 3. The last loop then adds
		// position 8, reusing the dropped view as its convertView, which leaves positions 4 to 8
		// with index 2.
		while (currentBufferIndex > sideBuffer) {
			View view = loadedViews.removeFirst();
			removeViewInLayout(view);
			recycled.add(view);
			currentBufferIndex--;
		}
		while (loadedViews.size() - 1 - currentBufferIndex > sideBuffer) {
			View view = loadedViews.removeLast();
			removeViewInLayout(view);
			recycled.add(view);
		}
		int firstPosition = currentAdapterIndex - currentBufferIndex;
		// The loop stops at position 0, and the one below at the last position, so near either end
		// fewer than sideBuffer views lie on that side.
		while (currentBufferIndex < sideBuffer && firstPosition > 0) {
			firstPosition--;
			loadedViews.addFirst(makeAndAddView(firstPosition, false, recycled));
			currentBufferIndex++;
		}
		int lastPosition = currentAdapterIndex + loadedViews.size() - 1 - currentBufferIndex;
		while (loadedViews.size() - 1 - currentBufferIndex < sideBuffer
				&& lastPosition < adapter.getCount() - 1) {
			lastPosition++;
			loadedViews.addLast(makeAndAddView(lastPosition, true, recycled));
		}
	}

	private View makeAndAddView(int position, boolean addToEnd, ArrayList<View> recycled) {
		// Takes the oldest recycled view, or null so the adapter inflates a new one.
		View convertView = recycled.isEmpty() ? null : recycled.remove(0);
		View child = adapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Index -1 appends and 0 prepends, which keeps child order equal to loadedViews and to
		// adapter order. The in-layout form adds without requesting a layout; callers request one
		// afterwards.
		addViewInLayout(child, addToEnd ? -1 : 0, params, true);
		return child;
	}

	private void notifySwitched(View view) {
		if (indicator != null) {
			indicator.onSwitched(view, currentAdapterIndex);
		}
		if (viewSwitchListener != null) {
			viewSwitchListener.onSwitched(view, currentAdapterIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Every child gets exactly the flow's width, which the screen arithmetic of snapping and
		// scrolling depends on.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0,
					child.getLayoutParams().height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// An unbounded height takes the tallest child, an exact height is used as given, and an
		// at-most height caps the tallest child.
		int height = heightMode == MeasureSpec.UNSPECIFIED ? maxHeight
				: heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		// Scrolls only while idle, so a layout pass during a drag or snap does not pull the view
		// back to the current screen.
		if (scroller.isFinished() && touchState == TOUCH_STATE_REST) {
			scrollTo(currentBufferIndex * (right - left), 0);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After a rotation the width changes; the shown view is placed again on the next layout.
		if (newConfig.orientation != lastOrientation) {
			lastOrientation = newConfig.orientation;
			getViewTreeObserver().addOnGlobalLayoutListener(selectionLayoutListener);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		handleTouch(event);
		return touchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleTouch(event);
		return true;
	}

	private void handleTouch(MotionEvent event) {
		if (getChildCount() == 0) {
			return;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		// The detector's answer for this event can stop a horizontal drag from starting; it does
		// not end one already running.
		boolean vertical = directionDetector.onTouchEvent(event);
		float x = event.getX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moved left, which scrolls toward later screens.
			int deltaX = (int) (lastMotionX - x);
			if (touchState == TOUCH_STATE_REST && Math.abs(deltaX) > touchSlop && !vertical) {
				touchState = TOUCH_STATE_SCROLLING;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (touchState == TOUCH_STATE_SCROLLING) {
				lastMotionX = x;
				if (deltaX < 0) {
					if (getScrollX() > 0) {
						// Never scrolls left of the first child: at scrollX 30, a move of -50
						// scrolls only by -30.
						scrollBy(Math.max(-getScrollX(), deltaX), 0);
					}
				} else if (deltaX > 0) {
					// Pixels left before the last child's right edge reaches the flow's right
					// edge; the scroll stops there.
					int available = getChildAt(getChildCount() - 1).getRight() - getScrollX()
							- getWidth();
					if (available > 0) {
						scrollBy(Math.min(available, deltaX), 0);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				// Positive velocity is a rightward fling, which goes to the previous screen. The
				// index checks keep a fling from leaving the children.
				if (velocityX > SNAP_VELOCITY && currentBufferIndex > 0) {
					snapToScreen(currentBufferIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && currentBufferIndex < getChildCount() - 1) {
					snapToScreen(currentBufferIndex + 1);
				} else {
					snapToDestination();
				}
			}
			touchState = TOUCH_STATE_REST;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (touchState == TOUCH_STATE_SCROLLING) {
				snapToDestination();
			}
			touchState = TOUCH_STATE_REST;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Adding half a width rounds to the nearest screen: with width 1080, scrollX 1700
			// gives 2240 / 1080 = 2, and scrollX 1500 gives 1.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	private void snapToScreen(int which) {
		which = Math.max(0, Math.min(which, getChildCount() - 1));
		nextScreen = which;
		int delta = which * getWidth() - getScrollX();
		// Two milliseconds per pixel, so a full 1080-pixel screen takes 2160 ms and a short settle
		// is quick.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != INVALID_SCREEN) {
			// Commits the move once the animation ends: both indexes shift by the same amount,
			// e.g. +1 from buffer index 2 to 3. The children are then trimmed and refilled, and
			// the scroll is reset to the new index's screen.
			int moved = nextScreen - currentBufferIndex;
			nextScreen = INVALID_SCREEN;
			if (moved != 0) {
				currentBufferIndex += moved;
				currentAdapterIndex += moved;
				// A fresh list collects the dropped views so fillBuffer can reuse them for the
				// views it builds.
				fillBuffer(new ArrayList<View>());
				requestLayout();
				scrollTo(currentBufferIndex * getWidth(), 0);
				notifySwitched(getSelectedView());
			}
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			// The indicator counts in adapter positions, so the scroll is given from position 0.
			int offset = (currentAdapterIndex - currentBufferIndex) * getWidth();
			indicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}

}

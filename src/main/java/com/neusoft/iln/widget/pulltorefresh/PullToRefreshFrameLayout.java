/*
 * Gives the pull-to-refresh base a plain FrameLayout as its refreshable view. A downward pull may
 * begin only when nothing in a chosen view tree is still scrolled down, which is found by walking
 * the tree; pulling up is never allowed.
 */
package com.neusoft.iln.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that refreshes when pulled down. The content put into it scrolls by itself,
 * so the pull starts only when nothing inside the view group given to {@link #setViewGroup} can
 * scroll further up.
 */
public class PullToRefreshFrameLayout extends PullToRefreshBase<FrameLayout> {

	/**
	 * Root of the tree checked before a pull; while null, the frame itself is checked.
	 */
	private ViewGroup viewGroup;

	public PullToRefreshFrameLayout(Context context) {
		super(context);
	}

	public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
		return new FrameLayout(context);
	}

	public void setViewGroup(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return !canScrollUp(viewGroup != null ? viewGroup : refreshableView);
	}

	/**
	 * Its listener does nothing on pull-up, so the layout never offers it.
	 */
	@Override
	protected boolean isReadyForPullEnd() {
		return false;
	}

	/**
	 * True when the view or any shown view inside it is scrolled away from its top.
	 */
	private boolean canScrollUp(View view) {
		// A hidden or gone view never blocks the pull, and neither does anything under it, even
		// when scrolled.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		// Direction -1 asks about scrolling toward the top. A single scrolled view anywhere below,
		// such as a list moved down inside nested layouts, makes the whole check true and holds
		// the pull back.
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScrollUp(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}

/*
 * Plugs a WUIWebView into the pull-to-refresh base and allows only the downward pull.
 */
package com.neusoft.iln.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.neusoft.iln.widget.WUIWebView;

/**
 * A {@link WUIWebView} that reloads when pulled down from the top of the page.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WUIWebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WUIWebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WUIWebView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A vertical scroll of 0 means the page shows its top, so a pull starts there; even one
		// pixel further down it does not.
		return refreshableView.getScrollY() == 0;
	}

	/**
	 * Its listener does nothing on pull-up, so the page never offers it.
	 */
	@Override
	protected boolean isReadyForPullEnd() {
		return false;
	}
}

package com.neusoft.iln.widget.pulltorefresh;

import android.view.View;

/**
 * Told when the user pulls a {@link PullToRefreshBase} far enough and lets go.
 */
public interface OnRefreshListener<T extends View> {

	/**
	 * Pulled down from the top of the content.
	 */
	void onPullDownToRefresh(PullToRefreshBase<T> refreshView);

	/**
	 * Pulled up from the bottom of the content.
	 */
	void onPullUpToRefresh(PullToRefreshBase<T> refreshView);
}

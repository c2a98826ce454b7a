/*
 * Callback for scroll changes on a WUIScrollView, giving the new and previous offsets.
 */
package com.neusoft.iln.widget;

public interface ScrollListener {
	public void onScrollChanged(WUIScrollView view, int x, int y, int oldx, int oldy);
}

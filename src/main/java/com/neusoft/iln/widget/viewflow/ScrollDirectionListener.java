package com.neusoft.iln.widget.viewflow;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Detect if vertical scrolling is allowed or not.
 */
class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {

	/** The flow. */
	final ViewFlow flow;
	
	/**
	 * Instantiates a new scroll direction listener.
	 * 
	 * @param flow
	 *            the flow
	 */
	ScrollDirectionListener(final ViewFlow flow) {
		this.flow = flow;
	}

    /**
     * Decides if vertical scrolling is allowed or not. Returns true if vertical scroll
     * distance is larger than horizontal one.
     *
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Equal distances count as horizontal. Only vertical movement that is strictly larger
        // returns true.
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            return true;
        }
        return false;
    }
}

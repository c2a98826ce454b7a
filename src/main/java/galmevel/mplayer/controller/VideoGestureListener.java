/*
 * Base gesture handler that insists on a non-null OnSlideListener and holds the player position,
 * which the surface view sets before each touch is processed.
 */
package galmevel.mplayer.controller;

import android.view.GestureDetector;

public abstract class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

	protected OnSlideListener mSlideListener;
	protected int mCurrentTime;
	
	public VideoGestureListener( OnSlideListener listener ) {
		if ( listener == null ) {
			throw new IllegalArgumentException("the OnSlideListener can not be null");
		}
		this.mSlideListener = listener;
	}
	
	/**
	 * Called on touch up so the next gesture starts from fresh state.
	 */
	public abstract void reset();
	
	public void setCurrentTime(int ctime) {
		this.mCurrentTime = ctime;
	}

}

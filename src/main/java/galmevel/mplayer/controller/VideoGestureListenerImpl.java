/*
 * Turns touch gestures into player controls. A confirmed single tap is forwarded as a click and a
 * double tap as onDoubleClick(true). A mostly vertical drag that starts in the right third of the
 * screen changes music-stream volume, and one that starts in the left third changes window
 * brightness. A mostly horizontal drag counts progress steps. Volume and brightness are read at
 * the first slide of a gesture and changed relative to that start value; reset, called on touch
 * up, clears those captures and the step count.
 */
package galmevel.mplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import galmevel.base.util.Debug;

public class VideoGestureListenerImpl extends VideoGestureListener {

	private static final String TAG = "VideoControlView.MyGestureListener";
	private static final boolean DEBUG = false;

	private Activity mActivity;

	
	/**
	 * -1 means the system volume has not yet been read in this gesture.
	 */
	private int mVolume = -1;
	private float mMaxVolume;
	/**
	 * A negative value means the window brightness has not yet been read in this gesture.
	 */
	private float mBrightness = -1f;
	private int mOffset;

	private float volumenState = 0;
	
	public VideoGestureListenerImpl(Activity activity, OnSlideListener listener) {
		super(listener);
		if (activity == null) {
			throw new IllegalArgumentException("activity is null");
		}
		mActivity = activity;
	}

	/**
	 * Returning true claims the touch, so the detector keeps receiving the moves it needs for
	 * scroll and tap detection.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	 // 绑定单击事件
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if ( this.mSlideListener != null ) {
        	mSlideListener.onClick();
        }
        return true;
    }

	@Override
	public boolean onDoubleTap( MotionEvent e ) {
		Debug.i("onDoubleTap");
		mSlideListener.onDoubleClick(true);
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Scroll events whose vertical step since the last event exceeds 10 px are ignored.
		if (distanceY > 10 || distanceY < -10) {
			return false;
		}
		// Uses raw screen coordinates. deltaY is start minus current Y, so dragging up is
		// positive. deltaX is current minus start X, so dragging right is positive. mOldX holds
		// e2's Y and mOldY holds e2's X.
		float oldX = e1.getRawX();
		float oldY = e1.getRawY();
		float mOldX = e2.getRawY();
		float mOldY = e2.getRawX();
		float deltaY = oldY - mOldX;
		float deltaX = mOldY - oldX;

		// 判定移动方向，以及移动距离

		float y = Math.abs(deltaY / deltaX);
		// A y above 2 with an x below 0.5 means the drag is more than twice as tall as it is wide;
		// the reverse means it is mostly horizontal. 0/0 gives NaN, which fails every comparison,
		// so that event is ignored.
		float x = Math.abs(deltaX / deltaY);

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The zone comes from the start point and uses integer division: on a 1080 px wide screen,
		// volume needs x above 720 and brightness x below 360.
		if (oldX > width / 3 * 2 && y > 2 && x < 0.5) {
			onVolumeSlide(deltaY / height);
			return true;
		} else if (oldX < width / 3 && y > 2 && x < 0.5) {
			onBrightnessSlide(deltaY / height);
			return true;
		} else if (x > 2 && y < 0.5) {
			// Each scroll event moves the count by one step whatever its length, and the direction
			// comes from the total drag since touch down.
			if (deltaX > 0) {
				mOffset++;
			} else if (deltaX <= 0) {
				mOffset--;
			}
			Debug.i( "Progress = " + mOffset);
			if ( this.mSlideListener != null ) {
				this.mSlideListener.onProgressChange(mOffset);
			}
			return true;
		}
		return false;
	}


	private void onVolumeSlide(float percent) {
		AudioManager audiomanage = (AudioManager) mActivity
				.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The volume is read once per gesture, so every later slide applies its percent to the
		// same start level.
		if (mVolume == -1) {
			if ( mVolume < 0 ) {
				mVolume = 0;
			}
			mVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		// percent is the vertical drag as a fraction of screen height. With a maximum of 15, a
		// start of 5 and an upward drag of 20% of the height, index is 3 + 5 = 8, clamped to
		// 0..max.
		int index = (int) (mMaxVolume * percent) + mVolume;
		if (index > mMaxVolume)
			index = (int) mMaxVolume;
		else if (index < 0)
			index = 0;

		

		audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		// The listener gets the unclamped float level, which can fall below 0 or exceed the
		// maximum.
		volumenState = (float) mMaxVolume * percent + mVolume;
		if (this.mSlideListener != null) {
			this.mSlideListener.onVolumeChange(volumenState);
		}
	}

	private void onBrightnessSlide(float percent) {
		// The brightness is captured once per gesture. A non-positive window value, such as the
		// negative value used to follow the system setting, starts the slide from 0.5.
		if (mBrightness < 0) {
			mBrightness = mActivity.getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;
		}
		WindowManager.LayoutParams lpa = mActivity.getWindow()
				.getAttributes();
		// Applied relative to the captured start and kept within 0.01 to 1.0.
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;

		mActivity.getWindow().setAttributes(lpa);
		if (this.mSlideListener != null) {
			this.mSlideListener.onBrightnessChange(lpa.screenBrightness);
		}
	}



	@Override
	public void reset() {
		mBrightness = -1f;
		mVolume = -1;
		mOffset = 0;
	}

}

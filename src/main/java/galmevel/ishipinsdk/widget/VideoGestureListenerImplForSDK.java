/*
 * Maps vertical swipes on the player to system controls. On the right third of the screen a swipe
 * sets the music-stream volume, and on the left third it sets the window's brightness; each change
 * is forwarded to the OnSlideListener for on-screen feedback. Both controls work from a baseline
 * captured at the first swipe plus the total travel from the gesture's start point, and that
 * baseline stays until reset() clears it. Single and double taps are passed on to the slide
 * listener as click events.
 */
package galmevel.ishipinsdk.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import galmevel.base.util.Debug;
import galmevel.mplayer.controller.OnSlideListener;
import galmevel.mplayer.controller.VideoGestureListener;

public class VideoGestureListenerImplForSDK extends VideoGestureListener {

	private Activity activity;
	// 上次的音量
	private int initialVolume = -1;
	// 上次的亮度
	private float initialBrightness = -1;
	// 当前的音量
	private float currentVolume = 0;

	// 最大音量
	private float maxVolume;

	public VideoGestureListenerImplForSDK(Activity activity,
			OnSlideListener slideListener) {
		super(slideListener);
		if (activity == null) {
			throw new IllegalArgumentException("activity is null");
		}
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Debug.i("onDoubleTap");
		mSlideListener.onDoubleClick(true);
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true claims the gesture, so the detector goes on to report the scrolls and
		// taps that follow.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		boolean consumed = false;

		// Scroll steps of more than 10 px between two events are ignored, so only steady drags
		// adjust anything.
		if (distanceY > 10.0f || distanceY < -10.0f) {
			return consumed;
		}

		float x = e1.getRawX();
		float y = e1.getRawY();
		float y2 = e2.getRawY();
		float x2 = e2.getRawX();
		// Positive when the finger has moved up from the gesture's start, so upward swipes raise
		// the value.
		float diffY = y - y2;
		float diffX = x2 - x;
		// ratios used to tell a mostly vertical swipe
		float absY = Math.abs(diffY / diffX);
		float absX = Math.abs(diffX / diffY);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = activity.getWindowManager();
		manager.getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels; // 获取分辨率宽度
		int h_screen = dm.heightPixels;

		// (w_screen / 3) << 1 is twice a third of the width: 1080 px gives 720, so only touches
		// starting right of x=720 change volume. absY > 2 and absX < 0.5 both require the drag to
		// be more than twice as tall as it is wide.
		if (x > (w_screen / 3) << 1 && absY > 2 && absX < 0.5) {
			consumed = true;
			float diffValue = diffY / h_screen;
			AudioManager am = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if (initialVolume == -1) {
				if (initialVolume < 0)
					initialVolume = 0;
				initialVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			// Scales the fraction of screen height travelled onto the stream range, then clamps to
			// 0..max. For example, max 15, height 1920 and a 640 px upward drag add (int)5 to a
			// baseline of 4, giving 9.
			int index = (int) (maxVolume * diffValue) + initialVolume;
			if (index > maxVolume) {
				index = (int) maxVolume;
			} else if (index < 0) {
				index = 0;
			}

			am.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

			// The listener gets this unclamped float, so it can see values below 0 or above the
			// maximum.
			currentVolume = (maxVolume * diffValue) + initialVolume;

			if (mSlideListener != null) {
				mSlideListener.onVolumeChange(currentVolume);
			}

		} else if (x < w_screen / 3 && absY > 2 && absX < 0.5) {
			consumed = true;
			float diffValue = diffY / h_screen;
			if (initialBrightness < 0) {
				// A negative window value means no override is set, so both it and 0 start from
				// 0.5.
				initialBrightness = activity.getWindow().getAttributes().screenBrightness;
				if (initialBrightness <= 0) {
					initialBrightness = 0.5f;
				}
				if (initialBrightness < 0.01f) {
					initialBrightness = 0.01f;
				}
			}
			WindowManager.LayoutParams lpa = activity.getWindow()
					.getAttributes();
			// Brightness moves by the fraction of height travelled: baseline 0.5 plus a
			// quarter-height upward drag gives 0.75. The result is kept within 0.01–1, so it never
			// reaches 0.
			lpa.screenBrightness = initialBrightness + diffValue;
			if (lpa.screenBrightness > 1) {
				lpa.screenBrightness = 1;
			} else if (lpa.screenBrightness < 0.01) {
				lpa.screenBrightness = 0.01f;
			}
			activity.getWindow().setAttributes(lpa);
			if (mSlideListener != null) {
				mSlideListener.onBrightnessChange(lpa.screenBrightness);
			}
		}
		return consumed;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (mSlideListener != null) {
			// Confirmed taps arrive only after the double-tap window has passed, so a double tap
			// does not also report a click.
			mSlideListener.onClick();
		}
		return true;
	}


	@Override
	public void reset() {
		this.initialBrightness = -1;
		this.initialVolume = -1;
	}
}

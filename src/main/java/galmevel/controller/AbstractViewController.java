/*
 * Gives each screen controller the activity and Handler it works with. It also declares the four
 * life-cycle callbacks that the owning screen forwards as its own life cycle moves.
 */
package galmevel.controller;

import android.app.Activity;
import android.os.Handler;

/**
 * Base of a screen's view controller: it holds the screen and the screen's handler, and follows
 * the screen's life cycle.
 */
public abstract class AbstractViewController {

	protected Activity mActivity;
	protected Handler mHandler;

	public AbstractViewController(Activity activity, Handler handler) {
		this.mActivity = activity;
		this.mHandler = handler;
	}

	public abstract void onCreate();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onDestroy();
}

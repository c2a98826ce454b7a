package com.neusoft.iln.widget.viewflow;

import android.view.View;

/**
 * View switch listener. 
 *
 */
public interface OnViewSwitchListener {

	/**
	 * The event when view change.
	 * 
	 * @param view the view.
	 * @param position the position
	 */
	void onSwitched(View view, int position);


}

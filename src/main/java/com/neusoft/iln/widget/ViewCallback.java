/*
 * Callback that receives a View to act on.
 */
package com.neusoft.iln.widget;

import android.view.View;

public interface ViewCallback {
	void onView(View view);
}

package com.neusoft.iln.widget;

import android.view.View;

/**
 * Told when the user turns a {@link SlipButton} on or off.
 */
public interface OnSlipChangeListener {
	void onSlipChanged(View view, boolean checked);
}

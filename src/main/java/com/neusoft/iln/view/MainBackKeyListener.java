/*
 * Key listener for a MainAct dialog that consumes Back key events whose repeat count is zero and
 * returns false for any other key, leaving it to the dialog.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MainBackKeyListener implements DialogInterface.OnKeyListener {

	final MainAct activity;

	MainBackKeyListener(MainAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
	}

}

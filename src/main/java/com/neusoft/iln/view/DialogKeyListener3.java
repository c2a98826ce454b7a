/*
 * Key listener for the progress dialog that consumes no key: onKey returns false for every key,
 * back included, so the dialog's default key handling still runs.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener3 implements DialogInterface.OnKeyListener {
	final BaseActivity activity;
	
	DialogKeyListener3(BaseActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { 
		} 
		return false;
	}

}

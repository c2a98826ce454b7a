/*
 * Key listener for a guest-screen dialog that returns false for every key, so each key event
 * continues to the dialog's default handling.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 键盘按下响应
 * 
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {

	// 控制Activity
	final GuestAct activity;

	/**
	 * 构造方法
	 */
	DialogKeyListener(GuestAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		}
		return false;
	}
}

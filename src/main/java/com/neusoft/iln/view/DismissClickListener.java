/*
 * Dialog button handler for MainAct that closes the dialog it belongs to, whichever button was
 * pressed.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final MainAct activity;

	DismissClickListener(MainAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

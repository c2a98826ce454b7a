/*
 * Dialog click handler that logs the user out through the owning account screen, whichever button
 * was pressed.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;

class AccountDialogClickListener implements
		DialogInterface.OnClickListener {
	final AccountManagerAct activity;

	AccountDialogClickListener(AccountManagerAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logout();
	}
}

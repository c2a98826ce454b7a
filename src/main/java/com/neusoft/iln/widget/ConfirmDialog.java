package com.neusoft.iln.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog: a title, a message or a custom view, and up to three buttons. A tap
 * outside does not close it.
 */
public class ConfirmDialog extends AlertDialog {

	public ConfirmDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}
}

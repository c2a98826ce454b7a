package com.neusoft.iln.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's confirm dialogs. Callers fill title, message and buttons on the
 * {@link ConfirmDialog} that {@link #create()} returns.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

	private Context context;

	private DialogInterface.OnKeyListener backKeyListener;

	public AlertDialogBuilder(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Key listener given to every dialog created afterwards, for example to keep Back from closing
	 * it.
	 */
	public void setBackKeyListener(DialogInterface.OnKeyListener listener) {
		this.backKeyListener = listener;
	}

	@Override
	public AlertDialog create() {
		ConfirmDialog dialog = new ConfirmDialog(context);
		if (backKeyListener != null) {
			dialog.setOnKeyListener(backKeyListener);
		}
		return dialog;
	}
}

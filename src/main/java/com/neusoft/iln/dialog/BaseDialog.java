/*
 * Abstract base for dialogs with the R.style.dialog theme; subclasses also handle their own view
 * clicks.
 */
package com.neusoft.iln.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.neusoft.iln.R;

/**
 * 对话框基类
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	public BaseDialog(Context context) {
		super(context, R.style.dialog);
	}
}

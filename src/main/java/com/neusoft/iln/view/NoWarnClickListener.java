package com.neusoft.iln.view;

import android.content.DialogInterface;

import com.neusoft.iln.App;
import com.neusoft.iln.util.PrefUtil;

class NoWarnClickListener implements DialogInterface.OnClickListener {

	final MainAct activity;

	NoWarnClickListener(MainAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dialog button handler that stores version_no_warn as true through PrefUtil, recording
		// the user's choice to stop the version warning.
		PrefUtil.putBoolean2(App.getInstance(), "version_no_warn", true);
	}
}

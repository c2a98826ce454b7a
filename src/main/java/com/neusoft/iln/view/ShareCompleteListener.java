/*
 * Share callback that shows the share-completed toast on the activity web screen whenever any
 * platform reports completion. It sends no follow-up request, and errors and cancels do nothing.
 */
package com.neusoft.iln.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.neusoft.iln.R;

import java.util.HashMap;

class ShareCompleteListener implements PlatformActionListener {
	final ActivityWebAct activity;

	ShareCompleteListener(ActivityWebAct activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable arg2) {

	}

	@Override
	public void onComplete(Platform platform, int arg1,
			HashMap<String, Object> arg2) {
		activity.showToast(activity.getResources().getString(R.string.activity_share_completed));
	}

	@Override
	public void onCancel(Platform platform, int arg1) {

	}
}

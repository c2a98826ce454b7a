/*
 * Share callback for the activity web screen. A completed share to the WechatMoments platform
 * sends the screen's cached request, and any other completed share shows the share-completed
 * toast. Errors and cancels are ignored.
 */
package com.neusoft.iln.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.neusoft.iln.R;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
	final ActivityWebAct activity;

	ShareActionListener(ActivityWebAct activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable arg2) {

	}

	@Override
	public void onComplete(Platform platform, int arg1,
			HashMap<String, Object> arg2) {
		if (platform.getName().equals("WechatMoments")) {
			activity.sendCachedRequest();
		} else
			activity.showToast(activity.getResources().getString(R.string.activity_share_completed));
	}

	@Override
	public void onCancel(Platform platform, int arg1) {

	}
}

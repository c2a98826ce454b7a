/*
 * Timer tick that animates the flow progress bar. Each run adds one percent of the total in extra8
 * to the fragment's progress and posts message 10 with the new value. Once the target from extra7
 * is reached, it posts message 20 with that target instead.
 */
package com.neusoft.iln.view;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final FlowFragment fragment;

	ProgressTimerTask(FlowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Nothing happens when userInfo is missing or extra8 is null, empty or "0".
		if (fragment.userInfo == null
				|| fragment.userInfo.getExtra8() == null
				|| fragment.userInfo.getExtra8().equals("")
				|| fragment.userInfo.getExtra8().equals("0")) {

		} else {
			int total = Integer.valueOf(fragment.userInfo.getExtra8());
			// advance by 1% of the total until the used amount is reached
			fragment.progress += total / 100;
			// Example: with extra8 "500" and extra7 "120", the step is 5 and the target is
			// (int)(500*120/500) = 120. Values 5 to 115 post message 10; at 120 the check fails
			// and message 20 carries 120.
			if (fragment.progress < Integer.valueOf((int) (total
					* Float.valueOf(fragment.userInfo.getExtra7())
					/ Float.valueOf(fragment.userInfo.getExtra8())))) {
				Message msg = new Message();
				msg.arg1 = fragment.progress;
				msg.what = 10;
				fragment.progressHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 20;
				msg.arg1 = Integer.valueOf((int) (total
						* Float.valueOf(fragment.userInfo.getExtra7())
						/ Float.valueOf(fragment.userInfo.getExtra8())));
				fragment.progressHandler.sendMessage(msg);
			}
		}
	}
}

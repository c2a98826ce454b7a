/*
 * Timer tick that posts the current countdown value to the login screen's handler as the message
 * code, then decrements it; the first tick after a reset sends 60 and leaves 59.
 */
package com.neusoft.iln.view;

import java.util.TimerTask;

/**
 * 获取验证码倒计时任务
 */
class LoginCountdownTask extends TimerTask {

	final LoginAct activity;

	LoginCountdownTask(LoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.codeHandler.sendEmptyMessage(activity.countDownNum);
		activity.countDownNum--;
	}

}

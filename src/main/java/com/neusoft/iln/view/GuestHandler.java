/*
 * Handles guest-screen messages. Code 100 shows the network-error toast and re-enables submit.
 * Code 2013 dismisses progress, toasts and finishes the top activity. Code 2014 dismisses
 * progress, toasts failure and re-enables submit. Any other code is ignored.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.util.ToastUtil;

class GuestHandler extends Handler {

	// 控制Activity
	final GuestAct activity;

	/**
	 * 构造方法
	 */
	GuestHandler(GuestAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 网络不可用
		case 100:
			ToastUtil.showResId(activity, R.string.error_network);
			activity.submitButton.setClickable(true);
			break;
		// 关闭自己
		case 2013:
			activity.dismissProgressDialog();
			ToastUtil.showResId(activity, R.string.str_guest_btn_send);
			AppActivityManager.getInstance().finishTopActivity();
			break;
		case 2014:
			// 解除进度
			activity.dismissProgressDialog();
			ToastUtil.showResId(activity, R.string.str_guest_btn_faild);
			activity.submitButton.setClickable(true);
			break;
		}

	}
}

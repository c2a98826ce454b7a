/*
 * Shows the login code-button countdown, where each dispatched message's what is the seconds left.
 * A positive value relabels the button. Zero or below stops the countdown, resets countDownNum to
 * 60, makes the button clickable again and restores its gray look and label.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

import com.neusoft.iln.R;

/**
 * 消息处理Handler
 * 
 */
class CountdownHandler extends Handler {
	
	final LoginAct activity;

	/**
	 * 构造方法
	 */
	CountdownHandler(LoginAct activity) {
		this.activity = activity;
	}

	@Override
    public void dispatchMessage(Message msg) {
    	super.dispatchMessage(msg);
    	
    	if ( msg.what <= 0){
    		activity.stopCountdown();
    		activity.countDownNum = 60;
    		// 允许重新接受
    		activity.getCodeButton.setClickable(true);
    		activity.getCodeButton.setBackgroundResource(R.drawable.button_login_gray);
    		activity.getCodeButton.setText(activity.getResources().getString(R.string.password_get_vertify));
    		
    	} else {
    		activity.getCodeButton.setText("重新获取  " + msg.what);
    	}
    	
    }
}

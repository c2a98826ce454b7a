/*
 * Drives the player screen's controls during a fade-in animation. When it starts, fluxText gets
 * the guide background, is made visible, and message 21 is posted after 200 ms. When it ends,
 * message 13 is posted after 4 seconds.
 */
package com.neusoft.iln.view;

import android.view.View;
import android.view.animation.Animation;

import com.neusoft.iln.R;

/**
 * 控制UI的渐变
 * 
 */
class ControlsFadeInListener implements Animation.AnimationListener {

// 控制Activity
final CustomPlayerActivity activity;

/**
 * 构造方法
 */
ControlsFadeInListener(CustomPlayerActivity activity) {
	this.activity = activity;
}

@Override
public void onAnimationEnd(Animation animation) {
	// 4秒没有操作，隐藏之
	activity.handler.sendEmptyMessageDelayed(
			13, 4000);
	
}

@Override
public void onAnimationRepeat(Animation animation) {
}

@Override
public void onAnimationStart(Animation animation) {
	activity.fluxText.setBackgroundResource(R.drawable.guide_dst_img);
	activity.fluxText.setVisibility(View.VISIBLE);
	
	activity.handler.sendEmptyMessageDelayed(21, 200);
	
}
}

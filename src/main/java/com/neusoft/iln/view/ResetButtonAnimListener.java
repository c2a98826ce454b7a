/*
 * When the reset animation ends, returns the player's progress ring to its idle look: after-load
 * background at alpha 120, orange ring and text colours, text "G", circle hidden and gray progress
 * colour. It also clears fluxText's animation and resets flowChecked.
 */
package com.neusoft.iln.view;

import android.view.animation.Animation;

import com.neusoft.iln.R;

/**
 * 
 * 服务重置动画
 * 
 */
class ResetButtonAnimListener implements Animation.AnimationListener {
// 控制Activity
final CustomPlayerActivity activity;

/**
 * 构造方法
 */
ResetButtonAnimListener(CustomPlayerActivity activity) {
	this.activity = activity;
}

@Override
public void onAnimationEnd(Animation animation) {

	// 填充背景
	activity.progressBar.setBackgroundResource(R.drawable.guide_after_load);
	// 清理其余效果
	activity.fluxText.clearAnimation();
	// 清楚流量数值
	activity.flowChecked = false;

	activity.progressBar.getBackground().setAlpha(120);
	// ui配色恢复
	activity.progressBar.setRoundColor(activity.getResources().getColor(
			R.color.orange_color));
	activity.progressBar.setTextColor(activity.getResources().getColor(
			R.color.orange_color_text));
	activity.progressBar.setText("G");
	activity.progressBar.setCircleShow(false);
	activity.progressBar.setRoundProgressColor(activity.getResources().getColor(
			R.color.guait_progress_gray));
}

@Override
public void onAnimationRepeat(Animation animation) {
}

/**
 * Start and repeat do nothing; all work happens when the animation ends.
 */
@Override
public void onAnimationStart(Animation animation) {


}
}

/*
 * Portrait "half-screen" video player on the SDK's DPlayerActivity. It sets a layout with a bottom
 * tool area, hides that area in landscape, and swaps orientation when the player mode changes or
 * when Back is pressed in landscape.
 */
package com.neusoft.iln.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.neusoft.iln.R;

import galmevel.ishipinsdk.DPlayerActivity;

public class ExtendedPlayerActivity extends DPlayerActivity {

	@Override
	protected void onActivityCreate() { //需要重写的方法
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/**
		 * 设置全屏模式为半屏播放模式，即竖屏模式下播放
		 */
		setContentView(R.layout.player_demo);//设置Contentview
		// With isHalfScreenMode true, onBackPressed rotates back to portrait instead of leaving.
		isHalfScreenMode = true;
		isShowGestureHint = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.
	 * Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Hides player_child_tools in landscape and shows it in portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			/**
			 * 横屏时隐藏底部view
			 */
			// 隐藏底部视图
			findViewById(R.id.player_child_tools).setVisibility(View.GONE);
		} else {
			// 显示底部视图
			findViewById(R.id.player_child_tools).setVisibility(View.VISIBLE);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disable3GDialog(true);

	}

	/**
	 * 播放器模式改变时，回调该方法
	 */
	@Override
	public void onPlayerModeChanged() {
		// Requests the opposite orientation. Any other orientation value leaves the request
		// unchanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onBackPressed() {
		// In landscape, the first Back rotates to portrait through onPlayerModeChanged, and a
		// second Back leaves the screen.
		if (isHalfScreenMode
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			onPlayerModeChanged();
		} else {
			super.onBackPressed();
		}
	}

}

/*
 * Callbacks that ThreeButtonDialog calls after closing, one for each button.
 */
package com.neusoft.iln.dialog;

public interface ThreeButtonListener {
	/**
	 * 确定
	 */
	public void onPositiveClick();
	
	/**
	 * 中立
	 */
	public void onNeutralClick();
	
	/**
	 * 取消
	 */
	public void onNegativeClick();
}

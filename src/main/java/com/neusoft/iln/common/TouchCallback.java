package com.neusoft.iln.common;

import android.view.MotionEvent;

/**
 * 处理手势
 * 
 */
public interface TouchCallback
{

	/**
	 * 设置控件是否可用
	 */
	abstract void setTouchEnabled(boolean enabled);

	/**
	 * 处理手势方法
	 */
	abstract boolean handleTouch(MotionEvent motionevent);
}

package com.neusoft.iln.dialog;

/**
 * 信息监听
 */
public interface MessageListener {
	/**
	 * 确定
	 */
	public void onConfirm();
	
	/**
	 * 取消
	 */
	public void onCancel();
}

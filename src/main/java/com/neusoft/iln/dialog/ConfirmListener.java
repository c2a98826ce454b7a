package com.neusoft.iln.dialog;

/**
 * 信息监听
 */
public interface ConfirmListener {
	/**
	 * 确定
	 */
	public void onConfirm();
	
	/**
	 * 取消
	 */
	public void onCancel();
}

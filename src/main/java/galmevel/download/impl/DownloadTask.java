/*
 * Defines the operations the manager needs from each downloader. The manager sets the listeners
 * and the record before calling start, then polls progress, speed and state and calls pause, start
 * again or cancel. Callbacks reach the manager only through the listeners set here.
 */
package galmevel.download.impl;

import galmevel.download.CompleteListener;
import galmevel.download.ErrorListener;
import galmevel.download.LengthListener;
import galmevel.download.ProgressListener;
import galmevel.download.State;
import galmevel.download.StateListener;

public interface DownloadTask {

	/**
	 * 开启下载任务
	 */
	public void start();

	/**
	 * 设置下载完成监听器
	 **/
	public void setCompleteListener(CompleteListener listener);

	/**
	 * 设置错误监听器
	 **/
	public void setErrorListener(ErrorListener listener);

	/**
	 * 设置下载进度监听器
	 **/
	public void setProgressListener(ProgressListener listener);

	/**
	 * 设置状态改变监听器
	 **/
	public void setStateListener(StateListener listener);

	/**
	 * 设置获取文件大小及已下载大小监听器
	 **/
	public void setDownloadListener(LengthListener listener);

	/**
	 * 设置任务的下载记录
	 **/
	public void setRecord(DownloadRecord record);

	/**
	 * 暂停任务
	 */
	public void pause();

	/**
	 * 返回下载进度
	 */
	public int getProgress();

	/**
	 * 返回下载速度
	 */
	public long getSpeed();

	/**
	 * 返回当前状态
	 */
	public State getState();

	/**
	 * 中断下载过程
	 */
	public void cancel();
}

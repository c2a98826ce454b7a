/*
 * Callback interface that reports through a boolean whether pausing succeeded.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnPauseListener {
	
	void OnPause(boolean paused);

}

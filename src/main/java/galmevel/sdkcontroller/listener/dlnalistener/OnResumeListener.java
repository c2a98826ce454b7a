/*
 * Callback interface that reports through a boolean whether resuming succeeded.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnResumeListener {
	
	void onResume(boolean resumeSuccess);

}

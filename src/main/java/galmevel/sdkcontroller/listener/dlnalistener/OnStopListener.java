/*
 * Callback interface that reports through a boolean whether stopping succeeded.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnStopListener {
	
	void onStop(boolean stopSuccess);

}

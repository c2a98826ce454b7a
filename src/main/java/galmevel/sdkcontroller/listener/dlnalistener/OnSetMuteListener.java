/*
 * Callback interface that reports through a boolean whether setting mute succeeded.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnSetMuteListener {
	
	void onSetMute(boolean setMuteSuccess);

}

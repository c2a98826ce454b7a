/*
 * Callback interface that reports through a boolean whether setting volume succeeded.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnSetVoiceListener {
	
	void onSetVoice(boolean setVolumeSuccess);

}

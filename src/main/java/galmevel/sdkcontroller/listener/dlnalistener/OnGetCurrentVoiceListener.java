package galmevel.sdkcontroller.listener.dlnalistener;

/**
 * Callback interface that receives a current volume as an int.
 */
public interface OnGetCurrentVoiceListener {
	
	void currentVoice(int currentVolume);

}

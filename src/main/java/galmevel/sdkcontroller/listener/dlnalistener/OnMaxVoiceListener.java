/*
 * Callback interface that receives a maximum volume as an int.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnMaxVoiceListener {
	
	void maxVoice(int maxVolume);

}

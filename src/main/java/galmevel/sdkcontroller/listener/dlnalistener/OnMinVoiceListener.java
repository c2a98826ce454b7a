/*
 * Callback interface that receives a minimum volume as an int.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnMinVoiceListener {
	
	void minVoice(int minVolume);
}

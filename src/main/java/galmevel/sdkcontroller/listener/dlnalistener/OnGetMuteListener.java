/*
 * Callback interface that receives a mute state as a String.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnGetMuteListener {
	
	void mute(String mute);

}

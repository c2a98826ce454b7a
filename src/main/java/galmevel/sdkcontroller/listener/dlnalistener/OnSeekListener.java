/*
 * Callback interface that reports through a boolean whether seeking succeeded.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnSeekListener {
	
	void onSeek(boolean seekSuccess);

}

/*
 * Callback interface that receives a media duration as a String.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnGetMediaDurationListener {
	
	void mediaDuration(String duration);
}

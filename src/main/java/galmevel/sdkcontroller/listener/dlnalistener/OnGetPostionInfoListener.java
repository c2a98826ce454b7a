/*
 * Callback interface that receives elapsed track position as a String.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnGetPostionInfoListener {
	
	void positionInfo(String trackElapsed);

}

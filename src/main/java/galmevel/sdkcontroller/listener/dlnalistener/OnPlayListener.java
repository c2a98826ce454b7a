/*
 * Callback interface that reports through a boolean whether playing succeeded.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

public interface OnPlayListener {

	void OnPlay(boolean playSuccess);

}

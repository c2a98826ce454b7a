/*
 * Callback interface that receives one series' history items as a raw ArrayList.
 */
package galmevel.sdkcontroller.listener.playhistory;

import java.util.ArrayList;

public interface OnGetOneSeriesItemsListener {
	
	void updateOneSeriesItems(ArrayList oneSeriesItems);

}

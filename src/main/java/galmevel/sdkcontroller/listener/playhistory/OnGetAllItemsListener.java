/*
 * Callback interface that receives all history items as a raw ArrayList.
 */
package galmevel.sdkcontroller.listener.playhistory;

import java.util.ArrayList;

public interface OnGetAllItemsListener {
	
	void updateAllHistoryItems(ArrayList allHistoryItems);

}

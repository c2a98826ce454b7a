/*
 * Callback interface that receives an updated raw ArrayList of downloading entries.
 */
package galmevel.sdkcontroller.listener.download;

import java.util.ArrayList;

public interface DownloadingInfoListener {
	
	void onUpdateDownloadingInfo(ArrayList infos);

}

/*
 * Callback interface that receives an updated raw ArrayList of downloaded entries.
 */
package galmevel.sdkcontroller.listener.download;

import java.util.ArrayList;

public interface DownloadedInfoListener {
	
	void onUpdateDownloadedInfo(ArrayList infos);

}

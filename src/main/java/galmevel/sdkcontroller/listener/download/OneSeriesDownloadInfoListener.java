/*
 * Callback interface that receives one series' downloaded entries as a raw ArrayList.
 */
package galmevel.sdkcontroller.listener.download;

import java.util.ArrayList;

public interface OneSeriesDownloadInfoListener {
	
	void updateOneSeriesInfoListener(ArrayList downloadedInfos);

}

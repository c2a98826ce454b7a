/*
 * Callback interface that receives an updated raw ArrayList of category information.
 */
package galmevel.sdkcontroller.listener.download;

import java.util.ArrayList;

public interface DownloadCategoryInfoListener {
	
	void updateCategoryInfo(ArrayList infos);

}

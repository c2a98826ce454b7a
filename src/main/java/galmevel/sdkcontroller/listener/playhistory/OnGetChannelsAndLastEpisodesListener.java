/*
 * Callback interface that receives channels and last episodes as a raw ArrayList.
 */
package galmevel.sdkcontroller.listener.playhistory;

import java.util.ArrayList;

public interface OnGetChannelsAndLastEpisodesListener {
	
	void updateChanelsAndLastEpisodes(ArrayList allHistoryItems);

}

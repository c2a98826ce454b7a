/*
 * Callback receiving a channel, registered through DownloadManager.addPutOnListener.
 */
package galmevel.download;

import galmevel.base.NewChannel;

public interface PutOnListener {
	public void onChannelAdded(NewChannel channel);
}

/*
 * Callback receiving a channel together with its updated file length value.
 */
package galmevel.download;

import galmevel.base.NewChannel;

public interface LengthListener {
	public void onLengthChanged(NewChannel channel, long fileLength);
}

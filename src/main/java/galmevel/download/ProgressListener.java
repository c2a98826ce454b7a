/*
 * Callback receiving a channel and its current integer progress value.
 */
package galmevel.download;

import galmevel.base.NewChannel;

public interface ProgressListener {
	public void onProgress(NewChannel channel, int progress);
}

/*
 * Callback receiving a channel and the State it has moved to.
 */
package galmevel.download;

import galmevel.base.NewChannel;

public interface StateListener {
	public void onStateChanged(NewChannel channel, State newState);
}

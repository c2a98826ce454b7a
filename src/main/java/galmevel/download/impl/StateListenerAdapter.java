/*
 * Connects the downloader's state callback to DownloadManagerImpl's state listeners, after first
 * publishing the change on the event bus as an INFO event. State changes are not filtered by pause
 * and take no lock, so the change to Pause itself is still reported.
 */
package galmevel.download.impl;

import galmevel.base.NewChannel;
import galmevel.download.State;
import galmevel.download.StateListener;
import galmevel.entity.DownloaderEntity;
import galmevel.eventbus.dispacher.DownloaderEventDispatcher;
import galmevel.eventbus.event.GalmevelEvent.EventType;

import java.util.Iterator;

final class StateListenerAdapter
  implements StateListener
{
  final DownloadManagerImpl manager;

  StateListenerAdapter(DownloadManagerImpl manager)
  {
    this.manager = manager;
  }

  /**
   * Each state change is first posted on the event bus under the state's enum name, then handed to
   * every registered state listener.
   */
  @Override
  public final void onStateChanged(NewChannel channel, State state)
  {
    DownloaderEntity entity= new DownloaderEntity(channel);
    // name() gives the constant's exact identifier; for example, State.Pause becomes "Pause".
    entity.setCurrentState(state.name());
    DownloaderEventDispatcher.getInstance().postDownloadState(entity, EventType.INFO,DownloadManagerImpl.TAG);
    Iterator iterator = manager.stateListeners.iterator();
    while (iterator.hasNext())
    {
      StateListener listener = (StateListener)iterator.next();
      listener.onStateChanged(channel, state);
    }
  }
}

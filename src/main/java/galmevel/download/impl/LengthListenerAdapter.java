/*
 * Connects the downloader's speed callback to DownloadManagerImpl. It looks up the channel's
 * record in the manager's downloading map to check the task state. It then posts a
 * DownloaderEntity that carries the speed through DownloaderEventDispatcher and notifies
 * lengthListeners.
 */
package galmevel.download.impl;

import galmevel.base.NewChannel;
import galmevel.download.LengthListener;
import galmevel.download.State;
import galmevel.entity.DownloaderEntity;
import galmevel.eventbus.dispacher.DownloaderEventDispatcher;

import java.util.Iterator;

final class LengthListenerAdapter
  implements LengthListener
{
  final DownloadManagerImpl manager;

  LengthListenerAdapter(DownloadManagerImpl manager)
  {
    this.manager = manager;
  }

  /**
   * Speed updates are dropped while paused, posted through the progress event with only the speed
   * set, then sent to lengthListeners.
   */
  @Override
  public final void onLengthChanged(NewChannel channel, long speed)
  {
    // The channel must still be in the downloading map with a task attached, because the state
    // check reads both.
    DownloadRecord record = (DownloadRecord)manager.downloadingRecords.get(channel);
    if (record.getTask().getState() == State.Pause) {
      return;
    }
    // Locks the same monitor as progress reporting, so speed and progress deliveries never
    // interleave.
    synchronized (manager.progressListeners)
    {
      // A fresh entity is built for each report, so each event carries only this report's speed.
      DownloaderEntity entity= new DownloaderEntity(channel);
      entity.setDownloadSpeed(speed);
	  DownloaderEventDispatcher.getInstance().postDownloadingChannelProgress(entity,DownloadManagerImpl.TAG);
		
      // The listeners are called with the same channel and speed the downloader gave.
      Iterator iterator = manager.lengthListeners.iterator();
      while (iterator.hasNext())
      {
        LengthListener listener = (LengthListener)iterator.next();
        listener.onLengthChanged(channel, speed);
      }
    }
  }
}

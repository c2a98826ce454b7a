/*
 * Connects the downloader's progress callback to DownloadManagerImpl. After it checks the task
 * state of the record in the downloading map, it posts a DownloaderEntity holding the progress
 * through DownloaderEventDispatcher. It then calls every registered ProgressListener. The
 * progressListeners list also serves as the lock shared with speed reporting.
 */
package galmevel.download.impl;

import galmevel.base.NewChannel;
import galmevel.download.ProgressListener;
import galmevel.download.State;
import galmevel.entity.DownloaderEntity;
import galmevel.eventbus.dispacher.DownloaderEventDispatcher;

import java.util.Iterator;

final class ProgressListenerAdapter
  implements ProgressListener
{
  final DownloadManagerImpl manager;

  ProgressListenerAdapter(DownloadManagerImpl manager)
  {
    this.manager = manager;
  }

  /**
   * Progress reports for a paused task are dropped, so neither the event bus nor listeners see
   * updates after a pause.
   */
  @Override
  public final void onProgress(NewChannel channel, int progress)
  {
    // The channel must still be in the downloading map with a task attached, because the state
    // check reads both.
    DownloadRecord record = (DownloadRecord)manager.downloadingRecords.get(channel);

    if (record.getTask().getState() == State.Pause) {
      return;
    }
    // The event post and listener loop run under the progressListeners lock, so concurrent reports
    // are delivered one at a time.
    synchronized (manager.progressListeners)
    {

      DownloaderEntity entity= new DownloaderEntity(channel);
      // The progress value is passed on as given, with no scaling.
      entity.setDownloadingPositon(progress);
      DownloaderEventDispatcher.getInstance().postDownloadingChannelProgress(entity,DownloadManagerImpl.TAG);
		
      Iterator iterator = manager.progressListeners.iterator();
      while (iterator.hasNext())
      {
        ProgressListener listener = (ProgressListener)iterator.next();
        listener.onProgress(channel, progress);
      }
    }
  }
}

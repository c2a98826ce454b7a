/*
 * Connects the downloader's completion callback to DownloadManagerImpl's bookkeeping. It reads and
 * changes the manager's record maps, channel store and listener list directly, all keyed by
 * NewChannel. Once the bookkeeping is done, it passes the event on to every registered
 * CompleteListener.
 */
package galmevel.download.impl;

import galmevel.base.NewChannel;
import galmevel.download.CompleteListener;
import galmevel.filemanager.FileManager;

import java.util.Iterator;

final class CompleteListenerAdapter
  implements CompleteListener
{
  final DownloadManagerImpl manager;

  CompleteListenerAdapter(DownloadManagerImpl manager)
  {
    this.manager = manager;
  }

  /**
   * On completion the record moves from the downloading map to the finished map and is saved, the
   * channel lists are re-split, then listeners are told.
   */
  @Override
  public final void onResponse(DataHolder holder)
  {
    NewChannel channel = holder.getChannel();
    
    // remove() both looks the record up and detaches it, so a second completion for the same
    // channel takes the early return.
    DownloadRecord record = (DownloadRecord)manager.downloadingRecords.remove(channel);
    // A channel missing from the downloading map is ignored, and no listener hears about it.
    if (record == null) {
      return;
    }

    record.setUpdatedTime(System.currentTimeMillis());
    // Clearing the task removes the finished worker from the record.
    record.setTask(null);

    // The file length is read from disk at the record's local path.
    record.setFileLength(FileManager.getFileManager(manager.context).getFileLength(record.getLocalPath()));
    // Kind 1 marks the record finished, which is how RestoreChannelsTask sorts it on the next
    // load.
    record.setKind(1);
    manager.finishedRecords.put(channel, record);
    new SaveChannelTask(manager.context, manager.channelStore).execute(new DownloadRecord[] { record });

    // Re-splits the stored channels so the manager's downloading and downloaded lists reflect this
    // completion.
    new SplitChannelsTask(manager.channelStore, manager).execute(new Void[0]);

    // Listeners get the original holder, after the record has been moved and the tasks have been
    // started.
    Iterator iterator = manager.completeListeners.iterator();
    while (iterator.hasNext())
    {
      CompleteListener listener = (CompleteListener)iterator.next();
      listener.onResponse(holder);
    }
  }
}

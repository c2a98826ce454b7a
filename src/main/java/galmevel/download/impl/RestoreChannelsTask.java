/*
 * Rebuilds the manager's in-memory download maps from every stored record. Records still
 * downloading get a fresh M3u8 downloader wired to the manager's listeners and go into
 * downloadingRecords, while finished ones go into finishedRecords. Loading runs in the background
 * and wiring runs on the UI thread, after which registered put-on listeners are notified.
 */
package galmevel.download.impl;

import android.os.AsyncTask;

import galmevel.download.PutOnListener;
import galmevel.download.impl.m3u8.M3u8Downloader;
import galmevel.download.store.DownloadStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class RestoreChannelsTask extends AsyncTask<Object, Object, Object>
{
  private WeakReference<DownloadManagerImpl> managerRef;
  private WeakReference<DownloadStore> handlerRef;

  @Override
  protected final Object doInBackground(Object[] params)
  {
    DownloadStore store = handlerRef.get();
    return store == null ? null : store.loadAll();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    ArrayList records = (ArrayList)result;
    DownloadManagerImpl manager = managerRef.get();
    // With a collected manager or a null load, the maps stay untouched and no listener is called.
    if ((manager == null) || (records == null)) return;

    Iterator iterator = records.iterator();
    while (iterator.hasNext())
    {
      DownloadRecord record = (DownloadRecord)iterator.next();
      // kind 0: still downloading, kind 1: finished
      switch (record.getKind())
      {
      // Kinds other than 0 and 1 match no case and are dropped.
      case 0:
        DownloadTask task = new M3u8Downloader(manager.context);

        // Task and record point at each other, so the downloader's callbacks can reach the record.
        record.setTask(task);
        task.setRecord(record);
        task.setCompleteListener(manager.completeListener);
        task.setProgressListener(manager.progressListener);
        task.setStateListener(manager.stateListener);
        task.setErrorListener(manager.errorListener);
        task.setDownloadListener(manager.channelListener);
        // Keyed by channel, so a later record for an equal channel replaces an earlier one.
        manager.downloadingRecords.put(record.getChannel(), record);
        break;
      case 1:
        manager.finishedRecords.put(record.getChannel(), record);
      }

    }

    if (manager.putOnListeners != null)
    {
      Iterator listenerIterator= manager.putOnListeners.iterator();
      while (listenerIterator.hasNext())
      {
        PutOnListener putOnListener = (PutOnListener)listenerIterator.next();
        // Called with null, one notification for the whole restore rather than one per channel.
        putOnListener.onChannelAdded(null);
      }
    }
  }

  RestoreChannelsTask(DownloadManagerImpl manager, DownloadStore store)
  {
    managerRef = new WeakReference(manager);
    handlerRef = new WeakReference(store);
  }
}

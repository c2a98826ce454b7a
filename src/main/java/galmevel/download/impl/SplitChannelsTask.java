/*
 * Loads all records in stored sort order in the background. On the UI thread it splits their
 * channels into local ones, with series id 0, and remote ones that belong to a series. It then
 * replaces the manager's two lists with the result.
 */
package galmevel.download.impl;

import android.os.AsyncTask;

import galmevel.base.NewChannel;
import galmevel.download.store.DownloadStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class SplitChannelsTask extends AsyncTask<Object, Void, Object>
{
  private WeakReference<DownloadManagerImpl> downloadManagerRef;
  private WeakReference<DownloadStore> handlerRef;

  @Override
  protected final Object doInBackground(Object[] params)
  {
    DownloadStore store = handlerRef.get();
    return store == null ? null : store.loadAllSorted();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    ArrayList records = (ArrayList)result;
    DownloadManagerImpl manager = downloadManagerRef.get();
    // With a collected manager or a null load, the manager's existing lists are left as they were.
    if (manager == null || records == null) return;

    // Fresh lists are built and swapped in whole, so the manager never holds a half-filled list.
    ArrayList localChannels = new ArrayList();
    ArrayList remoteChannels = new ArrayList();
    Iterator iterator = records.iterator();
    while (iterator.hasNext())
    {
      DownloadRecord record = (DownloadRecord)iterator.next();
      NewChannel channel = record.getChannel();
      // Records without a channel go into neither list.
      if (channel == null) {
    	  continue;
      }
        // Sorted order is kept within each list, so series ids 0, 5, 0 give two local channels and
        // one remote.
        if (channel.getSeriesID() == 0)localChannels.add(channel); else
        remoteChannels.add(channel);
    }

    manager.localChannels = localChannels;
    manager.remoteChannels = remoteChannels;
  }

  public SplitChannelsTask(DownloadStore store, DownloadManagerImpl manager)
  {
    handlerRef = new WeakReference(store);
    downloadManagerRef = new WeakReference(manager);
  }
}

/*
 * Deletes one channel from the download store on the AsyncTask background thread. The store is
 * held only weakly, so a queued task does not keep it alive.
 */
package galmevel.download.impl;

import android.os.AsyncTask;

import galmevel.base.NewChannel;
import galmevel.download.store.DownloadStore;

import java.lang.ref.WeakReference;

final class ChannelInfoTask extends AsyncTask<NewChannel, Void, Void>
{
  private WeakReference<DownloadStore> handlerRef;

  @Override
  protected final Void doInBackground(NewChannel[] channels)
  {
    // Only the first channel is used, and a null or empty argument array throws.
    if ((channels == null) || (channels.length <= 0)) {
      throw new IllegalArgumentException("info is null or empty");
    }

    NewChannel channel = channels[0];
    // If the store has already been collected, or the channel is null, nothing is deleted.
    DownloadStore store = handlerRef.get();
    if ((channel != null) && (store != null))
      store.deleteChannel(channel);
    return null;
  }

  ChannelInfoTask(DownloadStore store)
  {
    handlerRef = new WeakReference(store);
  }
}

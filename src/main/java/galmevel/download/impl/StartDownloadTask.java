/*
 * Persists a newly started download record in the background through a weakly held store. A
 * missing context or an empty argument array throws, while a collected store or a null record
 * skips the save.
 */
package galmevel.download.impl;

import android.content.Context;
import android.os.AsyncTask;

import galmevel.download.store.DownloadStore;

import java.lang.ref.WeakReference;

final class StartDownloadTask extends AsyncTask<DownloadRecord, Void, Void>
{
  Context context;
  private WeakReference<DownloadStore> handlerRef;

  @Override
  protected final Void doInBackground(DownloadRecord[] records)
  {
    // Checked before the arguments, so a null context is reported even when the arguments are also
    // missing.
    if (context == null) { throw new IllegalStateException("context is null");
    }

    if ((records == null) || (records.length <= 0)) {
      throw new IllegalArgumentException("Channel is null");
    }

    // Only the first record is saved.
    DownloadRecord record = records[0];
    DownloadStore store = handlerRef.get();
    if ((record != null) && (store != null))
      store.save(record);
    return null;
  }

  StartDownloadTask(Context context, DownloadStore store)
  {
    this.context = context;
    handlerRef = new WeakReference(store);
  }
}

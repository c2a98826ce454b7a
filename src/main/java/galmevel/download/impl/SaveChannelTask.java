/*
 * Writes one download record's current state back to the store on a background thread. The store
 * is held through a weak reference, so a pending write does not keep it alive.
 */
package galmevel.download.impl;

import android.content.Context;
import android.os.AsyncTask;

import galmevel.download.store.DownloadStore;

import java.lang.ref.WeakReference;

final class SaveChannelTask extends AsyncTask<DownloadRecord, Void, Void>
{
  private Context context;
  private WeakReference<DownloadStore> handlerRef;

  @Override
  protected final Void doInBackground(DownloadRecord[] records)
  {
    // Only the first record is saved, and a null or empty array throws.
    if ((records == null) || (records.length <= 0)) {
      throw new IllegalArgumentException("info is null or empty");
    }

    DownloadRecord record = records[0];
    DownloadStore store = handlerRef.get();
    // A collected store or a null record turns the call into a silent no-op.
    if ((store != null) && (record != null))
      store.updateRecord(record);
    return null;
  }

  SaveChannelTask(Context context, DownloadStore store)
  {
    this.context = context;
    handlerRef = new WeakReference(store);
  }
}

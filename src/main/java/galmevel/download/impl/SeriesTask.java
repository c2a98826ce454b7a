/*
 * Removes a whole series from the download store by id in the background, holding the store
 * weakly.
 */
package galmevel.download.impl;

import android.os.AsyncTask;

import galmevel.base.Series;
import galmevel.download.store.DownloadStore;

import java.lang.ref.WeakReference;

final class SeriesTask extends AsyncTask<Series , Object, Object>
{
  private WeakReference<DownloadStore> handlerRef;

  @Override
  protected final Object doInBackground(Series[] seriesArray)
  {
    // Only the first series is used, and a null or empty argument array throws
    // IllegalArgumentException.
    if ((seriesArray == null) || (seriesArray.length <= 0)) {
      throw new IllegalArgumentException("info is null or empty");
    }

    Series series = seriesArray[0];
    DownloadStore store = handlerRef.get();
    // Nothing happens when the series is null or the store has already been collected.
    if ((series != null) && (store != null))
      store.deleteSeries(series.getId());
    return null;
  }

  SeriesTask(DownloadStore store)
  {
    handlerRef = new WeakReference(store);
  }
}

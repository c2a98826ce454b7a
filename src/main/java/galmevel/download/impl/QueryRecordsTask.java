/*
 * Loads the stored download records of one series in the background. On the UI thread it turns
 * each record into a DownloaderEntity filled with the manager's live state, progress, speed, file
 * length and update time. It then posts the list on the downloader event bus, tagged with the
 * manager's TAG. Store and manager are held weakly, and the task posts even if they are gone,
 * possibly an empty list or entities without live fields.
 */
package galmevel.download.impl;

import android.os.AsyncTask;

import galmevel.base.NewChannel;
import galmevel.base.Series;
import galmevel.download.store.DownloadStore;
import galmevel.entity.DownloaderEntity;
import galmevel.eventbus.dispacher.DownloaderEventDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class QueryRecordsTask extends AsyncTask<Series, Void, Object>
{
  private WeakReference<DownloadStore> handlerRef;
  private WeakReference<DownloadManagerImpl> downloadManagerRef;

  public QueryRecordsTask(DownloadStore store, DownloadManagerImpl manager)
  {
    handlerRef = new WeakReference(store);
    downloadManagerRef = new WeakReference(manager);
  }

  @Override
  protected final Object doInBackground(Series[] seriesArray)
  {
    // Only the first series is read.
    Series series = seriesArray[0];

    DownloadStore store = handlerRef.get();
    // A series id of 0 counts as no series, giving a null result and so an empty posted list.
    return (store == null) || (series == null) || (series.getId() == 0) ? null : store.loadBySeries(series.getId());
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    // The result is taken to be the list of DownloadRecord returned by loadBySeries.
    ArrayList records = (ArrayList)result;
    DownloadManagerImpl manager = downloadManagerRef.get();
    ArrayList<DownloaderEntity> arrayList = new ArrayList<DownloaderEntity>();
    if (records != null)
    {
      Iterator iterator = records.iterator();
      while (true)
      {
        if (!iterator.hasNext()) break;
        DownloadRecord record = (DownloadRecord)iterator.next();

        NewChannel channel = record.getChannel();
        // Records whose channel has series id 0 belong to no series and are left out.
        if ((channel == null) || (channel.getSeriesID() == 0))
          continue;

        DownloaderEntity entity = new DownloaderEntity(channel);
        entity.setAbsolutePlayPath(record.getLocalPath());
        
        // Without the manager, an entity carries only its channel and local path.
        if (manager != null){
        	entity.setCurrentState(manager.getState(channel).name());
        	entity.setDownloadingPositon(manager.getProgress(channel));
        	entity.setDownloadSpeed(manager.getSpeed(channel));
        	entity.setFileLength(manager.getFileLength(channel));
        	entity.setUpdatedDate(manager.getFileUpdatedTime(channel));
        }
        
        arrayList.add(entity);
      }
    }
    // Posted even when empty, so listeners always get an answer to the query.
    DownloaderEventDispatcher.getInstance().postQueryChannelRecordsBySeriesId(arrayList,DownloadManagerImpl.TAG);
    return;
  }
}

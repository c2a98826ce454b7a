/*
 * Loads every collected item, newest first, on a background thread. The list is then posted to
 * CollectionEventDispatcher on the main thread, with the repository's tag and the caller's tag.
 */
package galmevel.collection;

import android.os.AsyncTask;

import galmevel.entity.CollectionEntity;
import galmevel.eventbus.dispacher.CollectionEventDispatcher;

import java.lang.ref.WeakReference;
import java.util.List;

final class QueryAllTask extends AsyncTask<Void, Integer, List<CollectionEntity>> {

    private WeakReference<CollectionRepository> ownerRef;
    /**
     * The caller-supplied tag is echoed back in the response event, so the requester can recognize
     * its result.
     */
    private String tag;

    public QueryAllTask(CollectionRepository r, CollectionRepository p, String tag) {
        ownerRef = new WeakReference<CollectionRepository>(p);
        this.tag = tag;
    }

    @Override
    protected final List<CollectionEntity> doInBackground(Void... params) {
        return ownerRef.get().getAll();
    }

    @Override
    protected final void onPostExecute(List<CollectionEntity> entities) {
        CollectionEventDispatcher.getInstance().postQueryAllResponseEvent(entities, CollectionRepository.TAG, tag);
    }
}

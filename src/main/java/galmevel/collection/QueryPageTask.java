/*
 * Reads the next page of collected items in the background and posts it through
 * CollectionEventDispatcher with the caller's tag. Each execution advances the repository's shared
 * pager. Repeated loadPage calls therefore return successive pages until a write resets it.
 */
package galmevel.collection;

import android.os.AsyncTask;

import galmevel.entity.CollectionEntity;
import galmevel.eventbus.dispacher.CollectionEventDispatcher;

import java.lang.ref.WeakReference;
import java.util.List;

final class QueryPageTask extends AsyncTask<Void, Integer, List<CollectionEntity>> {

    private WeakReference<CollectionRepository> ownerRef;
    private String tag;

    public QueryPageTask(CollectionRepository r, CollectionRepository p, String tag) {
        ownerRef = new WeakReference<CollectionRepository>(p);
        this.tag = tag;
    }

    @Override
    protected final List<CollectionEntity> doInBackground(Void... params) {
        return ownerRef.get().getPage();
    }

    @Override
    protected final void onPostExecute(List<CollectionEntity> entities) {
        CollectionEventDispatcher.getInstance().postQueryPaginationResponseEvent(entities, CollectionRepository.TAG, tag);
    }
}

/*
 * Loads every collected item sharing the given entity's resource type, newest first, in the
 * background. The list is posted through CollectionEventDispatcher with the caller's tag.
 */
package galmevel.collection;

import android.os.AsyncTask;

import galmevel.entity.CollectionEntity;
import galmevel.eventbus.dispacher.CollectionEventDispatcher;

import java.lang.ref.WeakReference;
import java.util.List;

final class QueryByTypeTask extends AsyncTask<CollectionEntity, Integer, List<CollectionEntity>> {

    private WeakReference<CollectionRepository> ownerRef;
    private String tag;

    public QueryByTypeTask(CollectionRepository r, CollectionRepository p, String tag) {
        ownerRef = new WeakReference<CollectionRepository>(p);
        this.tag = tag;
    }

    @Override
    protected final List<CollectionEntity> doInBackground(CollectionEntity... params) {
        CollectionEntity entity = params[0];
        // The entity and its resource item must be non-null here; only the type is used.
        return ownerRef.get().getByType(entity.getResItem().getType());
    }

    @Override
    protected final void onPostExecute(List<CollectionEntity> entities) {
        CollectionEventDispatcher.getInstance().postQueryByTypeResponseEvent(entities, CollectionRepository.TAG, tag);
    }
}

/*
 * Checks on a background thread whether an entity's video id is in the collection, then posts the
 * outcome through CollectionEventDispatcher with the caller's tag.
 */
package galmevel.collection;

import android.os.AsyncTask;

import galmevel.entity.CollectionEntity;
import galmevel.eventbus.dispacher.CollectionEventDispatcher;

import java.lang.ref.WeakReference;

final class QueryByIdTask extends AsyncTask<CollectionEntity, Integer, CollectionEntity> {

    private WeakReference<CollectionRepository> ownerRef;
    private String tag;

    public QueryByIdTask(CollectionRepository r, CollectionRepository p, String tag) {
        ownerRef = new WeakReference<CollectionRepository>(p);
        this.tag = tag;
    }

    @Override
    protected final CollectionEntity doInBackground(CollectionEntity... params) {
        CollectionEntity entity = params[0];
        if (entity != null && entity.getResItem() != null) {
            // If a row exists, the caller's own entity is returned, marked as existing. If none
            // exists, the result becomes null, so the posted event carries null. A null entity, or
            // one without a resource item, passes through unchanged.
            CollectionEntity entity1 = ownerRef.get().getById(entity.getResItem().getId());
            if (entity1 != null) {
                entity.setExist(true);
            } else {
                entity = entity1;
            }
        }
        return entity;
    }

    @Override
    protected final void onPostExecute(CollectionEntity entity) {
        CollectionEventDispatcher.getInstance().postQueryByIdResponseEvent(entity, CollectionRepository.TAG, tag);
    }
}

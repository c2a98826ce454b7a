/*
 * Background task that removes a collected item by its video id, calling deleteById on a
 * repository held through a weak reference.
 */
package galmevel.collection;

import android.os.AsyncTask;

import galmevel.entity.CollectionEntity;

import java.lang.ref.WeakReference;

final class DeleteByIdTask extends AsyncTask<CollectionEntity, Integer, Void> {

    private WeakReference<CollectionRepository> ownerRef;

    /**
     * Only the second argument is stored; the first is ignored.
     */
    public DeleteByIdTask(CollectionRepository r, CollectionRepository p) {
        ownerRef = new WeakReference<CollectionRepository>(p);
    }

    @Override
    protected final Void doInBackground(CollectionEntity... params) {
        CollectionEntity entity = params[0];
        // A null entity, or one without a resource item, is skipped and nothing is deleted.
        if (entity != null && entity.getResItem() != null) {
            ownerRef.get().deleteById(entity.getResItem().getId());
        }
        return null;
    }
}

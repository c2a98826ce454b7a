/*
 * Background task that removes every collected item sharing an entity's resource type, calling
 * deleteByType on a weakly held repository.
 */
package galmevel.collection;

import android.os.AsyncTask;

import galmevel.entity.CollectionEntity;

import java.lang.ref.WeakReference;

final class DeleteByTypeTask extends AsyncTask<CollectionEntity, Integer, Void> {

    private WeakReference<CollectionRepository> ownerRef;

    /**
     * Only the second argument is stored; the first is ignored.
     */
    public DeleteByTypeTask(CollectionRepository r, CollectionRepository p) {
        ownerRef = new WeakReference<CollectionRepository>(p);
    }

    @Override
    protected final Void doInBackground(CollectionEntity... params) {
        CollectionEntity entity = params[0];
        // A null entity, or one without a resource item, is skipped and nothing is deleted.
        if (entity != null && entity.getResItem() != null) {
            ownerRef.get().deleteByType(entity.getResItem().getType());
        }
        return null;
    }
}

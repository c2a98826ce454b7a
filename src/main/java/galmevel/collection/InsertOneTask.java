/*
 * Background task that adds one entity via insertIfAbsent, which ignores null entities and video
 * ids already stored.
 */
package galmevel.collection;

import android.os.AsyncTask;

import galmevel.entity.CollectionEntity;

import java.lang.ref.WeakReference;

final class InsertOneTask extends AsyncTask<CollectionEntity, Integer, Void> {

    private WeakReference<CollectionRepository> ownerRef;

    /**
     * The first argument is unused; the repository is held weakly.
     */
    public InsertOneTask(CollectionRepository r, CollectionRepository p) {
        ownerRef = new WeakReference<CollectionRepository>(p);
    }

    @Override
    protected final Void doInBackground(CollectionEntity... params) {
        CollectionEntity entity = params[0];
        ownerRef.get().insertIfAbsent(entity);
        return null;
    }
}

/*
 * Background task that adds a list of entities to the collection one at a time through
 * insertIfAbsent, so items whose video id is already stored are skipped.
 */
package galmevel.collection;

import android.os.AsyncTask;

import galmevel.entity.CollectionEntity;

import java.lang.ref.WeakReference;
import java.util.List;

final class InsertAllTask extends AsyncTask<List<CollectionEntity>, Integer, Void> {

    private WeakReference<CollectionRepository> ownerRef;

    public InsertAllTask(CollectionRepository r, CollectionRepository p) {
        ownerRef = new WeakReference<CollectionRepository>(p);
    }

    @Override
    protected final Void doInBackground(List<CollectionEntity>... params) {
        List<CollectionEntity> entities = params[0];
        // Each insert takes the repository lock on its own, so other calls may run between items.
        // A null list throws here.
        for (int i = 0; i < entities.size(); i++) {
            ownerRef.get().insertIfAbsent(entities.get(i));
        }
        return null;
    }
}

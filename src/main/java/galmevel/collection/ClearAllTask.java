/*
 * Background task that empties the whole collection table by calling the repository's clearAll off
 * the main thread.
 */
package galmevel.collection;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class ClearAllTask extends AsyncTask<Void, Integer, Void> {

    private WeakReference<CollectionRepository> ownerRef;

    /**
     * Only the second argument is kept, and only weakly; the first is ignored.
     */
    public ClearAllTask(CollectionRepository r, CollectionRepository p) {
        ownerRef = new WeakReference<CollectionRepository>(p);
    }

    @Override
    protected final Void doInBackground(Void... params) {
        ownerRef.get().clearAll();
        return null;
    }
}

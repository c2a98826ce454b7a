/*
 * Singleton front end for a collection store reached through events. Add, delete and query calls
 * wrap their arguments in CollectionEntity objects and post them through a
 * CollectionEventDispatcher; writes are tagged with the class's simple name and queries with the
 * caller's destination. Query results return as CollectionEvent objects on the EventBus, and
 * onEventMainThread routes them by handle type to three listener lists. Paginated and full queries
 * both go to the info listeners. The query methods re-register with the bus if needed, so an
 * instance kept after release() receives responses again when it queries. release() also posts a
 * close-database event before dropping the singleton.
 */
package galmevel.sdkcontroller;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.util.Log;

import galmevel.base.GalmevelResItem;
import galmevel.entity.CollectionEntity;
import galmevel.eventbus.dispacher.CollectionEventDispatcher;
import galmevel.eventbus.event.CollectionEvent;
import galmevel.eventbus.event.GalmevelEvent;
import galmevel.eventbus.receiver.CollectionEventReceiver;
import galmevel.sdkcontroller.listener.collectionlistener.CollectionInfoListener;
import galmevel.sdkcontroller.listener.collectionlistener.CollectionSimpleInfoListener;
import galmevel.sdkcontroller.listener.collectionlistener.CollectionTypeInfoListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionController {
    private static final String logTag = CollectionController.class.getSimpleName();
    /**
     * Gates every Log.i call in onEventMainThread.
     */
    private static boolean logEnabled = true;

    private static CollectionController instance;
    private static Context appContext;
    private EventBus eventBus = EventBus.getDefault();
    private ArrayList infoListeners = new ArrayList();
    private ArrayList simpleInfoListeners = new ArrayList();
    private ArrayList typeInfoListeners = new ArrayList();
    /**
     * Static, so it is shared by every instance and replaced by each construction; all posting
     * methods go through it.
     */
    private static CollectionEventDispatcher dispatcher;

    private CollectionController(Context context) {
        appContext = context.getApplicationContext();
        // Subscribes to the bus at construction, so responses are delivered even before any query
        // method runs its own registration check.
        eventBus.register(this);
        CollectionEventReceiver.getInstance(appContext).register();
        dispatcher = CollectionEventDispatcher.getInstance();
    }

    /**
     * Unsynchronized fast path; when no instance exists the work goes to init, which does the
     * locked creation.
     */
    public static CollectionController getInstance(Context context){
        if(instance == null){
            return init(context);
        }
        return instance;
    }

    /**
     * Public, so callers may use it directly. The double check under the class lock means two
     * threads that both see null still build only one controller.
     */
    public static CollectionController init(Context context) {
        if (null == instance) {
            synchronized (CollectionController.class) {
                if (null == instance) {
                    instance = new CollectionController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Rejects null and empty lists, e.g. an empty list throws even though there is nothing to add;
     * the list is raw, so element types are not checked here.
     */
    public void addAmountCollection(List entities) {
        if (null == entities || entities.size() <= 0) {
            throw new IllegalArgumentException("List<CollectionEntity> is null");
        }
        dispatcher.postAddBatchEvent(entities, logTag);
    }

    public void addOneCollection(GalmevelResItem galmevelResItem) {
        if (null == galmevelResItem) {
            throw new IllegalArgumentException("GalmevelResItem is null");
        }
        CollectionEntity entity = new CollectionEntity();
        entity.setResItem(galmevelResItem);
        // Stamps the entity with the current wall-clock time in milliseconds before posting, so
        // each entity carries the time of the add call.
        long updatedDate = System.currentTimeMillis();
        entity.setUpdatedDate(updatedDate);
        dispatcher.postAddOneEvent(entity, logTag);
    }

    /**
     * Takes no argument and posts without any check.
     */
    public void deleteAll() {
        dispatcher.postDeleteAllEvent(logTag);
    }

    /**
     * deleteById and deleteByType build the same entity from the item and differ only in the
     * dispatcher method called, so the dispatcher side decides whether the id or the type is
     * matched.
     */
    public void deleteById(GalmevelResItem galmevelResItem) {
        if (null == galmevelResItem) {
            throw new IllegalArgumentException("galmevelResItem is illegal !");
        }
        CollectionEntity entity = new CollectionEntity();
        entity.setResItem(galmevelResItem);
        dispatcher.postDeleteByIdEvent(entity, logTag);
    }

    public void deleteByType(GalmevelResItem galmevelResItem) {
        if (null == galmevelResItem) {
            throw new IllegalArgumentException("galmevelResItem is illegal !");
        }
        CollectionEntity entity = new CollectionEntity();
        entity.setResItem(galmevelResItem);
        dispatcher.postDeleteByTypeEvent(entity, logTag);
    }

    /**
     * Called by EventBus on the main thread. Only RESPONSE events are handled, dispatched by
     * handle type string, and unknown types are dropped. Each listener of the matching kind is
     * called once per event with the event's destination.
     */
    public void onEventMainThread(CollectionEvent event) {
        if (GalmevelEvent.EventType.RESPONSE == event.getType()) {
            if ("collection_query_all".equals(event.getEventHandleType())) {
                String destination = event.getDestination();
                List<CollectionEntity> entities = event.getEntities();
                for (Iterator i = infoListeners.iterator(); i.hasNext(); ) {
                    ((CollectionInfoListener) i.next()).updateAllCollectionInfo(entities, destination);
                    if (logEnabled) {
                        Log.i(logTag, "destination:" + destination);
                    }
                }
            } else if ("collection_query_with_pagination".equals(event.getEventHandleType())) {
                String destination = event.getDestination();
                List<CollectionEntity> entities = event.getEntities();
                for (Iterator i = infoListeners.iterator(); i.hasNext(); ) {
                    ((CollectionInfoListener) i.next()).updateAllCollectionInfo(entities, destination);
                    if (logEnabled) {
                        Log.i(logTag, "destination:" + destination);
                    }
                }
            } else if ("collection_query_by_id".equals(event.getEventHandleType())) {
                String destination = event.getDestination();
                // A query by id yields a single entity from getData rather than a list.
                CollectionEntity entity = event.getData();
                for (Iterator i = simpleInfoListeners.iterator(); i.hasNext(); ) {
                    ((CollectionSimpleInfoListener) i.next()).updateCollectionSimpleInfo(entity, destination);
                    if (logEnabled) {
                        Log.i(logTag, "destination:" + destination);
                    }
                }
            } else if ("collection_query_by_type".equals(event.getEventHandleType())) {
                String destination = event.getDestination();
                List<CollectionEntity> entities = event.getEntities();
                for (Iterator i = typeInfoListeners.iterator(); i.hasNext(); ) {
                    ((CollectionTypeInfoListener) i.next()).updateCollectionTypeInfo(entities, destination);
                    if (logEnabled) {
                        Log.i(logTag, "destination:" + destination);
                    }
                }
            }
        }
    }

    public void queryAll(String destination) {
        // Repeats the constructor's eventBus.register(this) step whenever eventBus.isRegistered(this) is false,
        // before the query is posted. The other query methods do the same; the write and delete
        // methods do not.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        dispatcher.postQueryAllRequestEvent(destination);
    }

    /**
     * Validates before registering, so a null item throws without touching the bus.
     */
    public void queryById(GalmevelResItem galmevelResItem, String destination) {
        if (null == galmevelResItem) {
            throw new IllegalArgumentException("galmevelResItem is null !");
        }
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        CollectionEntity entity = new CollectionEntity();
        entity.setResItem(galmevelResItem);
        dispatcher.postQueryByIdRequestEvent(entity, destination);
    }

    public void queryByType(GalmevelResItem galmevelResItem, String destination) {
        if (null == galmevelResItem) {
            throw new IllegalArgumentException("galmevelResItem is illegal !");
        }
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        CollectionEntity entity = new CollectionEntity();
        entity.setResItem(galmevelResItem);
        dispatcher.postQureyByTypeRequestEvent(entity, destination);
    }

    /**
     * Takes no page number or size; only the destination is posted.
     */
    public void queryWithPagination(String destination) {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        dispatcher.postQueryPaginationRequestEvent(destination);
    }

    /**
     * The close event is posted before unregistering and is tagged with logTag; once unregistered,
     * this object no longer receives CollectionEvent responses.
     */
    public void release() {
        dispatcher.postCloseCollectionDBEvent(logTag);
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // The listener lists stay with this object; the next getInstance or init builds a new
        // controller with empty lists.
        instance = null;
    }

    /**
     * Does nothing for null or for a listener not in the list.
     */
    public void removeCollectionInfoListener(CollectionInfoListener listener) {
        if (null != listener && infoListeners.contains(listener)) {
            infoListeners.remove(listener);
        }
    }

    public void removeCollectionSimpleInfoListener(CollectionSimpleInfoListener listener) {
        if (null != listener && simpleInfoListeners.contains(listener)) {
            simpleInfoListeners.remove(listener);
        }
    }

    public void removeCollectionTypeInfoListener(CollectionTypeInfoListener listener) {
        if (null != listener && typeInfoListeners.contains(listener)) {
            typeInfoListeners.remove(listener);
        }
    }

    /**
     * Named set but adds: several listeners of a kind can coexist, null is ignored, and an equal
     * listener is not added twice, so it is notified once per response.
     */
    public void setCollectionInfoListener(CollectionInfoListener listener) {
        if (null != listener && !infoListeners.contains(listener)) {
            infoListeners.add(listener);
        }
    }

    public void setCollectionSimpleInfoListener(CollectionSimpleInfoListener listener) {
        if (null != listener && !simpleInfoListeners.contains(listener)) {
            simpleInfoListeners.add(listener);
        }
    }

    public void setCollectionTypeInfoListener(CollectionTypeInfoListener listener) {
        if (null != listener && !typeInfoListeners.contains(listener)) {
            typeInfoListeners.add(listener);
        }
    }
}

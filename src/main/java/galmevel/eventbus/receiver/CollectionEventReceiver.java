/*
 * Singleton receiver that maps collection request events to CollectionRepository operations,
 * chosen by comparing the handle-type string. Add, delete, query and close requests are forwarded,
 * and query requests also pass the event's history string. The receiver does not register itself,
 * so register() must be called before events are delivered; response and info events are ignored.
 */
package galmevel.eventbus.receiver;

import android.content.Context;

import galmevel.collection.CollectionRepository;
import galmevel.eventbus.event.CollectionEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;

public class CollectionEventReceiver extends AbstractEventReceiver {

	private static CollectionEventReceiver instance;
	private CollectionRepository collections;

	private CollectionEventReceiver(Context context) {
		super(context);
		// The repository is fetched with the context passed in, not with the application context
		// stored by the base class.
		collections = CollectionRepository.getInstance(context);
	}

	public static CollectionEventReceiver getInstance(Context context) {

		if (instance == null) {
			synchronized (CollectionEventReceiver.class) {
				if (instance == null) {
					instance = new CollectionEventReceiver(context);
				}
			}
		}
		return instance;
	}

	public void onEvent(CollectionEvent collectionEvent) {
		if(collectionEvent!=null){
			if (EventType.REQUEST == collectionEvent.getType()) {
				// Putting the constant first in each equals call means a null handle type matches
				// no branch and the event is ignored without throwing.
				if ("collection_add_one".equals(collectionEvent.getEventHandleType())) {
					collections.insert(collectionEvent.getData());
				} else if ("collection_add_batch".equals(collectionEvent.getEventHandleType())) {
					collections.insertAll(collectionEvent.getEntities());
				} else if ("collection_delete_by_id".equals(collectionEvent.getEventHandleType())) {
					collections.deleteEntity(collectionEvent.getData());
				} else if ("collection_delete_by_type".equals(collectionEvent.getEventHandleType())) {
					collections.deleteEntityByType(collectionEvent.getData());
				} else if ("collection_delete_all".equals(collectionEvent.getEventHandleType())) {
					collections.clearAsync();
				} else if ("collection_query_by_id".equals(collectionEvent.getEventHandleType())) {
					// Query requests pass the event's history along with the key taken from the
					// entity; the all-items and page queries pass only the history.
					collections.loadById(collectionEvent.getData(), collectionEvent.getHistory());
				} else if ("collection_query_by_type".equals(collectionEvent.getEventHandleType())) {
					collections.loadByType(collectionEvent.getData(), collectionEvent.getHistory());
				} else if ("collection_query_all".equals(collectionEvent.getEventHandleType())) {
					collections.loadAll(collectionEvent.getHistory());
				} else if ("collection_query_with_pagination".equals(collectionEvent.getEventHandleType())) {
					collections.loadPage(collectionEvent.getHistory());
				} else if ("collection_close_database".equals(collectionEvent.getEventHandleType())) {
					collections.close();

				}
			} else if (EventType.RESPONSE == collectionEvent.getType()) {

			} else if (EventType.INFO == collectionEvent.getType()) {

			}
		}
	}
}

/*
 * Singleton receiver that forwards content-retrieval requests to ContentRertreiverController,
 * chosen by handle type, and logs the event history for the series, one-channel and list requests.
 * Series-all-pages and list requests check their entity first, while URL and one-channel requests
 * pass the entity straight through. Registration is left to the caller, and response and info
 * events are ignored.
 */
package galmevel.eventbus.receiver;

import android.content.Context;
import android.util.Log;

import galmevel.base.Series;
import galmevel.contentretreiver.ContentRertreiverController;
import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.event.ContentRetreiverEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;

public class ContentRetreiverReceiver extends AbstractEventReceiver {

	private static ContentRetreiverReceiver instance;
	private static final String tag = ContentRetreiverReceiver.class.getSimpleName();
	private ContentRertreiverController contentController;

	private ContentRetreiverReceiver(Context context) {
		super(context);
		// The controller is built from the application context that the base constructor has
		// already stored.
		contentController = ContentRertreiverController.getInstance(appContext);
	}

	public static ContentRetreiverReceiver getInstance(Context context) {
		if (instance == null) {
			synchronized (ContentRetreiverReceiver.class) {
				if (instance == null) {
					instance = new ContentRetreiverReceiver(context);
				}
			}
		}
		return instance;
	}
	
	public void onEvent (ContentRetreiverEvent contentRetreiverEvent){
		if(contentRetreiverEvent!=null){
			if (contentRetreiverEvent.getType() == EventType.REQUEST) {
				if (contentRetreiverEvent.getEventHandleType().equals("content_url_retreiver")) {
					ContentRetreiverEntity entity = contentRetreiverEvent.getData();
					contentController.getContent(entity);
				} else if (contentRetreiverEvent.getEventHandleType().equals("content_series_single_page")) {

				} else if (contentRetreiverEvent.getEventHandleType().equals("content_series_all_pages")) {
					ContentRetreiverEntity entity = contentRetreiverEvent.getData();
					// All three checks must hold: a non-null entity, flagged as all-pages, whose
					// resource item is a Series, which the cast below relies on. Otherwise the
					// request is dropped, but the history is still logged.
					if(entity!=null && entity.isSeriesAllPage()&& entity.getResItem() instanceof Series){
						contentController.getAllSeriesChannels((Series)entity.getResItem(), entity.getSeriesHost(), contentRetreiverEvent.getHistory());
					}
					Log.i(tag, "history:"+contentRetreiverEvent.getHistory());
				} else if(contentRetreiverEvent.getEventHandleType().equals("content_one_channel")){
					ContentRetreiverEntity entity = contentRetreiverEvent.getData();
					contentController.getOneChannel(entity, contentRetreiverEvent.getHistory());
					Log.i(tag, "history:"+contentRetreiverEvent.getHistory());
				} else if (contentRetreiverEvent.getEventHandleType().equals("content_list_resitem")) {
					ContentRetreiverEntity entity = contentRetreiverEvent.getData();
					// List requests need both an entity and a resource item, and the history is
					// logged only when the request is forwarded.
					if (entity != null && entity.getResItem() != null) {
						contentController.getListChannelByPage(entity, contentRetreiverEvent.getHistory());
						Log.i(tag, "history:"+contentRetreiverEvent.getHistory());
					}
				}

			} else if (contentRetreiverEvent.getType() == EventType.RESPONSE) {

			} else if (contentRetreiverEvent.getType() == EventType.INFO) {

			}
		}
	}
}

/*
 * Process-wide singleton that checks content requests, hands them to a ContentRetreiverDispatcher
 * with a destination tag, and later fans the matching responses out to registered listeners. Each
 * request method validates its input and posts through the dispatcher. Responses arrive on the
 * EventBus as ContentRetreiverEvent objects. They are delivered to onEventMainThread on the main
 * thread, which routes each one by handle type to one of three listener lists. Listeners receive
 * every response of their kind together with its destination string, so a listener can use the
 * destination to tell its own results from others'. release() unregisters from the bus and drops
 * the singleton, after which getInstance builds a fresh one.
 */
package galmevel.sdkcontroller;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.util.Log;

import galmevel.base.GalmevelResItem;
import galmevel.base.Series;
import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;
import galmevel.eventbus.event.ContentRetreiverEvent;
import galmevel.eventbus.event.GalmevelEvent;
import galmevel.eventbus.receiver.ContentRetreiverReceiver;
import galmevel.sdkcontroller.listener.cmslistener.RequestListListener;
import galmevel.sdkcontroller.listener.cmslistener.RequestOneListener;
import galmevel.sdkcontroller.listener.cmslistener.RequestSeriesListener;

import java.util.ArrayList;
import java.util.Iterator;

public class CMSRequestController {
    private static final String logTag = CMSRequestController.class.getSimpleName();
    /**
     * Gates the Log.i calls in onEventMainThread; nothing in this class changes it.
     */
    private static boolean logEnabled = true;

    private static CMSRequestController instance;
    /**
     * Static and overwritten by each construction; it is the context used to register the
     * ContentRetreiverReceiver.
     */
    private static Context appContext;

    /**
     * Three raw lists, one per response kind; the set methods keep each free of null and
     * duplicates, and onEventMainThread casts elements back to their listener type.
     */
    private ArrayList listListeners = new ArrayList();
    private ArrayList oneListeners = new ArrayList();
    private ArrayList seriesListeners = new ArrayList();
    private EventBus eventBus = EventBus.getDefault();
    private ContentRetreiverDispatcher dispatcher;

    /**
     * 构造时将该CMSRequestController注册为EventBus的Subscriber，调用release()时解除注册。
     */
    private CMSRequestController(Context context) {
        eventBus.register(this);
        // The application context is kept rather than the caller's, so a singleton built from an
        // Activity does not hold that Activity.
        appContext = context.getApplicationContext();
        dispatcher = ContentRetreiverDispatcher.getInstance();
        // Also registers the shared ContentRetreiverReceiver for the application context.
        ContentRetreiverReceiver.getInstance(appContext).register();
    }

    /**
     * @param entity ContentRetreiverEntity must be builded By setting GalmevelResItem
     */
    public void requestListByPageCMS(ContentRetreiverEntity entity, String destination) {
        // Checks run in order, so a null entity is reported before a missing resItem; pageNO and
        // pageSize must both be at least 1, e.g. page 0 with size 20 throws.
        if (null == entity) {
            throw new IllegalArgumentException("ContentRetreiverEntity is null!");
        } else if (null == entity.getResItem()) {
            throw new IllegalArgumentException("GalmevelResItem is null!");
        } else if (entity.getPageNO() <= 0 || entity.getPageSize() <= 0) {
            throw new IllegalArgumentException("PageNo or PageSize is Illegal!");
        }
        dispatcher.postListChannelRequest(entity, destination);
    }

    /**
     * Wraps the item in a fresh ContentRetreiverEntity because the dispatcher takes entities; no
     * paging fields are set on it.
     */
    public void requestOneCMS(GalmevelResItem item, String destination) {
        if (null == item) {
            throw new IllegalArgumentException("GalmevelResItem is null!");
        }
        ContentRetreiverEntity videoEntity = new ContentRetreiverEntity();
        videoEntity.setResItem(item);
        dispatcher.postOneChannelRequestEvent(videoEntity, destination);
    }

    /**
     * @param destination 请求发起者的标识
     */
    public void requestSeriesAllPagesCMS(ContentRetreiverEntity entity, String destination) {
        // Unlike requestListByPageCMS, only the entity itself is checked; its resItem and paging
        // values are passed on unchecked.
        if (null == entity) {
            throw new IllegalArgumentException("ContentRetreiverEntity is null!");
        }
        dispatcher.postSeriesAllPageRequestEvent(entity, destination);
    }

    /**
     * Double-checked lazy creation: the unsynchronized test skips locking once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * building two controllers. The context argument is only used on the creating call.
     */
    public static CMSRequestController getInstance(Context context) {
        if (null == instance) {
            synchronized (CMSRequestController.class) {
                if (null == instance) {
                    instance = new CMSRequestController(context);
                }
            }
        }
        return instance;
    }

    /**
     * EventBus calls this on the main thread for each posted ContentRetreiverEvent; only RESPONSE
     * events are handled, routed by handle type string, and an unknown handle type is ignored.
     */
    public void onEventMainThread(ContentRetreiverEvent event) {
        if (GalmevelEvent.EventType.RESPONSE == event.getType()) {
            if ("content_one_channel".equals(event.getEventHandleType())) {
                String destination = event.getDestination();
                ContentRetreiverEntity entity = event.getData();
                // Every one-listener gets the response whatever its destination, and one log line
                // is written per listener.
                for (Iterator i = oneListeners.iterator(); i.hasNext(); ) {
                    ((RequestOneListener) i.next()).responseOneResItem(entity.getResItem(), destination);
                    if (logEnabled) {
                        Log.i(logTag, "one-->detination:" + destination);
                    }
                }
            } else if ("content_series_all_pages".equals(event.getEventHandleType())) {
                ContentRetreiverEntity entity = event.getData();
                String destination = event.getDestination();
                for (Iterator i = seriesListeners.iterator(); i.hasNext(); ) {
                    RequestSeriesListener listener = (RequestSeriesListener) i.next();
                    // A response whose resItem is not a Series reaches no listener, though the log
                    // line is still written for each listener.
                    if (entity.getResItem() instanceof Series) {
                        listener.responseSerie((Series) entity.getResItem(), destination);
                    }
                    if (logEnabled) {
                        Log.i(logTag, "series-->detination:" + destination);
                    }
                }
            } else if ("content_list_resitem".equals(event.getEventHandleType())) {
                ContentRetreiverEntity entity = event.getData();
                String destination = event.getDestination();
                // List responses pass getListResItem() rather than the single resItem.
                for (Iterator i = listListeners.iterator(); i.hasNext(); ) {
                    ((RequestListListener) i.next()).responseList(entity.getListResItem(), destination);
                    if (logEnabled) {
                        Log.i(logTag, "list-->detination:" + destination);
                    }
                }
            }
        }
    }

    /**
     * 解除EventBus注册并清空单例。
     */
    public void release() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // The listener lists are not cleared, but dropping the instance means the next getInstance
        // call builds a controller with empty lists.
        instance = null;
    }

    /**
     * Removing a listener that is null or not in the list does nothing.
     */
    public void removeRequestListListener(RequestListListener listener) {
        if (null != listener && listListeners.contains(listener)) {
            listListeners.remove(listener);
        }
    }

    public void removeRequestOneListener(RequestOneListener listener) {
        if (null != listener && oneListeners.contains(listener)) {
            oneListeners.remove(listener);
        }
    }

    public void removeRequestSeriesListener(RequestSeriesListener listener) {
        if (null != listener && seriesListeners.contains(listener)) {
            seriesListeners.remove(listener);
        }
    }

    /**
     * Adding is idempotent: null is ignored and a listener already in the list (by equals) is not
     * added again, so it is notified once per response.
     */
    public void setRequestListListener(RequestListListener listener) {
        if (null != listener && !listListeners.contains(listener)) {
            listListeners.add(listener);
        }
    }

    public void setRequestOneListener(RequestOneListener listener) {
        if (null != listener && !oneListeners.contains(listener)) {
            oneListeners.add(listener);
        }
    }

    public void setRequestSeriesListener(RequestSeriesListener listener) {
        if (listener != null && !seriesListeners.contains(listener)) {
            seriesListeners.add(listener);
        }
    }
}

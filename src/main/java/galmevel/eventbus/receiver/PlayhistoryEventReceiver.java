/*
 * Singleton receiver that maps play-history request events to PlayHistoryManager calls and posts
 * query results through PlayhistoryEventDispacher. Events arrive through onEventBackgroundThread,
 * so EventBus runs this handler off the main thread. getInstance does not register the receiver,
 * so the caller must call register(). Write requests take either the event's entity or its
 * history-type string, and queries post back a list or a single entity.
 */
package galmevel.eventbus.receiver;

import android.content.Context;
import android.text.TextUtils;

import galmevel.entity.PlayHistoryEntity;
import galmevel.eventbus.dispacher.PlayhistoryEventDispacher;
import galmevel.eventbus.event.GalmevelEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.event.PlayhistoryEvent;
import galmevel.history.PlayHistoryManager;

import java.util.ArrayList;

public class PlayhistoryEventReceiver extends AbstractEventReceiver {

	private static PlayhistoryEventReceiver instance;
	private PlayHistoryManager historyManager;

	private PlayhistoryEventReceiver(Context context) {
		super(context);
		historyManager = PlayHistoryManager.getInstance(context);
	}

	public static PlayhistoryEventReceiver getInstance(Context context) {
		if (instance == null) {
			synchronized (PlayhistoryEventReceiver.class) {
				if (instance == null) {
					instance = new PlayhistoryEventReceiver(context);
				}
			}
		}
		return instance;
	}

	/**
	 * When an event is posted from the main thread, EventBus delivers it on one shared background
	 * thread, so requests from the main thread are handled one at a time in order; from any other
	 * thread it runs on the posting thread.
	 */
	public void onEventBackgroundThread(PlayhistoryEvent playhistoryEvent) {
		if (playhistoryEvent != null) {
			// Stays empty except in the by-type and by-id queries, which replace it with the
			// updated history.
			String history = "";
			if (playhistoryEvent.getType() == EventType.REQUEST) {

				String type = playhistoryEvent.getEventHandleType();
				if (type.equals("history_add_one_item")) {
					// add one history item
					PlayHistoryEntity entity = playhistoryEvent.getData();
					if (entity != null) {
						historyManager.saveAHistory(entity);
					}

				} else if (type.equals("history_remove_one_item_by_id_and_type")) {
					// remove one item by videoid and channeltype
					PlayHistoryEntity entity = playhistoryEvent.getData();
					// As with the add branch, a null entity makes this a no-op; the series removal
					// below passes the entity to the manager without a check.
					if (entity != null) {
						historyManager.deleteOneHistoryByVideoidChannelType(entity);
					}

				} else if (type.equals("history_remove_all_by_type")) {
					// delete all history items by type
					String channelType = playhistoryEvent.getHistoryType();
					if (!TextUtils.isEmpty(channelType)) {
						historyManager.deleteHistoryByType(channelType);
					}

				} else if (type.equals("history_remove_one_series_by_id_and_type")) {
					// remove series
					historyManager.deleteOneSeriesBySeriesidChannelType(playhistoryEvent.getData());

				} else if (type.equals("history_query_by_type")) {
					// query all items by type
					String channelType = playhistoryEvent.getHistoryType();
					// A null or empty type skips both the query and the response, so no reply is
					// posted.
					if (!TextUtils.isEmpty(channelType)) {
						ArrayList<PlayHistoryEntity> arrayList = historyManager
								.queryAllHistoryByATypeAndLocalType(channelType);
						history = GalmevelEvent.getUpdatedHistory(playhistoryEvent, PlayhistoryEventReceiver.class
								.getSimpleName());
						PlayhistoryEventDispacher.getInstance().postQueryAllHistoryByTypeResponse(arrayList,
								history);
					}

				} else if (type.equals("history_clear")) {
					// clear all items
					historyManager.clearTable();
				} else if (type.equals("history_query_by_id_and_type")) {
					// query one item by videoid and type
					PlayHistoryEntity entity = playhistoryEvent.getData();
					// The videoid and channel type come from the event entity, and the manager's
					// result is posted with the updated history.
					PlayHistoryEntity result = historyManager.queryOneHistoryByVideoIdAndChannelType(
							entity.getVideoid(), entity.getChannelType());
					history = GalmevelEvent
							.getUpdatedHistory(playhistoryEvent, PlayhistoryEventReceiver.class.getSimpleName());
					PlayhistoryEventDispacher.getInstance().postQuery1HistorybyidandTypeResponse(result, history);
				} else if (type.equals("history_query_all_channels_and_last_episodes")) {
					// query all history channels and last episodes
					ArrayList<PlayHistoryEntity> arrayList = historyManager
							.queryAllChannelsAndLastViewedEpisodesByChannelTypeAndLocalType(playhistoryEvent
									.getHistoryType());
					// These last two queries pass the receiver's simple class name as history
					// instead of an updated event history.
					PlayhistoryEventDispacher.getInstance().postQueryAllChannelsAndLastEpisodesByChannnelTypeResponse(
							arrayList, PlayhistoryEventReceiver.class.getSimpleName());
				} else if (type.equals("history_query_one_series_by_id_channeltype_and_local")) {
					// query one series items
					ArrayList<PlayHistoryEntity> series = historyManager
					.querySeriesItemsByIdChanneltypeAndLocalType(playhistoryEvent.getData().getResItem()
							.getSeriesID(), playhistoryEvent.getHistoryType());
					
					// Posts the items of the series whose id came from the entity's resource item,
					// filtered by the event's history type.
					PlayhistoryEventDispacher.getInstance()
							.postQueryOneSeriesBySeriesIdAndChannelTypeResponse(series,
									PlayhistoryEventReceiver.class.getSimpleName());
				}

			} else if (playhistoryEvent.getType() == EventType.RESPONSE) {

			} else if (playhistoryEvent.getType() == EventType.INFO) {

			}
		}
	}
}

/*
 * Builds play-history events and posts them through the inherited postEvent, using a shared
 * instance that getInstance creates on first use. Queries come in Request/Response method pairs
 * that share a handle string. The request carries a history type, a key record or both, and the
 * response carries the resulting list or record with type RESPONSE. Add and delete calls are
 * single REQUESTs. For id-based calls, the key is wrapped in a NewChannel inside a
 * PlayHistoryEntity, which is set as the event data.
 */
package galmevel.eventbus.dispacher;

import galmevel.base.NewChannel;
import galmevel.entity.PlayHistoryEntity;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.event.PlayhistoryEvent;

import java.util.ArrayList;

public class PlayhistoryEventDispacher extends AbstractEventDispacher {
	/**
	 * Private so that instances come only from getInstance.
	 */
	private PlayhistoryEventDispacher() {
	}

	private static PlayhistoryEventDispacher instance;

	public static PlayhistoryEventDispacher getInstance() {
		if (instance == null) {
			// Rechecking under the class lock stops two threads that both saw null from each
			// creating an instance.
			synchronized (PlayhistoryEventDispacher.class) {
				if (instance == null) {
					instance = new PlayhistoryEventDispacher();
				}
			}
		}
		return instance;
	}

	/**
	 * The parameter named list is a single record, and it is set as the event data.
	 */
	public void postAddHistory(PlayHistoryEntity list, String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		event.setData(list);
		event.setType(EventType.REQUEST);
		event.setEventHandleType("history_add_one_item");
		event.setHistory(history);
		postEvent(event);
	}

	public void postDeleteOneHistory(PlayHistoryEntity list, String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		event.setData(list);
		event.setType(EventType.REQUEST);
		event.setEventHandleType("history_remove_one_item_by_id_and_type");
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * The filter goes in the event's history type field instead of a record; no data is set.
	 */
	public void postDeleteAllHistoryByType(String historyType, String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		event.setHistoryType(historyType);
		event.setType(EventType.REQUEST);
		event.setEventHandleType("history_remove_all_by_type");
		event.setHistory(history);
		postEvent(event);
	}

	public void postDeleteOneSeriesByIdAndType(int id, String historyType,
			String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		// The id goes into the NewChannel constructor and the type into the record's channel type,
		// so a handler reads both keys from the one record.
		NewChannel t = new NewChannel(id);
		PlayHistoryEntity record = new PlayHistoryEntity(t);
		record.setChannelType(historyType);
		event.setData(record);
		event.setType(EventType.REQUEST);
		event.setEventHandleType("history_remove_one_series_by_id_and_type");
		event.setHistory(history);
		postEvent(event);
	}

	public void postQueryAllHistoryByTypeRequest(String historyType,
			String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		event.setHistoryType(historyType);
		event.setEventHandleType("history_query_by_type");
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

	public void postQueryAllHistoryByTypeResponse(
			ArrayList<PlayHistoryEntity> historyRecords, String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		event.setEntities(historyRecords);
		event.setEventHandleType("history_query_by_type");
		event.setType(EventType.RESPONSE);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * Posted as RESPONSE with only the history string attached.
	 */
	public void postClearAllhistory(String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		event.setEventHandleType("history_clear");
		event.setType(EventType.RESPONSE);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * The request and response share this handle string and both carry a single record; only the
	 * type differs.
	 */
	public void postQuery1HistorybyidandTypeRequest(
			PlayHistoryEntity historyRecord, String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		event.setEventHandleType("history_query_by_id_and_type");
		event.setType(EventType.REQUEST);
		event.setData(historyRecord);
		event.setHistory(history);
		postEvent(event);
	}

	public void postQuery1HistorybyidandTypeResponse(
			PlayHistoryEntity historyRecord, String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		event.setEventHandleType("history_query_by_id_and_type");
		event.setType(EventType.RESPONSE);
		event.setData(historyRecord);
		event.setHistory(history);
		postEvent(event);
	}

	// --------按频道类型查询每一系列记录,附带该系列最后一集记录
	public void postQueryAllChannelsAndLastEpisodesByChannnelTypeRequest(
			String historyType, String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		event.setEventHandleType("history_query_all_channels_and_last_episodes");
		// The channel type filter travels as the event's history type, not inside a record.
		event.setHistoryType(historyType);
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

	public void postQueryAllChannelsAndLastEpisodesByChannnelTypeResponse(
			ArrayList<PlayHistoryEntity> historyRecords, String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		event.setEntities(historyRecords);
		event.setEventHandleType("history_query_all_channels_and_last_episodes");
		event.setType(EventType.RESPONSE);
		event.setHistory(history);
		postEvent(event);
	}

	// ------- 根据seriesID和频道类型,查询某一系列的所有记录
	public void postQueryOneSeriesBySeriesIdAndChannelTypeRequest(int seriesID,
			String historyType, String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		// Unlike the delete-by-id call, this passes a fixed value to the NewChannel constructor,
		// and the key is the series id set afterward; the history type goes on the event, not on
		// the record.
		NewChannel t = new NewChannel(123);
		t.setSeriesID(seriesID);
		event.setData(new PlayHistoryEntity(t));
		event.setEventHandleType("history_query_one_series_by_id_channeltype_and_local");
		event.setHistoryType(historyType);
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * The response carries the list and sets no history type.
	 */
	public void postQueryOneSeriesBySeriesIdAndChannelTypeResponse(
			ArrayList<PlayHistoryEntity> historyRecords, String history) {
		PlayhistoryEvent event = new PlayhistoryEvent();
		event.setEntities(historyRecords);
		event.setEventHandleType("history_query_one_series_by_id_channeltype_and_local");
		event.setType(EventType.RESPONSE);
		event.setHistory(history);
		postEvent(event);
	}

}

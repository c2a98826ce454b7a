/*
 * Builds CollectionEvent messages for a collection store and posts them on the default EventBus
 * through a lazily created singleton. Each request method sets a handle-type string, an optional
 * single entity or list, the REQUEST type and the caller's id as history. Each response method
 * reuses its request's handle-type string and switches the type to RESPONSE. It also copies back
 * the request's history and destination, so the reply carries the same routing values. Single
 * records travel through setData and lists through setEntities.
 */
package galmevel.eventbus.dispacher;

import galmevel.entity.CollectionEntity;
import galmevel.eventbus.event.CollectionEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;

import java.util.List;

public class CollectionEventDispatcher extends AbstractEventDispacher {

	private CollectionEventDispatcher() {
	}

	/**
	 * Created the first time getInstance runs; getInstance builds it under the class lock only
	 * while it is still null.
	 */
	public static CollectionEventDispatcher instance;

	/**
	 * Returns the shared dispatcher and creates it on the first call; later calls return the same
	 * object without locking.
	 */
	public static CollectionEventDispatcher getInstance() {
		if (instance == null) {
			synchronized (CollectionEventDispatcher.class) {
				if (instance == null) {
					instance = new CollectionEventDispatcher();
				}
			}
		}
		return instance;
	}

	/*******
	 * 请求自增加一条数据的事件。
	 * 
	 * @param entity
	 *            要增加的数据信息。
	 * @param destination
	 *            绑定ID。
	 */
	public void postAddOneEvent(CollectionEntity entity, String destination) {
		CollectionEvent event = new CollectionEvent();
		event.setEventHandleType("collection_add_one");
		// The entity goes in the single-item slot. Batch adds use the list slot instead, so a
		// subscriber must read the slot that matches the handle type.
		event.setData(entity);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/**********
	 * 请求批量自增加数据的事件。
	 * 
	 * @param entities
	 *            收藏数据的一个列表。
	 * @param destination
	 *            绑定ID。
	 */
	public void postAddBatchEvent(List<CollectionEntity> entities,
			String destination) {
		CollectionEvent event = new CollectionEvent();
		event.setEventHandleType("collection_add_batch");
		// No null or empty check is made here; the event is posted with whatever list is passed.
		event.setEntities(entities);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*******
	 * 删除插入id的数据记录。
	 * 
	 * @param entity
	 *            要删除的数据id
	 * @param destination
	 *            绑定ID。
	 */
	public void postDeleteByIdEvent(CollectionEntity entity, String destination) {
		CollectionEvent event = new CollectionEvent();
		event.setEventHandleType("collection_delete_by_id");
		event.setData(entity);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*********
	 * 删除指定类型的数据记录。
	 * 
	 * @param entity
	 *            要删除的数据类型。
	 * @param destination
	 *            绑定ID。
	 */
	public void postDeleteByTypeEvent(CollectionEntity entity,
			String destination) {
		CollectionEvent event = new CollectionEvent();
		// Delete-by-id and delete-by-type both send a whole CollectionEntity, and only the
		// handle-type string differs between them.
		event.setEventHandleType("collection_delete_by_type");
		event.setData(entity);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/********
	 * 删除所有的记录
	 * 
	 * @param destination
	 */
	public void postDeleteAllEvent(String destination) {
		CollectionEvent event = new CollectionEvent();
		// Delete-all carries no payload; the handle type alone names the action.
		event.setEventHandleType("collection_delete_all");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/***********
	 * 请求根据id查询数据。
	 * 
	 * @param entity
	 *            查询的id索引。
	 * @param destination
	 *            绑定ID。
	 */
	public void postQueryByIdRequestEvent(CollectionEntity entity,
			String destination) {
		CollectionEvent event = new CollectionEvent();
		event.setEventHandleType("collection_query_by_id");
		event.setData(entity);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*********
	 * 发送数据通过ID的查询结果。
	 * 
	 * @param result
	 *            查询的结果。
	 * @param eventHistory
	 *            请求的时候的history
	 * @param eventDestination
	 *            请求的时候的destination
	 */
	public void postQueryByIdResponseEvent(CollectionEntity result,
			String eventHistory, String eventDestination) {
		CollectionEvent event = new CollectionEvent();
		// Uses the same handle type as the request; the RESPONSE type set below is what separates
		// a reply from a new query.
		event.setEventHandleType("collection_query_by_id");
		event.setData(result);
		event.setType(EventType.RESPONSE);
		// History and destination are copied from the original request. For example, a request
		// sent with history "A" and destination "B" gets a reply carrying "A" and "B".
		event.setHistory(eventHistory);
		event.setDestination(eventDestination);
		super.postEvent(event);
	}

	/*********
	 * 根据指定类型，请求查询指定数据。
	 * 
	 * @param entity
	 *            指定类型的信息。
	 * @param destination
	 *            绑定ID。
	 */
	public void postQureyByTypeRequestEvent(CollectionEntity entity,
			String destination) {
		CollectionEvent event = new CollectionEvent();
		event.setEventHandleType("collection_query_by_type");
		event.setData(entity);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/********
	 * 根据类型查询的结果
	 * 
	 * @param results
	 *            查询结果。
	 * @param eventHistory
	 *            请求的时候的history
	 * @param eventDestination
	 *            请求的时候的destination
	 */
	public void postQueryByTypeResponseEvent(List<CollectionEntity> results,
			String eventHistory, String eventDestination) {
		CollectionEvent event = new CollectionEvent();
		event.setEventHandleType("collection_query_by_type");
		// Query-by-type replies use the list slot, whereas query-by-id replies use the single-item
		// slot.
		event.setEntities(results);
		event.setType(EventType.RESPONSE);
		event.setHistory(eventHistory);
		event.setDestination(eventDestination);
		super.postEvent(event);
	}

	/***********
	 * 请求查询所有数据记录(包括类型)。
	 * 
	 * @param destination
	 *            绑定ID。
	 */
	public void postQueryAllRequestEvent(String destination) {
		CollectionEvent event = new CollectionEvent();
		event.setEventHandleType("collection_query_all");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/********
	 * 查询所有数据的结果（包括类型）
	 * 
	 * @param allEntitys
	 *            所有的数据结果。
	 * @param eventHistory
	 *            请求的时候的history
	 * @param eventDestination
	 *            请求的时候的destination
	 */
	public void postQueryAllResponseEvent(List<CollectionEntity> allEntitys,
			String eventHistory, String eventDestination) {
		CollectionEvent event = new CollectionEvent();
		event.setEventHandleType("collection_query_all");
		event.setEntities(allEntitys);
		event.setType(EventType.RESPONSE);
		event.setHistory(eventHistory);
		event.setDestination(eventDestination);
		super.postEvent(event);
	}

	/**********
	 * 请求数据分页。
	 * 
	 * @param destination
	 *            绑定ID。
	 */
	public void postQueryPaginationRequestEvent(String destination) {
		// The pagination request carries no page or size data; it sends only the handle type and
		// history.
		CollectionEvent event = new CollectionEvent();
		event.setEventHandleType("collection_query_with_pagination");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	public void postQueryPaginationResponseEvent(
			List<CollectionEntity> entities, String eventHistory,
			String eventDestination) {
		CollectionEvent event = new CollectionEvent();
		event.setEventHandleType("collection_query_with_pagination");
		event.setEntities(entities);
		event.setType(EventType.RESPONSE);
		event.setHistory(eventHistory);
		event.setDestination(eventDestination);
		super.postEvent(event);
	}

	/******
	 * 关闭数据库
	 * 
	 * @param eventHistory
	 *            该事件的来源地址
	 */
	public void postCloseCollectionDBEvent(String eventHistory) {
		CollectionEvent event = new CollectionEvent();
		event.setEventHandleType("collection_close_database");
		// This close request takes no destination, so only history is set. The setter order does
		// not matter because nothing is posted until the last line.
		event.setHistory(eventHistory);
		event.setType(EventType.REQUEST);
		super.postEvent(event);
	}

}

/*
 * Carries a storage request or result through the event bus: a string constant names the action,
 * and one CollectionEntity plus an optional list of entities ride alongside the routing fields
 * inherited from GalmevelEvent.
 */
package galmevel.eventbus.event;

import galmevel.entity.CollectionEntity;

import java.util.List;

/**
 * 存储相关事件
 * 
 */
public class CollectionEvent extends GalmevelEvent {

    /**
     * Each action constant has a distinct value, so a subscriber can tell actions apart with
     * String.equals.
     */
    public static final String COLLECTION_ADD_ONE = "collection_add_one"; //增加单条数据
    public static final String COLLECTION_ADD_BATCH = "collection_add_batch";
    public static final String COLLECTION_DELETE_BY_ID = "collection_delete_by_id"; //删除单条数据
    public static final String COLLECTION_DELETE_ALL = "collection_delete_all"; //删除多条数据
    public static final String COLLECTION_DELETE_BY_TYPE = "collection_delete_by_type"; // 按照类型删除数据
    public static final String COLLECTION_QUERY_ALL = "collection_query_all"; //查询所有节目
    public static final String COLLECTION_QUERY_WITH_PAGINATION = "collection_query_with_pagination"; //分页查询所有节目
    public static final String COLLECTION_QUERY_BY_ID = "collection_query_by_id"; //查询某一节目
    public static final String COLLECTION_QUERY_BY_TYPE = "collection_query_by_type"; //按照类型查询
    public static final String COLLECTION_CLOSE_DATABASE = "collection_close_database";//关闭数据库
    private CollectionEntity data;
    /**
     * Stored by reference exactly as passed, so later changes to the caller's list show through
     * getEntities; null until setEntities is called.
     */
    private List<CollectionEntity> mEntities;

    /**
     * 获取事件保存的数据
     *
     * @return
     */
    public CollectionEntity getData() {
        return data;
    }

    /**
     * 设置携带给事件订阅的数据
     *
     * @param data
     */
    public void setData(CollectionEntity data) {
        this.data = data;
    }

    public List<CollectionEntity> getEntities() {
        return mEntities;
    }

    public void setEntities(List<CollectionEntity> mEntities) {
        this.mEntities = mEntities;
    }
}

/*
 * Stores and reads the user's collected video items in SQLite. Each public method hands its work
 * to a small AsyncTask, and that task calls back into a synchronized method here on a background
 * thread. The query tasks then post their results through CollectionEventDispatcher on the main
 * thread. Synchronizing on the one repository instance serializes database access. Every
 * successful write resets the shared PaginationState, so the next page load starts again from page
 * one. cursorToEntity maps a row back into a CollectionEntity.
 */
package galmevel.collection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import galmevel.base.GalmevelResItem;
import galmevel.base.GalmevelResItemFactory;
import galmevel.entity.CollectionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹工厂类，用于创建并管理收藏类
 */
public class CollectionRepository {

    /**
     * Lazily created singleton. It is public, so it reads null until getInstance has run.
     */
    public static CollectionRepository instance;

    /**
     * Log tag, also passed as the source tag on every posted query event.
     */
    static final String TAG = CollectionRepository.class.getSimpleName();

    public CollectionDbHelper helper;

    /**
     * Page position shared by getPage; inserts and deletes reset it.
     */
    private PaginationState pager;

    private CollectionRepository(Context context) {
        this.helper = CollectionDbHelper.getInstance(context);
        pager = new PaginationState();
    }

    /**
     * 单例获取实例
     */
    public static CollectionRepository getInstance(Context context) {
        // Double-checked locking. The first caller's context is also what the helper singleton
        // keeps.
        if (instance == null) {
            synchronized (CollectionRepository.class) {
                if (instance == null) {
                    instance = new CollectionRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * 插入所有列表数据
     */
    public final void insertAll(final List<CollectionEntity> entityList) {
        // The list is processed on a background thread; each entity is stored only if its video id
        // is not already present.
        new InsertAllTask(this, this).execute(entityList);
    }

    /**
     * 异步插入一条记录
     */
    public final void insert(final CollectionEntity entity) {
        new InsertOneTask(this, this).execute(entity);
    }

    /**
     * 插入一条记录，如果存在，什么都不做
     */
    synchronized void insertIfAbsent(CollectionEntity entity) {
        // A null entity, or one without a resource item, is dropped without touching the database.
        if (entity == null || entity.getResItem() == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // The video id is the key used to detect duplicates, and it is bound as a string argument.
        String[] selectionArgs = new String[]{String.valueOf(entity.getResItem().getId())};
        StringBuilder sbSQL = new StringBuilder();
        sbSQL.append("select * from dopoolcollecion where ");
        sbSQL.append(MD_Videoid);
        sbSQL.append(" = ?");
        Cursor cursor = db.rawQuery(sbSQL.toString(), selectionArgs);
        // Any matching row means the item is already collected, so nothing is written and the
        // pager is left as it is.
        if (cursor != null && cursor.moveToFirst()) {
            Log.i(TAG, "this id is exist!,id=" + entity.getResItem().getId());
        } else {
            ContentValues values = new ContentValues();
            values.put(MD_Videoid, entity.getResItem().getId());
            values.put(MD_Name, entity.getResItem().getName());
            values.put(MD_SeriesId, entity.getResItem().getSeriesID());
            values.put(MD_SeriesName, entity.getResItem().getSeriesName());
            values.put(MD_Url, entity.getResItem().getUrl());
            values.put(MD_ResType, entity.getResItem().getType());
            values.put(MD_LogoURL, entity.getResItem().getLogoUrl());
            values.put(MD_BackgroudPic, entity.getResItem().getBackgroundImageUrl());
            // The updated date is stored as its string form; cursorToEntity parses it back with
            // Long.parseLong.
            values.put(MD_UpdateTime, String.valueOf(entity.getUpdatedDate()));
            db.insert(UC_TAB_GALMEVEL, null, values);
            // A new row shifts every page offset, so paging restarts at page one on the next
            // getPage.
            pager.reset();
        }
        // The cursor is closed in both branches, after the insert decision.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * 删除一条记录
     */
    public final void deleteEntity(CollectionEntity entity) {
        // The delete runs in the background and removes rows matching the entity's video id; a
        // null entity is skipped by the task.
        new DeleteByIdTask(this, this).execute(entity);
    }

    /**
     * 清空数据
     */
    public final void clearAsync() {
        new ClearAllTask(this, this).execute();
    }

    /**
     * 删除同类型的数据
     */
    public final void deleteEntityByType(CollectionEntity entity) {
        // Removes every item whose resource type equals the given entity's type.
        new DeleteByTypeTask(this, this).execute(entity);
    }

    /**
     * 清空数据
     */
    final synchronized void clearAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause deletes every row.
        db.delete(UC_TAB_GALMEVEL, null, null);
        pager.reset();
    }

    /**
     * 删除一条记录
     *
     * @param id 视频id
     */
    synchronized void deleteById(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every row with this video id and restarts paging.
        db.delete(UC_TAB_GALMEVEL, MD_Videoid + "=?", new String[]{id + ""});
        pager.reset();
    }

    /**
     * 删除同类型的数据
     */
    synchronized void deleteByType(int type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every row of the given resource type and restarts paging.
        db.delete(UC_TAB_GALMEVEL, MD_ResType + "=?", new String[]{type + ""});
        pager.reset();
    }

    /////////////////////////////////////  以下为异步查询操作  //////////////////////////////////////

    /**
     * 异步加载所有记录
     */
    public final void loadAll(String tag) {
        // Each async load posts its result through CollectionEventDispatcher together with the
        // given tag, so callers can tell their responses apart.
        new QueryAllTask(this, this, tag).execute();
    }

    /**
     * 异步方法，分页加载记录信息
     */
    public final void loadPage(String tag) {
        new QueryPageTask(this, this, tag).execute();
    }

    /**
     * 异步方法，同类型查询所有记录信息
     */
    public final void loadByType(CollectionEntity entity, String tag) {
        new QueryByTypeTask(this, this, tag).execute(entity);
    }

    /**
     * 异步查询同视频ID的记录
     */
    public final void loadById(CollectionEntity entity, String tag) {
        new QueryByIdTask(this, this, tag).execute(entity);
    }

    ///////////////////////////////////////  以下为查询操作    ////////////////////////////////////////

    synchronized CollectionEntity getById(int id) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        String whereClause = MD_Videoid + "=?";
        Cursor cursor = db.query(UC_TAB_GALMEVEL, null, whereClause, new String[]{id + ""}, null, null, null);
        CollectionEntity entity = null;
        // Only the first matching row is mapped, because the loop breaks at once; null is returned
        // when nothing matches.
        while (cursor != null && cursor.moveToNext()) {
            entity = cursorToEntity(cursor);
            break;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return entity;
    }

    synchronized List<CollectionEntity> getByType(int type) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        String[] selectionArgs = new String[]{type + ""};
        List<CollectionEntity> entityList = new ArrayList<CollectionEntity>();
        String[] columns = null;
        String selection = MD_ResType + "=?";
        // Newest first, since _id autoincrements with each insert.
        String orderBy = "_id desc";
        String groupBy = null;
        String having = null;
        Cursor cursor = db.query(UC_TAB_GALMEVEL, columns, selection, selectionArgs,
                groupBy, having, orderBy);
        while (cursor != null && cursor.moveToNext()) {
            CollectionEntity entity = cursorToEntity(cursor);
            entityList.add(entity);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return entityList;
    }

    /**
     * Returns every row, newest first, or an empty list when the table is empty.
     */
    final synchronized List<CollectionEntity> getAll() {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        List<CollectionEntity> entityList = new ArrayList<CollectionEntity>();
        String[] columns = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = "_id desc";
        Cursor cursor = db.query(UC_TAB_GALMEVEL, columns, selection, selectionArgs,
                groupBy, having, orderBy);
        while (cursor != null && cursor.moveToNext()) {
            CollectionEntity entity = cursorToEntity(cursor);
            entityList.add(entity);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return entityList;
    }

    /**
     * Each call moves the pager before reading. A call after reset reads page one, and later calls
     * each read the next page. Successive loadPage calls therefore walk the table pageSize rows at
     * a time, newest first.
     */
    final synchronized List<CollectionEntity> getPage() {
        SQLiteDatabase db = helper.getWritableDatabase();

        //查询数据总数确定页数
        SQLiteDatabase dbCounter = helper.getWritableDatabase();
        // The row count must come first: setTotal uses it to compute pageCount and move
        // currentPage before getOffset is read below.
        SQLiteStatement statement = dbCounter.compileStatement("SELECT COUNT(*) FROM dopoolcollecion");
        long count = statement.simpleQueryForLong();
        pager.setTotal(count);

        List<CollectionEntity> entityList = new ArrayList<CollectionEntity>();
        String[] columns = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = "_id desc";
        // SQLite "offset,count" limit. For example, page 3 with pageSize 10 gives "20,10". Past
        // the last page the offset lies beyond the data, and an empty list is returned.
        String limit = pager.getOffset() + "," + PaginationState.pageSize;
        Cursor cursor = db.query(UC_TAB_GALMEVEL, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
        while (cursor != null && cursor.moveToNext()) {
            CollectionEntity entity = cursorToEntity(cursor);
            entityList.add(entity);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return entityList;
    }

    /**
     * The resource item is built by the factory from the stored type and video id, then the
     * remaining columns are copied onto it.
     */
    private static CollectionEntity cursorToEntity(Cursor cursor) {
        CollectionEntity entity = new CollectionEntity();
        int videoId = cursor.getInt(cursor.getColumnIndex(MD_Videoid));
        GalmevelResItem resItem = GalmevelResItemFactory.createGalmevelResItem(
                cursor.getInt(cursor.getColumnIndex(MD_ResType)),
                videoId);
        resItem.setName(cursor.getString(cursor.getColumnIndex(MD_Name)));
        resItem.setSeriesID(cursor.getInt(cursor.getColumnIndex(MD_SeriesId)));
        resItem.setSeriesName(cursor.getString(cursor.getColumnIndex(MD_SeriesName)));
        resItem.setUrl(cursor.getString(cursor.getColumnIndex(MD_Url)));
        resItem.setLogoUrl(cursor.getString(cursor.getColumnIndex(MD_LogoURL)));
        resItem.setBackgroundImageUrl(cursor.getString(cursor.getColumnIndex(MD_BackgroudPic)));
        // updateTime holds the string written by insertIfAbsent and is parsed back to a long here.
        entity.setUpdatedDate(Long.parseLong(cursor.getString(cursor.getColumnIndex(MD_UpdateTime))));
        entity.setResItem(resItem);
        // Rows read from the table are marked as present in the collection.
        entity.setExist(true);
        return entity;
    }

    /**
     * Closes the helper's shared database handle.
     */
    public final void close() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }


    /**
     * Table and column names; these must match the CREATE TABLE statement in CollectionDbHelper.
     */
    private static final String UC_TAB_GALMEVEL = "dopoolcollecion";
    private static final String MD_Videoid = "videoid";
    private static final String MD_Name = "name";
    private static final String MD_SeriesId = "seriesid";
    private static final String MD_SeriesName = "seriesName";
    private static final String MD_Url = "url";
    private static final String MD_ResType = "restype";
    private static final String MD_LogoURL = "logourl";
    private static final String MD_BackgroudPic = "backgroudpic";
    private static final String MD_UpdateTime = "updateTime";
}

/*
 * Process-wide SQLiteOpenHelper for the collection database. getInstance lazily builds one helper
 * with double-checked locking, and onCreate creates the single table that CollectionRepository
 * reads and writes.
 */
package galmevel.collection;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 收藏夹数据库帮助类，封装了所有于数据库的交互
 */
public class CollectionDbHelper extends SQLiteOpenHelper {

    private static CollectionDbHelper instance;

    /**
     * 封装数据库相关操作sql
     */
    private CollectionDbHelper(Context context) {
        // Database file name and schema version 1. A higher version would make the helper call
        // onUpgrade, whose body does nothing.
        super(context, "galmevel_collection.db", null, 1);
    }

    /**
     * 单例获取实例
     */
    public static CollectionDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CollectionDbHelper.class) {
                if (instance == null) {
                    // Only the context from the first call is kept; contexts passed on later calls
                    // are not used.
                    instance = new CollectionDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * IF NOT EXISTS makes this harmless when the table already exists. videoid is the only
     * required column, and updateTime is kept as text.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建收藏表
        db.execSQL("CREATE TABLE IF NOT EXISTS dopoolcollecion(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "videoid INTEGER NOT NULL, name TEXT, seriesid TEXT,seriesName TEXT," +
                "url TEXT, restype INTEGER, logourl TEXT, backgroudpic TEXT, updateTime TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

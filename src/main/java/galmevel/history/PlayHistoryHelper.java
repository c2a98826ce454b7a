/*
 * Creates and migrates the SQLite database that holds play history: one row per played item, with
 * its position and length in seconds, play date, and channel and series details. getInstance hands
 * out one helper for the whole process. onCreate builds the playhistory table on a fresh install,
 * and onUpgrade moves version 1 data into the version 2 layout.
 */
package galmevel.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PlayHistoryHelper extends SQLiteOpenHelper {
	private static PlayHistoryHelper instance;

    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * helpers; later Context arguments are ignored.
     */
    public static synchronized PlayHistoryHelper getInstance(Context context) {
        if (instance == null) {
        	instance = new PlayHistoryHelper(context);
        }
        return instance;
    }

	private PlayHistoryHelper(Context context) {
		super(context, "dopoolplayhistory.db", null, 2);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		database.execSQL(
				"CREATE TABLE IF NOT EXISTS playhistory(_id INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ " videoid INTEGER NOT NULL, name TEXT, playType INTEGER, currentSecond INTEGER, totalSecond INTEGER," 
				+ " channelLogoUrl TEXT, playDate INTEGER, seriesID INTEGER, seriesName TEXT, channelType TEXT, contentpic TEXT, recommdesc TEXT, imagetvurl TEXT, url TEXT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Only the 1-to-2 step is handled, and any other version pair leaves the schema as it is.
		// The old table is renamed, recreated with the current columns, its rows copied with their
		// _id values kept, and the renamed copy dropped. seriesID and seriesName are not in the
		// copied column list, so migrated rows hold NULL there.
		if (oldVersion == 1 && newVersion == 2) {
			database.execSQL("alter table playhistory rename to playhistory_temp");
			 database.execSQL("CREATE TABLE IF NOT EXISTS playhistory(_id INTEGER PRIMARY KEY AUTOINCREMENT," 
	                + " videoid INTEGER NOT NULL, name TEXT, playType INTEGER, currentSecond INTEGER, totalSecond INTEGER," 
	                + " channelLogoUrl TEXT, playDate INTEGER, seriesID INTEGER, seriesName TEXT, channelType TEXT, contentpic TEXT, recommdesc TEXT, imagetvurl TEXT, url TEXT);");
	                database.execSQL("insert into playhistory (_id, videoid, name, playType, currentSecond, totalSecond," 
	                        + " channelLogoUrl, playDate, channelType, contentpic, recommdesc, imagetvurl, url) select _id, videoid, name, playType, currentSecond, totalSecond," 
	                        + " channelLogoUrl, playDate, channelType, contentpic, recommdesc, imagetvurl, url from playhistory_temp");
	                database.execSQL("DROP TABLE IF EXISTS playhistory_temp;");
		}
	}
}

/*
 * SQLite helper for the single DownloadsTable in downloads.db, which DownloadStore uses for all
 * its reads and writes. onCreate builds the current version-3 schema. onUpgrade migrates by
 * renaming the old table, recreating it and copying rows across, except from version 1 straight to
 * 3, where existing rows are dropped.
 */
package galmevel.download.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this runs onUpgrade, which acts only on the 1→2, 1→3 and 2→3 pairs; any other pair
	 * leaves the table as it was.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "downloads.db";
	private static final String UPGRADE_TEMP = "DownloadsTable_temp";

	DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.
	 *      sqlite.SQLiteDatabase)
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS DownloadsTable (_id INTEGER PRIMARY KEY, _name TEXT, _url TEXT,_state INTEGER  ,"
				+ "_dir TEXT  ,_tvUrl TEXT  ,_length INTEGER  ,"
				+ "_logo TEXT  ,_originalPrice FLOAT  ,_seriesId INTEGER  ,"
				+ "_updatetime INTEGER  ,_seriesName TEXT  );");
	}

	/**
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.
	 *      sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 1 && newVersion == 2) {
			// upgrade 1 to 2
			String sql1 = "ALTER TABLE DownloadsTable RENAME TO " + UPGRADE_TEMP + ";";
			// Copies only the columns version 1 had, so _state, _seriesId, _updatetime and
			// _seriesName are null in the copied rows.
			String sql3 = "INSERT INTO DownloadsTable (_id, _name, _url, _dir, _tvUrl, _length, _logo, _originalPrice) SELECT "
					+ "_id, _name, _url, _dir, _tvUrl, _length, _logo, _originalPrice FROM " + UPGRADE_TEMP + ";";
			String sql4 = "DROP TABLE IF EXISTS " + UPGRADE_TEMP + ";";

			// The rename must come before onCreate; otherwise CREATE TABLE IF NOT EXISTS would
			// find the old table and skip building the new schema.
			db.execSQL(sql1);
			onCreate(db);
			db.execSQL(sql3);
			db.execSQL(sql4);
		} else if (oldVersion == 1 && newVersion == 3) {
			// Version 1 rows are discarded here rather than migrated.
			db.execSQL("DROP TABLE IF EXISTS DownloadsTable;");
			onCreate(db);
		} else if (oldVersion == 2 && newVersion == 3) {
			String sql1 = "ALTER TABLE DownloadsTable RENAME TO " + UPGRADE_TEMP + ";";
			// SELECT * plus three '' values requires version 2 to hold the first nine current
			// columns in the same order. _seriesId gets 0; the last two columns get ''.
			String sql3 = "INSERT INTO DownloadsTable SELECT *,0,'',''  FROM " + UPGRADE_TEMP + ";";
			String sql4 = "DROP TABLE IF EXISTS " + UPGRADE_TEMP + ";";
			db.execSQL(sql1);
			onCreate(db);
			db.execSQL(sql3);
			db.execSQL(sql4);
		}
	}
}

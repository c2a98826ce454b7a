/*
 * Keeps four sync-time strings in a table named by MsgConstants.MSG_TIME_KEY inside iLiaoNing.db.
 * The constructor creates that table, keyed by an autoincrement id, only when UserInfoDao returns
 * a user with a non-empty id. insertSyncTimes writes the four values of a StringBundle in one row
 * under id 0, and getSyncTimes reads them back through readSyncTimes, keeping the last row.
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.neusoft.iln.common.constant.MsgConstants;
import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.StringBundle;
import com.neusoft.iln.http.model.UserInfoRes;

public class SyncTimeDao {
	private static DatabaseHelper helper = null;

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context, "iLiaoNing.db");
		}
		return helper;
	}

	private SQLiteDatabase db;

	/**
	 * Created on first read and kept; it is what getSyncTimes returns when the query fails or
	 * finds no rows.
	 */
	private StringBundle syncTimes;

	public SyncTimeDao(Context context) {
		db = getHelper(context).getWritableDatabase();
		UserInfoDao dao = new UserInfoDao(context);
		UserInfoRes user = dao.getUserInfo();
		if (user != null && user.getUserId() != null
				&& !user.getUserId().equals("")) {
			StringBuffer sb = new StringBuffer();
			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(MsgConstants.MSG_TIME_KEY);
			sb.append("(id integer primary key autoincrement,");
			sb.append("actMsgTime text,");
			sb.append("contMsgTime text,");
			sb.append("userMsgTime text,");
			sb.append("svcTime text)");
			db.execSQL(sb.toString());
		}
	}

	public StringBundle getSyncTimes() {
		if (syncTimes == null) {
			syncTimes = new StringBundle();
		}

		Cursor cursor;
		try {
			cursor = db.query(MsgConstants.MSG_TIME_KEY, null, null,
					null, null, null, null);
		} catch (SQLiteException e) {
			return syncTimes;
		}
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				syncTimes = readSyncTimes(cursor);
			}
			cursor.close();
		}
		return syncTimes;
	}

	private StringBundle readSyncTimes(Cursor cursor) {
		// First to fourth map to actMsgTime, contMsgTime, userMsgTime and svcTime, the same order
		// insertSyncTimes writes.
		StringBundle collection = new StringBundle();
		String time = cursor.getString(cursor.getColumnIndex("actMsgTime"));
		collection.setFirst(time);
		time = cursor.getString(cursor.getColumnIndex("contMsgTime"));
		collection.setSecond(time);
		time = cursor.getString(cursor.getColumnIndex("userMsgTime"));
		collection.setThird(time);
		time = cursor.getString(cursor.getColumnIndex("svcTime"));
		collection.setFourth(time);
		return collection;
	}

	public long insertSyncTimes(StringBundle curCollection) {
		ContentValues contentValues = new ContentValues();
		// id is the primary key, so each save at id 0 replaces the one row rather than adding
		// another.
		contentValues.put("id", 0);
		contentValues.put("actMsgTime", curCollection.getFirst());
		contentValues.put("contMsgTime", curCollection.getSecond());
		contentValues.put("userMsgTime", curCollection.getThird());
		contentValues.put("svcTime", curCollection.getFourth());
		return db.insertWithOnConflict(MsgConstants.MSG_TIME_KEY, null,
				contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

}

/*
 * Keeps a single set of notification switches in the function table of iLiaoNing.db.
 * insertFunction writes the four flags of a NotifySettings as strings in fixed columns, and
 * getFunction reads them back through readFunction, which pairs each column with the setter
 * matching the getter the insert read from.
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.NotifySettings;

public class FunctionDao {

	private static DatabaseHelper helper = null;

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context, "iLiaoNing.db");
		}
		return helper;
	}

	private SQLiteDatabase db;
	/**
	 * Reset to null at the start of every getFunction call, so it never carries a stale value into
	 * an empty result.
	 */
	private NotifySettings functionItem;

	public FunctionDao(Context context) {
		db = getHelper(context).getWritableDatabase();
	}

	/**
	 * If several rows exist, the last one read wins. With no rows (nothing stored yet) the method
	 * returns null.
	 */
	public NotifySettings getFunction() {
		functionItem = null;
		Cursor cursor = db.query("function", null, null, null, null,
				null, null);
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				functionItem = readFunction(cursor);
			}
			cursor.close();
		}

		return functionItem;
	}

	private NotifySettings readFunction(Cursor cursor) {
		// Column names differ from the setters: isShowData feeds push, isCloseWifi sound,
		// isShowWeb vibrate and isOpenILNLL banner; insertFunction uses the same pairing, so
		// values round-trip.
		NotifySettings settting = new NotifySettings();
		String isOpen = cursor.getString(cursor
				.getColumnIndex("isShowData"));
		settting.setPushEnabled(isOpen);

		String isClose = cursor.getString(cursor
				.getColumnIndex("isCloseWifi"));
		settting.setSoundEnabled(isClose);

		String isShowDialog = cursor.getString(cursor
				.getColumnIndex("isShowWeb"));
		settting.setVibrateEnabled(isShowDialog);

		String autoPlay = cursor.getString(cursor
				.getColumnIndex("isOpenILNLL"));
		settting.setBannerEnabled(autoPlay);
		return settting;
	}

	public long insertFunction(NotifySettings setting) {
		ContentValues contentValues = new ContentValues();
		// Every save uses _id 0, so where _id is the key each call replaces the one stored row.
		contentValues.put("_id", 0);
		contentValues.put("isShowData", setting.getPushEnabled());
		contentValues.put("isCloseWifi", setting.getSoundEnabled());
		contentValues.put("isShowWeb", setting.getVibrateEnabled());
		contentValues.put("isOpenILNLL", setting.getBannerEnabled());
		return db.insertWithOnConflict("function", null,
				contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}
}

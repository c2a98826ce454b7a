/*
 * Saves one set of three string flags from a SettingRes in the savestate table of iLiaoNing.db and
 * reads it back. insertSaveState writes the flags under id 0; getSaveState returns the last row
 * read, or, when there are no rows, the object held from earlier calls (a new SettingRes on the
 * first).
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.SettingRes;

public class SaveStateDao {
	private static DatabaseHelper helper = null;

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context, "iLiaoNing.db");
		}
		return helper;
	}

	private SQLiteDatabase db;

	/**
	 * Created on first use and never reset, so an empty table returns whatever an earlier call
	 * left here, never null.
	 */
	private SettingRes saveState;

	public SaveStateDao(Context context) {
		db = getHelper(context).getWritableDatabase();
	}

	public SettingRes getSaveState() {
		if (saveState == null) {
			saveState = new SettingRes();
		}

		Cursor cursor = db.query("savestate", null, null, null, null,
				null, null);
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				saveState = readSaveState(cursor);
			}
			cursor.close();
		}
		return saveState;
	}

	private SettingRes readSaveState(Cursor cursor) {
		SettingRes res = new SettingRes();
		// Mode is always set to 0 on read; it is not stored.
		res.setMode(0);
		String isShowData = cursor.getString(cursor
				.getColumnIndex("isDeleteDB"));
		res.setPrimaryFlag(isShowData);

		String isCloseWifi = cursor.getString(cursor
				.getColumnIndex("userShowBtn"));
		res.setSecondaryFlag(isCloseWifi);

		String isShowWeb = cursor.getString(cursor
				.getColumnIndex("playShowDialog"));
		res.setTertiaryFlag(isShowWeb);
		return res;
	}

	public long insertSaveState(SettingRes res) {
		ContentValues contentValues = new ContentValues();
		// Every save uses id 0, so where id is the key each save replaces the single row.
		contentValues.put("id", 0);
		contentValues.put("isDeleteDB", res.getPrimaryFlag());
		contentValues.put("userShowBtn", res.getSecondaryFlag());
		contentValues.put("playShowDialog", res.getTertiaryFlag());
		return db.insertWithOnConflict("savestate", null,
				contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}
}

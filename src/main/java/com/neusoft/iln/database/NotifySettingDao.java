/*
 * Caches push-rule switches in the notifyset table of iLiaoNing.db: each NotifyRuleItem becomes
 * one row of key, rule id and on/off value. Callers can insert rows one by one, read all of them
 * back into a list reused by the instance, or delete every row.
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.NotifyRuleItem;

import java.util.ArrayList;

/**
 * 推送规则设置表
 * 
 */
public class NotifySettingDao {
	private static DatabaseHelper helper = null;

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context, "iLiaoNing.db");
		}
		return helper;
	}

	private SQLiteDatabase db;

	/**
	 * Same list object on every getNotifySettings call, cleared first.
	 */
	private ArrayList<NotifyRuleItem> notifySettings;

	public NotifySettingDao(Context context) {
		db = getHelper(context).getWritableDatabase();
	}

	public ArrayList<NotifyRuleItem> getNotifySettings() {
		if (notifySettings == null) {
			notifySettings = new ArrayList<NotifyRuleItem>();
		}
		notifySettings.clear();

		Cursor cursor = db.query("notifyset", null, null, null, null,
				null, null);
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				NotifyRuleItem item = readNotifySetting(cursor);
				notifySettings.add(item);
			}
			cursor.close();
		}
		return notifySettings;
	}

	private NotifyRuleItem readNotifySetting(Cursor cursor) {
		NotifyRuleItem curItem = new NotifyRuleItem();
		// The _id column is the item's key, as insertNotifySetting wrote it.
		int key = cursor.getInt(cursor.getColumnIndex("_id"));
		curItem.setKey(key);
		String ruleId = cursor.getString(cursor.getColumnIndex("rule_id"));
		curItem.setRuleId(ruleId);
		String onOff = cursor.getString(cursor.getColumnIndex("on_off"));
		curItem.setOnOff(onOff);
		return curItem;
	}

	public long insertNotifySetting(NotifyRuleItem curItem) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("_id", curItem.getKey());
		contentValues.put("rule_id", curItem.getRuleId());
		contentValues.put("on_off", curItem.getOnOff());
		// A row clashing on a key constraint replaces the stored one; returns the row ID or -1 on
		// error.
		return db.insertWithOnConflict("notifyset", null,
				contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void clearNotifySettings() {
		// Deletes all rules, letting a caller rewrite the set from scratch.
		db.execSQL("delete from notifyset");
	}

}

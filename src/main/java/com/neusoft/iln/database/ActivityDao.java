/*
 * Caches activity records in the activity table of iLiaoNing.db. insertActivity turns one
 * ActivityData into a row keyed by its id read as a number, and getActivities reads every row back
 * through readActivity into one list that the instance reuses.
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.ActivityData;

import java.util.ArrayList;

public class ActivityDao {
	
	private static DatabaseHelper helper = null;
	
	/**
	 * Synchronized so concurrent first calls build only one helper; once it exists, the context
	 * argument is ignored.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context, "iLiaoNing.db");
		}
		return helper;
	}
	
	private SQLiteDatabase db;
	
	/**
	 * Reused across calls: getActivities clears and refills this same list, so a list returned
	 * earlier changes on the next call.
	 */
	private ArrayList<ActivityData> activities;
	
	public ActivityDao(Context context) {
		db = getHelper(context).getWritableDatabase();
	}

	public ArrayList<ActivityData> getActivities() {
		if (activities == null) {
			activities = new ArrayList<ActivityData>();
		}
		activities.clear();
		
		// With no selection every row is read; on an empty table isAfterLast is true at once and
		// the list stays empty.
		Cursor cursor = db.query("activity", null, null, null, null, null, null);
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				ActivityData item = readActivity(cursor);
				activities.add(item);
			}
			cursor.close();
		}
		return activities;
	}
	
	private ActivityData readActivity(Cursor cursor) {
		ActivityData acty = new ActivityData();
		// The _id key becomes the position; insertActivity stores the parsed id there, so id "17"
		// reads back with position 17.
		int position = cursor.getInt(cursor.getColumnIndex("_id"));
		acty.setPosition(position);
		String id = cursor.getString(cursor.getColumnIndex("id"));
		acty.setId(id);
		String imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
		acty.setImgUrl(imgUrl);
		String title = cursor.getString(cursor.getColumnIndex("title"));
		acty.setTitle(title);
		String summary = cursor.getString(cursor.getColumnIndex("summary"));
		acty.setSummary(summary);
		String time = cursor.getString(cursor.getColumnIndex("time"));
		acty.setTime(time);
		String etag = cursor.getString(cursor.getColumnIndex("etag"));
		acty.setEtag(etag);
		String url = cursor.getString(cursor.getColumnIndex("url"));
		acty.setUrl(url);
		String startTime = cursor.getString(cursor.getColumnIndex("start_t"));
		acty.setStartTime(startTime);
		String endTime = cursor.getString(cursor.getColumnIndex("end_t"));
		acty.setEndTime(endTime);
		String serverTime = cursor.getString(cursor.getColumnIndex("server_t"));
		acty.setServerTime(serverTime);
		return acty;
	}
	
	/**
	 * 向活动表中插入一条数据
	 */
	public long insertActivity(ActivityData active) {
		ContentValues contentValues = new ContentValues();
		// The string id must parse as an int: "17" is stored as _id 17, while a null or
		// non-numeric id makes Integer.valueOf throw NumberFormatException before anything is
		// written.
		contentValues.put("_id", Integer.valueOf(active.getId()).intValue());
		contentValues.put("id", active.getId());
		contentValues.put("img_url", active.getImgUrl());
		contentValues.put("title", active.getTitle());
		contentValues.put("summary", active.getSummary());
		contentValues.put("time", active.getTime());
		contentValues.put("etag", active.getEtag());
		contentValues.put("url", active.getUrl());
		contentValues.put("start_t", active.getStartTime());
		contentValues.put("end_t", active.getEndTime());
		contentValues.put("server_t", active.getServerTime());
		// A key clash replaces the stored row instead of failing; returns the row ID or -1 on
		// error.
		return db.insertWithOnConflict("activity", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

}

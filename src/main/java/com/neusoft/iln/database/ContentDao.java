/*
 * Stores news content items in the content table of iLiaoNing.db and reads them back.
 * insertContent writes one item under a caller-chosen index, getContents reads every row through
 * readContent into a list reused by the instance, and clearContents deletes all rows so a fresh
 * set can be written.
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.ContentData;

import java.util.ArrayList;

/**
 * 资讯表
 * 
 */
public class ContentDao {

	private static DatabaseHelper helper = null;

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context, "iLiaoNing.db");
		}
		return helper;
	}

	private SQLiteDatabase db;

	/**
	 * Cleared and refilled by each getContents call, so earlier results from this instance change
	 * too.
	 */
	private ArrayList<ContentData> contents;

	public ContentDao(Context context) {
		db = getHelper(context).getWritableDatabase();
	}

	public ArrayList<ContentData> getContents() {
		if (contents == null) {
			contents = new ArrayList<ContentData>();
		}
		contents.clear();

		Cursor cursor = db.query("content", null, null, null, null,
				null, null);
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				ContentData item = readContent(cursor);
				contents.add(item);
			}
			cursor.close();
		}
		return contents;
	}

	private ContentData readContent(Cursor cursor) {
		ContentData content = new ContentData();
		// The _id column lands in the status field: an item inserted with index 2 reads back with
		// status 2.
		int status = cursor.getInt(cursor.getColumnIndex("_id"));
		content.setStatus(status);
		String id = cursor.getString(cursor.getColumnIndex("id"));
		content.setId(id);
		String con = cursor.getString(cursor.getColumnIndex("cont"));
		content.setContent(con);
		String url = cursor.getString(cursor.getColumnIndex("url"));
		content.setUrl(url);
		return content;
	}

	/**
	 * 插入一条资讯
	 */
	public long insertContent(ContentData content, int index) {
		ContentValues contentValues = new ContentValues();
		// 与索引值相同的id
		contentValues.put("_id", index);
		contentValues.put("id", content.getId());
		contentValues.put("cont", content.getContent());
		contentValues.put("url", content.getUrl());
		// A row clashing on a key replaces the stored one instead of failing; returns the row ID
		// or -1 on error.
		return db.insertWithOnConflict("content", null, contentValues,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void clearContents() {
		db.execSQL("delete from content");
	}
}

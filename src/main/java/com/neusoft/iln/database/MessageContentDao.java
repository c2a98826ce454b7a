/*
 * Stores the picture and text items that belong to messages, in a table named by
 * MsgConstants.MSG_PIC_KEY inside iLiaoNing.db. The constructor creates that table when
 * UserInfoDao returns a user with a non-empty id; insertContentItem adds or replaces items,
 * getContents fetches those of one msgId and orders them by position with
 * MessageContentComparator, and deleteContentItem removes them by contentId. MessageDao builds a
 * new instance for each message it loads or saves.
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.iln.common.constant.MsgConstants;
import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.MsgContentItem;
import com.neusoft.iln.http.model.UserInfoRes;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 留言内容表
 * 
 */
public class MessageContentDao {
	private static DatabaseHelper helper = null;

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context, "iLiaoNing.db");
		}
		return helper;
	}

	private SQLiteDatabase db;

	/**
	 * Refilled in place by getContents; MessageDao creates a fresh DAO per message so that each
	 * message gets its own list.
	 */
	private ArrayList<MsgContentItem> contentItems;

	public MessageContentDao(Context context) {
		db = getHelper(context).getWritableDatabase();
		UserInfoDao dao = new UserInfoDao(context);
		UserInfoRes user = dao.getUserInfo();
		// Without such a user this constructor creates no table, and queries on a table that does
		// not exist throw SQLiteException.
		if (user != null && user.getUserId() != null
				&& !user.getUserId().equals("")) {
			StringBuffer sb = new StringBuffer();
			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(MsgConstants.MSG_PIC_KEY);
			// id is the primary key, so insertContentItem with an existing id replaces that row.
			sb.append("(id integer primary key autoincrement,");
			sb.append("contentId text,");
			sb.append("discription text,");
			sb.append("position text,");
			sb.append("gotoUrl text,");
			sb.append("msgId text,");
			sb.append("picUrl text)");
			db.execSQL(sb.toString());
		}
	}

	public ArrayList<MsgContentItem> getContents(String msgId) {
		if (contentItems == null) {
			contentItems = new ArrayList<MsgContentItem>();
		}
		contentItems.clear();

		// Only items whose msgId equals the argument are read; no order clause is given, so
		// ordering comes from the sort below.
		Cursor cursor = db.query(MsgConstants.MSG_PIC_KEY, null,
				"msgId=?", new String[] { msgId }, null, null, null);
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				MsgContentItem curItem = readContentItem(cursor);
				contentItems.add(curItem);
			}
			cursor.close();
		}
		
		// Sorting is skipped for zero or one item, where the order cannot change.
		if (contentItems != null && contentItems.size() > 1) {
			MessageContentComparator messageItemComparator = new MessageContentComparator(this);
			Collections.sort(contentItems, messageItemComparator);
		}

		return contentItems;
	}

	private MsgContentItem readContentItem(Cursor cursor) {
		MsgContentItem curContentItem = new MsgContentItem();
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		curContentItem.setId(id);
		String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
		curContentItem.setMsgId(msgId);
		String contentId = cursor.getString(cursor.getColumnIndex("contentId"));
		curContentItem.setContentId(contentId);
		String description = cursor.getString(cursor.getColumnIndex("discription"));
		curContentItem.setDescription(description);
		String position = cursor.getString(cursor.getColumnIndex("position"));
		curContentItem.setPosition(position);
		String gotoUrl = cursor.getString(cursor.getColumnIndex("gotoUrl"));
		curContentItem.setGotoUrl(gotoUrl);
		String picUrl = cursor.getString(cursor.getColumnIndex("picUrl"));
		curContentItem.setPicUrl(picUrl);
		return curContentItem;
	}

	public long insertContentItem(MsgContentItem curContentItem) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", curContentItem.getId());
		contentValues.put("msgId", curContentItem.getMsgId());
		contentValues.put("contentId", curContentItem.getContentId());
		contentValues.put("discription", curContentItem.getDescription());
		contentValues.put("position", curContentItem.getPosition());
		contentValues.put("gotoUrl", curContentItem.getGotoUrl());
		contentValues.put("picUrl", curContentItem.getPicUrl());
		return db.insertWithOnConflict(MsgConstants.MSG_PIC_KEY, null,
				contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	public void deleteContentItem(String contentId) {
		// Removes every row sharing this contentId, whichever msgId those rows carry.
		db.delete(MsgConstants.MSG_PIC_KEY, "contentId=?", new String[] { contentId });
	}

}

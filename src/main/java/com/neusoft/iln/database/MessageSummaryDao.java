/*
 * Keeps one summary row per message type in a table named by MsgConstants.MSG_NUM_KEY inside
 * iLiaoNing.db. The constructor creates the table when UserInfoDao returns a user with a non-empty
 * id. insertSummary keys each row by the type string parsed as a number, so saving a type again
 * replaces its row; getSummaries reads all rows and getSummaryByType the first one matching a
 * type, both through readSummary.
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.iln.common.constant.MsgConstants;
import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.MsgSummaryItem;
import com.neusoft.iln.http.model.UserInfoRes;

import java.util.ArrayList;

public class MessageSummaryDao {
	private static DatabaseHelper helper = null;

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context, "iLiaoNing.db");
		}
		return helper;
	}

	private SQLiteDatabase db;

	/**
	 * Cleared and refilled by each getSummaries call, so lists this instance returned earlier
	 * change too.
	 */
	private ArrayList<MsgSummaryItem> summaries;

	public MessageSummaryDao(Context context) {
		db = getHelper(context).getWritableDatabase();

		UserInfoDao dao = new UserInfoDao(context);
		UserInfoRes user = dao.getUserInfo();
		if (user != null && user.getUserId() != null
				&& !user.getUserId().equals("")) {
			StringBuffer sb = new StringBuffer();
			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(MsgConstants.MSG_NUM_KEY);
			sb.append("(id integer primary key autoincrement,");
			sb.append("newCnt text,");
			sb.append("msgType text,");
			sb.append("msgId text,");
			sb.append("title text,");
			sb.append("createTime text)");
			db.execSQL(sb.toString());
		}
	}

	public ArrayList<MsgSummaryItem> getSummaries() {
		if (summaries == null) {
			summaries = new ArrayList<MsgSummaryItem>();
		}
		summaries.clear();

		Cursor cursor = db.query(MsgConstants.MSG_NUM_KEY, null, null, null,
				null, null, null);
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				MsgSummaryItem item = readSummary(cursor);
				summaries.add(item);
			}
			cursor.close();
		}
		return summaries;
	}
	
	public MsgSummaryItem getSummaryByType(String type) {
		MsgSummaryItem item = null;

		Cursor cursor = db.query(MsgConstants.MSG_NUM_KEY, null, "msgType=?", new String[] {type}, null, null,
				null);
		// With a null cursor or no matching row the method returns null.
		if (cursor != null && cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				item = readSummary(cursor);
				// Only the first match is read; rows written by insertSummary are keyed by their
				// type, so there is one per type.
				break;
			}
			cursor.close();
		}
		return item;
	}

	private MsgSummaryItem readSummary(Cursor cursor) {
		MsgSummaryItem curSummaryItem = new MsgSummaryItem();
		// Columns map onto differently named fields: id to count, newCnt to sender and msgType to
		// receiver, mirroring insertSummary, so count reads back as the numeric type.
		int count = cursor.getInt(cursor.getColumnIndex("id"));
		curSummaryItem.setCount(count);
		String sender = cursor.getString(cursor.getColumnIndex("newCnt"));
		curSummaryItem.setSender(sender);
		String type = cursor.getString(cursor.getColumnIndex("msgType"));
		curSummaryItem.setReceiver(type);
		String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
		curSummaryItem.setMsgId(msgId);
		String title = cursor.getString(cursor.getColumnIndex("title"));
		curSummaryItem.setTitle(title);
		String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
		curSummaryItem.setCreateTime(createTime);
		return curSummaryItem;
	}

	public long insertSummary(MsgSummaryItem curSummaryItem) {
		ContentValues contentValues = new ContentValues();
		// The receiver holds the type: "3" gives id 3 and msgType "3", and a later summary for "3"
		// replaces that row; a null or non-numeric value throws NumberFormatException.
		contentValues.put("id", Integer.valueOf(curSummaryItem.getReceiver()).intValue());
		contentValues.put("newCnt", curSummaryItem.getSender());
		contentValues.put("msgType", curSummaryItem.getReceiver());
		contentValues.put("msgId", curSummaryItem.getMsgId());
		contentValues.put("title", curSummaryItem.getTitle());
		contentValues.put("createTime", curSummaryItem.getCreateTime());
		return db.insertWithOnConflict(MsgConstants.MSG_NUM_KEY, null,
				contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

}

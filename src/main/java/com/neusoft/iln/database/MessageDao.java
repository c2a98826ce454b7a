/*
 * Stores message headers in a table named by MsgConstants.MSG_CONTENT_KEY inside iLiaoNing.db,
 * tagging each with a caller-given type. insertMessage first hands each item of the message's data
 * list to a new MessageContentDao and then writes the header row; getMessages reads the headers of
 * one type, attaches the items whose msgId matches each header, and sorts the result with
 * MessageComparator. The constructor creates the header table only when UserInfoDao returns a user
 * with a non-empty id.
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.iln.common.constant.MsgConstants;
import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.MsgContentItem;
import com.neusoft.iln.http.model.MsgListResponse;
import com.neusoft.iln.http.model.UserInfoRes;
import com.neusoft.iln.util.MessageComparator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 留言表
 * 
 */
public class MessageDao {
	private static DatabaseHelper helper = null;

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context, "iLiaoNing.db");
		}
		return helper;
	}

	private SQLiteDatabase db;

	/**
	 * One list per instance, cleared and refilled by each getMessages call.
	 */
	private ArrayList<MsgListResponse> messages;

	public MessageDao(Context context) {
		db = getHelper(context).getWritableDatabase();
		UserInfoDao dao = new UserInfoDao(context);
		UserInfoRes user = dao.getUserInfo();
		if (user != null && user.getUserId() != null
				&& !user.getUserId().equals("")) {
			StringBuffer sb = new StringBuffer();
			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(MsgConstants.MSG_CONTENT_KEY);
			sb.append("(id integer primary key autoincrement,");
			sb.append("msgId text,");
			sb.append("createTime text,");
			sb.append("title text,");
			sb.append("contentType text,");
			sb.append("sender text,");
			// The column is spelled receveiver; readMessage and insertMessage use the same
			// spelling, so a change must touch all three places.
			sb.append("receveiver text,");
			sb.append("msgType text)");
			db.execSQL(sb.toString());
		}
	}

	public ArrayList<MsgListResponse> getMessages(Context context, String type) {
		if (messages == null) {
			messages = new ArrayList<MsgListResponse>();
		}
		messages.clear();

		Cursor cursor = db.query(MsgConstants.MSG_CONTENT_KEY, null,
				"msgType=?", new String[] { type }, null, null, null);
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				MsgListResponse curMsg = readMessage(cursor);
				// A new MessageContentDao per row is needed because that DAO refills one reused
				// list; sharing one would leave every message pointing at the last message's
				// items.
				MessageContentDao dao = new MessageContentDao(context);
				curMsg.setDataList(dao.getContents(curMsg.getMsgId()));
				messages.add(curMsg);
			}
			cursor.close();
		}

		// Sorted only when non-empty; the order comes from MessageComparator.
		if (messages.size() > 0) {
			MessageComparator msgComparator = new MessageComparator();
			Collections.sort(messages, msgComparator);
		}

		return messages;
	}

	private MsgListResponse readMessage(Cursor cursor) {
		MsgListResponse curMsg = new MsgListResponse();
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		curMsg.setId(id);
		String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
		curMsg.setMsgId(msgId);
		String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
		curMsg.setCreateTime(createTime);
		String title = cursor.getString(cursor.getColumnIndex("title"));
		curMsg.setTitle(title);
		String contentType = cursor.getString(cursor.getColumnIndex("contentType"));
		curMsg.setContentType(contentType);
		String sender = cursor.getString(cursor.getColumnIndex("sender"));
		curMsg.setSender(sender);
		String receiver = cursor.getString(cursor.getColumnIndex("receveiver"));
		curMsg.setReceiver(receiver);
		String type = cursor.getString(cursor.getColumnIndex("msgType"));
		// The stored type comes back in the extra field.
		curMsg.setExtra(type);

		return curMsg;
	}

	public long insertMessage(MsgListResponse curMsg, Context context,
			String type) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", curMsg.getId());
		contentValues.put("msgId", curMsg.getMsgId());
		contentValues.put("createTime", curMsg.getCreateTime());
		contentValues.put("title", curMsg.getTitle());
		contentValues.put("contentType", curMsg.getContentType());
		contentValues.put("sender", curMsg.getSender());
		contentValues.put("receveiver", curMsg.getReceiver());
		contentValues.put("msgType", type);
		// Items are saved before the header with their own msgId left as given; getMessages links
		// them back only when that msgId equals the header's msgId.
		if (curMsg.getDataList() != null && curMsg.getDataList().size() > 0) {
			
			for (int i=0; i<curMsg.getDataList().size(); i++) {
				MessageContentDao dao = new MessageContentDao(context);
				dao.insertContentItem((MsgContentItem) curMsg.getDataList().get(i));
			}
		}
		// id is the primary key, so reinserting a header with a known id replaces it; returns the
		// row ID or -1.
		return db.insertWithOnConflict(MsgConstants.MSG_CONTENT_KEY, null,
				contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	public void deleteMessage(String msgId) {
		db.delete(MsgConstants.MSG_CONTENT_KEY, "id=?", new String[] { msgId });
	}

	public void clearMessages() {
		db.execSQL("delete from "+MsgConstants.MSG_CONTENT_KEY);
	}
}

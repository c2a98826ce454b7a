/*
 * Wraps SQLite for pending events: insert on arrival, delete after upload, and read a few rows
 * back for retry. Each operation reopens the database if the handle is null or closed.
 */
package galmevel.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

final class EventStore {
	private SQLiteOpenHelper helper;
	private SQLiteDatabase database;
	
	EventStore(Context paramContext) {
		this.helper = new AnalyticsDbHelper(this, paramContext.getApplicationContext());
	}
	
	final void insert(AnalyticsEvent2 paramAnalyticsEvent) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("event_id", paramAnalyticsEvent.eventId);
		localContentValues.put("event_info", paramAnalyticsEvent.eventInfo);
		if ((this.database == null) || (!this.database.isOpen())) {
			open();
		}
		this.database.insert("analytics_v3", null, localContentValues);
	}
	
	final void delete(AnalyticsEvent2 paramAnalyticsEvent) {
		if ((this.database == null) || (!this.database.isOpen())) {
			open();
		}
		// Deletes by event id, not by row key, so every row with that id goes at once.
		this.database.delete("analytics_v3", "event_id = ?", new String[]{String.valueOf(paramAnalyticsEvent.eventId)});
	}
	
	final List<AnalyticsEvent2> queryPending() {
		ArrayList<AnalyticsEvent2> localArrayList = new ArrayList<AnalyticsEvent2>();
		if ((this.database == null) || (!this.database.isOpen())) {
			open();
		}
		// limit 0,2 returns at most two rows, in no set order, so the table drains over repeated
		// calls.
		Cursor localCursor = this.database.rawQuery("select * from analytics_v3 limit 0,2", null);
		if (localCursor != null) {
			while (localCursor.moveToNext()) {
				AnalyticsEvent2 localAnalyticsEvent = new AnalyticsEvent2();
				localAnalyticsEvent.eventId = localCursor.getString(localCursor.getColumnIndex("event_id"));
				localAnalyticsEvent.eventInfo = localCursor.getString(localCursor.getColumnIndex("event_info"));
				// Setting stored keeps the dispatcher from inserting the row again.
				localAnalyticsEvent.stored = true;
				localArrayList.add(localAnalyticsEvent);
			}
			localCursor.close();
		}
		return localArrayList;
	}
	
	final void open() {
		this.database = this.helper.getWritableDatabase();
	}
	
	/**
	 * Expects an open handle; calling this before open or twice fails on the null database.
	 */
	final void close() {
		this.database.close();
		this.database = null;
	}
}

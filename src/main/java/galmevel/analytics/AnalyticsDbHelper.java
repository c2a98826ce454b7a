/*
 * Opens the SQLite file that EventStore keeps pending events in, and creates its one table the
 * first time the file is made.
 */
package galmevel.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AnalyticsDbHelper extends SQLiteOpenHelper {
	final EventStore store;
	
	AnalyticsDbHelper(EventStore paramEventStore, Context paramContext) {
		super(paramContext, "galmevel_analytics.db", null, 1);
		this.store = paramEventStore;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		// Each row gets an auto-incremented key plus the event id and payload text; both text
		// columns reject null.
		paramSQLiteDatabase.execSQL("create table analytics_v3 (_id integer primary key autoincrement, event_id text not null, event_info text not null);");
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
	}
}

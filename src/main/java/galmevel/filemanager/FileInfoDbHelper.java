/*
 * A single SQLiteOpenHelper for file_info.db, which holds one table, Files_Infos, with one row per
 * file record that FileInfoManager inserts, deletes and reads. getInstance builds the helper once,
 * with the first caller's context, and onCreate creates the table when the database file is first
 * made.
 */
package galmevel.filemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FileInfoDbHelper extends SQLiteOpenHelper {
	
	private static FileInfoDbHelper instance;
	
	public static synchronized FileInfoDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FileInfoDbHelper(context);
		}
		return instance;
	}
	
	private FileInfoDbHelper(Context context) {
		super(context, "file_info.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("Files_Infos").append("(")
		.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append("FileName").append(" TEXT, ")
		.append("FilesPath").append(" TEXT, ")		
		.append("FileUrl").append(" TEXT, ")
		.append("FileDue").append(" TEXT, ")
		.append("FileLength").append(" TEXT")
		.append(");");
		db.execSQL(sb.toString());
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

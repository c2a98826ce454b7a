/*
 * Stores and looks up file records in the Files_Infos table through the shared FileInfoDbHelper.
 * Callers take the single instance from getInstance, then insert DFile records, delete them by
 * storage path, or read them back, either synchronously by URL or all at once on a background
 * thread that reports through FileResultCallback. Both reads map columns onto new DFile objects in
 * the same way.
 */
package galmevel.filemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FileInfoManager {
	
	private static final String TAG = FileInfoManager.class.getSimpleName();
	
	private static volatile FileInfoManager instance;
	
	FileInfoDbHelper dbHelper;
	
	/**
	 * 私有化构造函数
	 */
	private FileInfoManager(Context context) {
		dbHelper = FileInfoDbHelper.getInstance(context);
	}
	
	/**
	 * 通过Double-Check获取FileInfoManager 单例
	 */
	public static FileInfoManager getInstance(Context context) 
	{
		// Only the first call's context reaches the helper; contexts passed on later calls are
		// ignored once instance is set.
		if (instance == null) {
			synchronized (FileInfoManager.class) {
				if (instance == null) {
					instance = new FileInfoManager(context);
				}
			}
		}
		return instance;
	}
	
	public final long insertFile(DFile df) 
	{
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// -2 marks a null record, kept apart from the -1 that SQLiteDatabase.insert returns when
		// the insert fails; otherwise the new row id is returned.
		long id = -2;
		if (df != null) {
			ContentValues cv = new ContentValues();
			cv.put("FileDue", df.getFileDueTime());
			cv.put("FileLength", df.getFileLength());
			cv.put("FileName", df.getFileName());
			cv.put("FilesPath", df.getFilePath());
			cv.put("FileUrl", df.getFileUrl());
			id = database.insert("Files_Infos", null, cv);
		} 
		return id;
	}
	
	public final int deleteFileByPath(String filepath) 
	{
		String path = filepath;
		// Stays -1 for a null or empty path, so callers can tell a skipped delete from one that
		// matched 0 rows.
		int rows = -1;
		if (path != null && !path.equals("")) {
			String where = "FilesPath=?";
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			rows = database.delete("Files_Infos", where, new String[]{path});
		}
		
		return rows;
	}
	
	public final List<DFile> queryFilesByUrl(String url) 
	{		
		List<DFile> tasks = new ArrayList<DFile>();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		String sql = "select * from Files_Infos where FileUrl=?";
		Cursor cursor = database.rawQuery(sql, new String[]{url});
		while (cursor.moveToNext()) {
			DFile df = new DFile();
			df.setFileDueTime(cursor.getLong(cursor.getColumnIndex("FileDue")));
			df.setFileLength(cursor.getLong(cursor.getColumnIndex("FileLength")));
			df.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
			df.setFilePath(cursor.getString(cursor.getColumnIndex("FilesPath")));
			df.setFileUrl(cursor.getString(cursor.getColumnIndex("FileUrl")));
			tasks.add(df);
		}
		cursor.close();
		return tasks;
	}
	
	public final void queryAllFilesAsync(final FileResultCallback callback) 
	{
		// A new thread is started on every call, and onResult runs on that thread, so a caller
		// touching views must switch to the main thread itself.
		new Thread(new Runnable() {		
			@Override
			public void run() {
				List<DFile> tasks = new ArrayList<DFile>();
				Cursor cursor = null;
				SQLiteDatabase database = dbHelper.getReadableDatabase();
				cursor = database.query("Files_Infos", null, null, 
						null, null, null, null);
				if (!cursor.isClosed()) {
					while (cursor.moveToNext()) {
						DFile df = new DFile();
						df.setFileDueTime(cursor.getLong(cursor.getColumnIndex("FileDue")));
						df.setFileLength(cursor.getLong(cursor.getColumnIndex("FileLength")));
						df.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
						df.setFilePath(cursor.getString(cursor.getColumnIndex("FilesPath")));
						df.setFileUrl(cursor.getString(cursor.getColumnIndex("FileUrl")));
						tasks.add(df);
					}
					cursor.close();
					callback.onResult(tasks);
				}
			}
		}).start();
	}
	
    /**
     * 关闭数据库
     */
	public final void close2() 
	{
		// Closing affects every user of the shared helper; the next getReadableDatabase or
		// getWritableDatabase call on it opens the database again.
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.close();
	}
}

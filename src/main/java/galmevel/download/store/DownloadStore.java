/*
 * Persists channel download records in DownloadsTable and rebuilds NewChannel and DownloadRecord
 * objects from its rows. save inserts a row in state 0 only when no row with that channel id
 * exists; updateRecord then overwrites the row with state 1 and the file length measured on disk.
 * readRow is the shared row mapping, choosing the channel type and, for state 1, a local playlist
 * URL. The load methods return null rather than an empty list when nothing matches.
 */
package galmevel.download.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import galmevel.base.NewChannel;
import galmevel.download.impl.DownloadRecord;
import galmevel.filemanager.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final public class DownloadStore {
	private DbHelper helper;
	private Context context;

	public DownloadStore(Context context) {
		this.context = context;
		helper = new DbHelper(this.context);
	}

	/**
	 * Ignores a null record or channel, and leaves an existing row with the same id untouched, so
	 * repeated saves neither duplicate nor overwrite.
	 */
	public final void save(DownloadRecord dr) {
		if (dr != null) {
			NewChannel channel = dr.getChannel();
			if (channel != null) {
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereClause = "_id = ?";
				String[] whereArgs = { String.valueOf(channel.getId()) };
				Cursor c = db.rawQuery("select * from DownloadsTable where " + whereClause, whereArgs);
				if (c == null || !c.moveToFirst()) {
					ContentValues cv = new ContentValues();
					cv.put("_id", channel.getId());
					cv.put("_name", channel.getName());
					cv.put("_url", channel.getUrl());
					cv.put("_tvUrl", channel.getBannerImageUrl());
					cv.put("_logo", channel.getLogoUrl());
					// 0 marks an unfinished download; updateRecord writes 1, which readRow treats
					// as finished.
					cv.put("_state", 0);
					cv.put("_dir", dr.getLocalPath());
					cv.put("_originalPrice", channel.getPrice());
					cv.put("_seriesId", channel.getSeriesID());
					cv.put("_seriesName", channel.getSeriesName());
					cv.put("_updatetime", dr.getUpdatedTime());
					// _length is not written here; updateRecord fills it in.
					db.insert("DownloadsTable", null, cv);
				}
				c.close();
			}
		}
	}

	/**
	 * Rows come in SQLite's unspecified order; null when the table is empty.
	 */
	public final ArrayList<DownloadRecord> loadAll() {
		ArrayList<DownloadRecord> list = null;
		Cursor c = helper.getReadableDatabase().rawQuery("select * from DownloadsTable", null);
		if (c != null && c.moveToFirst()) {
			list = new ArrayList<DownloadRecord>(c.getCount());
			do {
				list.add(readRow(c));
			} while (c.moveToNext());
			c.close();
		}
		return list;
	}

	/**
	 * Columns are looked up by name, so column order after DbHelper's migrations or the extra
	 * maxDate column does not matter.
	 */
	private static DownloadRecord readRow(Cursor c) {
		int columnIndId = c.getColumnIndex("_id");
		int columnName = c.getColumnIndex("_name");
		int columnUrl = c.getColumnIndex("_url");
		int columnTvUrl = c.getColumnIndex("_tvUrl");
		int columnLogo = c.getColumnIndex("_logo");
		int columnState = c.getColumnIndex("_state");
		int columnDir = c.getColumnIndex("_dir");
		int columnLength = c.getColumnIndex("_length");
		int columnPrice = c.getColumnIndex("_originalPrice");
		int columnSeriesId = c.getColumnIndex("_seriesId");
		int columnSeriesName = c.getColumnIndex("_seriesName");
		int columnAddtime = c.getColumnIndex("_updatetime");

		int id = c.getInt(columnIndId);
		NewChannel nc = new NewChannel(id);
		nc.setName(c.getString(columnName));
		nc.setUrl(c.getString(columnUrl));
		nc.setBannerImageUrl(c.getString(columnTvUrl));
		nc.setLogoUrl(c.getString(columnLogo));
		nc.setPrice(c.getFloat(columnPrice));
		nc.setSeriesID(c.getInt(columnSeriesId));
		nc.setSeriesName(c.getString(columnSeriesName));
		int s = c.getInt(columnState);
		if (s == 1) {
			// finished downloads are played from the local playlist
			nc.setType(81);
			String path = c.getString(columnDir);
			String url = "http://" + path + File.separator + nc.getId() + ".m3u8";
			nc.setUrl(url);
		} else {
			// Unfinished downloads get type 70 when they belong to a series and 80 otherwise.
			if (nc.getSeriesID() != 0)
				nc.setType(70);
			else
				nc.setType(80);
		}
		DownloadRecord dr = new DownloadRecord(nc, s);
		dr.setUpdatedTime(c.getLong(columnAddtime));
		dr.setLocalPath(c.getString(columnDir));
		// getInt narrows the stored length to int before it reaches setFileLength.
		dr.setFileLength(c.getInt(columnLength));
		return dr;
	}

	/**
	 * Merges all single downloads with one row per series and sorts the union by update time
	 * ascending, discarding the SQL orderings; times 5, 9, 7 come out 5, 7, 9. Never returns null.
	 */
	public final ArrayList<DownloadRecord> loadAllSorted() {
		ArrayList<DownloadRecord> downloadRecords = new ArrayList<DownloadRecord>();
		ArrayList<DownloadRecord> singles = loadSingles();
		ArrayList<DownloadRecord> series = loadSeriesLatest();

		if (singles != null)
			downloadRecords.addAll(singles);
		if (series != null)
			downloadRecords.addAll(series);

		Collections.sort(downloadRecords, new Comparator<DownloadRecord>() {

			@Override
			public int compare(DownloadRecord lhs, DownloadRecord rhs) {
				// Three-way comparison avoids the overflow that subtracting two longs and casting
				// to int could cause.
				return lhs.getUpdatedTime() < rhs.getUpdatedTime() ? -1
						: (lhs.getUpdatedTime() == rhs.getUpdatedTime() ? 0 : 1);
			}
		});

		return downloadRecords;
	}

	/**
	 * Returns finished and unfinished rows alike; null when the series has none, and seriesId 0
	 * selects all single downloads.
	 */
	public final ArrayList<DownloadRecord> loadBySeries(int seriesId) {
		ArrayList<DownloadRecord> list = null;
		Cursor c = helper.getReadableDatabase().rawQuery("select * from DownloadsTable where _seriesId = ? ",
				new String[] { seriesId + "" });
		if (c != null && c.moveToFirst()) {
			list = new ArrayList<DownloadRecord>();
			do {
				list.add(readRow(c));
			} while (c.moveToNext());
			c.close();
		}
		return list;
	}

	private ArrayList<DownloadRecord> loadSeriesLatest() {
		ArrayList<DownloadRecord> list = null;
		// With a bare max() SQLite takes the other columns from the row holding the largest
		// _updatetime, so each series is represented by its latest download.
		Cursor c = helper.getReadableDatabase().rawQuery(
				"select *, max(_updatetime) as maxDate from DownloadsTable where _seriesId > 0 group by "
						+ "_seriesId order by maxDate desc", null);
		if (c != null && c.moveToFirst()) {
			list = new ArrayList<DownloadRecord>();
			do {
				list.add(readRow(c));
			} while (c.moveToNext());
			c.close();
		}
		return list;
	}

	private ArrayList<DownloadRecord> loadSingles() {
		ArrayList<DownloadRecord> list = null;
		// Rows with a negative _seriesId appear neither here nor in loadSeriesLatest.
		Cursor c = helper.getReadableDatabase().rawQuery("select * from DownloadsTable where _seriesId = 0 order by "
				+ "_updatetime desc", null);
		if (c != null && c.moveToFirst()) {
			list = new ArrayList<DownloadRecord>();
			do {
				list.add(readRow(c));
			} while (c.moveToNext());
			c.close();
		}
		return list;
	}

	/**
	 * Overwrites the row with the channel's id as finished, with length taken from FileManager; if
	 * save never inserted that row, the update changes nothing.
	 */
	public final void updateRecord(DownloadRecord dr) {
		NewChannel channel = dr.getChannel();
		String whereClause = "_id = ?";
		String[] whereArgs = { String.valueOf(channel.getId()) };
		ContentValues cv = new ContentValues();
		long len = FileManager.getFileManager(context).getFileLength(dr.getLocalPath());
		cv.put("_id", channel.getId());
		cv.put("_name", channel.getName());
		cv.put("_url", channel.getUrl());
		cv.put("_state", 1);
		cv.put("_dir", dr.getLocalPath());
		cv.put("_tvUrl", channel.getBannerImageUrl());
		cv.put("_logo", channel.getLogoUrl());
		cv.put("_length", len);
		cv.put("_originalPrice", channel.getPrice());
		cv.put("_seriesId", channel.getSeriesID());
		cv.put("_seriesName", channel.getSeriesName());
		cv.put("_updatetime", dr.getUpdatedTime());
		helper.getWritableDatabase().update("DownloadsTable", cv, whereClause, whereArgs);
	}

	/**
	 * Deletes the database row only; no files are touched here.
	 */
	public final void deleteChannel(NewChannel nc) {
		helper.getWritableDatabase().execSQL("delete from DownloadsTable where _id = ?", new String[] { nc.getId() + "" });
	}

	public final void deleteSeries(int seriesId) {
		// Deletes all rows of the series in one statement; seriesId 0 deletes all single
		// downloads.
		helper.getWritableDatabase().execSQL("delete from DownloadsTable where _seriesId = ?", new String[] { seriesId + "" });
	}
}

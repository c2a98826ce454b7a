/*
 * Stores the splash-screen ad list in the screenad table of iLiaoNing.db and reads it back. The
 * constructor opens a writable database through a lazily created helper that every instance of
 * this class shares. insertAd writes one row per list entry, keyed by its position; getAds turns
 * every row back into an AdRes, and clearAds empties the table.
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.AdListRes;
import com.neusoft.iln.http.model.AdRes;

import java.util.ArrayList;

/**
 * 闪屏广告Dao
 */
public class ScreenAdDao {
	/**
	 * Created on the first getHelper call and reused after that; UserInfoDao keeps its own
	 * separate helper for the same file.
	 */
	private static DatabaseHelper helper = null;
	private SQLiteDatabase database;
	private ArrayList<AdRes> ads;

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context,
					"iLiaoNing.db");
		}
		return helper;
	}
	
	public  ScreenAdDao(Context context){
		database=getHelper(context).getWritableDatabase();
	}
	
	/**
	 * 获取广告
	 */
	public ArrayList<AdRes> getAds() {
		// The same list object is cleared and refilled on each call, so a list returned earlier
		// changes when getAds runs again.
		if (ads == null)
			ads = new ArrayList<AdRes>();
		ads.clear();
		Cursor cursor = database.query("screenad", null, null, null, null,
				null, null);
		if (cursor != null) {
			// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AdRes ad = readAd(cursor);
				ads.add(ad);
                cursor.moveToNext();
			}
			cursor.close();
		}
		return ads;
	}

	/**
	 * 获取广告的每条记录
	 */
	private AdRes readAd(Cursor cursor) {
		// Columns are read by name, so a rename in the screenad schema must be matched here and in
		// insertAd.
		AdRes ad = new AdRes();
		ad.setIndex(cursor.getInt(cursor.getColumnIndex("_id")));
		ad.setObj(cursor.getString(cursor.getColumnIndex("obj")));
		ad.setAdId(cursor.getString(cursor.getColumnIndex("ad_id")));
		ad.setAdType(cursor.getString(cursor.getColumnIndex("ad_type")));
		ad.setOrder(cursor.getString(cursor.getColumnIndex("orderId")));
		ad.setExtraA(cursor.getString(cursor.getColumnIndex("channel")));
		ad.setExtraB(cursor.getString(cursor.getColumnIndex("point")));
		ad.setResourceUrl(cursor.getString(cursor.getColumnIndex("shop_id")));
		ad.setResourceType(cursor.getString(cursor.getColumnIndex("up_time")));
		return ad;
	}

	/**
	 * 插入列表中第oid条广告,以oid为记录id,已有则替换
	 */
	public long insertAd(AdListRes adModel, int oid) {
		ContentValues values = new ContentValues();
		// The position doubles as primary key: insertAd(model, 2) writes resource 2 with _id 2,
		// and a later call with 2 replaces that row instead of adding one; getAds reports it back
		// as index 2.
		values.put("_id", oid);
		values.put("obj", adModel.getResources().get(oid).getObj());
		values.put("ad_id", adModel.getResources().get(oid).getAdId());
		values.put("ad_type", adModel.getResources().get(oid).getAdType());
		values.put("orderId", adModel.getResources().get(oid).getOrder());
		values.put("channel", adModel.getChannel());
		values.put("point", adModel.getPoint());
		values.put("shop_id", adModel.getShopId());
		values.put("up_time", adModel.getUpTime());
		return database.insertWithOnConflict("screenad", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	 /**
     * 清空广告
     */
	public void clearAds() {
		database.execSQL("delete from screenad");
	}
}

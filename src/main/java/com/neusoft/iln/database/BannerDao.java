/*
 * Writes advertising banner rows into the banner table of iLiaoNing.db and can empty that table;
 * the caller's index, not a field of the banner, becomes each row's id.
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.BannerData;

/**
 * [广告区域]
 * 
 */
public class BannerDao {
	private static DatabaseHelper helper = null;
	private SQLiteDatabase db;

	/**
	 * Builds the helper once for all BannerDao instances; later calls return it unchanged.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context, "iLiaoNing.db");
		}
		return helper;
	}

	public BannerDao(Context context) {
		db = getHelper(context).getWritableDatabase();
	}

	public long insertBanner(BannerData banner, int index) {
		ContentValues cv = new ContentValues();
		cv.put("id", index);
		// 广告标题
		cv.put("title", banner.getTitle());
		// 广告url
		cv.put("url", banner.getUrl());
		// 广告正文
		cv.put("cont", banner.getContent());
		// banner的顺序
		cv.put("orderId", banner.getOrder());
		// 广告跳转目标
		cv.put("gotoUrl", banner.getGotoType());
		// 广告类型
		cv.put("scope", banner.getScope());
		// A row clashing on a key constraint is replaced, so reusing an index overwrites that
		// slot; returns the row ID or -1.
		return db.insertWithOnConflict("banner", null, cv,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void clearBanners() {
		db.execSQL("delete from banner");
	}
}

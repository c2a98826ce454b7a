/*
 * Keeps the signed-in user's profile as a single row of the userinfor table in iLiaoNing.db. The
 * constructor opens a writable database through a lazily created helper shared by every instance
 * of this class. insertUserInfo writes or overwrites that row, getUserInfo reads it back into a
 * UserInfoRes, and clearUserInfo deletes it.
 */
package com.neusoft.iln.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.iln.database.helper.DatabaseHelper;
import com.neusoft.iln.http.model.UserInfoRes;

/**
 * 用户信息DAO
 */
public class UserInfoDao {
	/**
	 * Built once on the first getHelper call and reused; getHelper is synchronized so two threads
	 * cannot each build one.
	 */
	private static DatabaseHelper helper = null;
	private SQLiteDatabase database;
	private UserInfoRes userInfo;

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context,
					"iLiaoNing.db");
		}
		return helper;
	}

	public UserInfoDao(Context context) {
		database = getHelper(context).getWritableDatabase();
	}
	
	/**
	 * 获取用户信息,查询表大小应该只有一条记录,所以循环并不消耗多少资源
	 */
	public UserInfoRes getUserInfo() {
		// Kept across calls: with an empty table, the object from the previous call is returned,
		// or a new empty UserInfoRes on the first call.
		if (userInfo == null)
			userInfo = new UserInfoRes();
		Cursor cursor = database.query("userinfor", null, null, null, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Each row replaces the result, so if several rows existed the last one the cursor
				// visits would win.
				userInfo = readUserInfo(cursor);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return userInfo;
	}

	/**
	 * 获取用户信息(UserInfoRes)的每条记录
	 */
	private UserInfoRes readUserInfo(Cursor cursor) {
		// portraitEtag through notifyEtag map to extra1 through extra5, and queryTime, innageILN
		// and TotalILN map to extra6 through extra8, the same pairing insertUserInfo writes with,
		// so both methods must change together when a column is added.
		UserInfoRes info = new UserInfoRes();
		info.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
		info.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
		info.setGender(cursor.getString(cursor.getColumnIndex("gender")));
		info.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
		info.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		info.setToken(cursor.getString(cursor.getColumnIndex("token")));
		info.setPortrait(cursor.getString(cursor.getColumnIndex("portrait")));
		info.setETag(cursor.getString(cursor.getColumnIndex("eTag")));
		info.setExtra1(cursor.getString(cursor.getColumnIndex("portraitEtag")));
		info.setExtra2(cursor.getString(cursor.getColumnIndex("activityEtag")));
		info.setExtra3(cursor.getString(cursor.getColumnIndex("bannerEtag")));
		info.setExtra4(cursor.getString(cursor.getColumnIndex("contentEtag")));
		info.setExtra5(cursor.getString(cursor.getColumnIndex("notifyEtag")));
		info.setIsLN(cursor.getString(cursor.getColumnIndex("isLN")));
		info.setEncryptPhone(cursor.getString(cursor.getColumnIndex("encryptPhone")));
		info.setIsOrderAlnFreeFlow(cursor.getString(cursor.getColumnIndex("isOrderALNFreeFlow")));
		info.setExtra6(cursor.getString(cursor.getColumnIndex("queryTime")));
		info.setExtra7(cursor.getString(cursor.getColumnIndex("innageILN")));
		info.setExtra8(cursor.getString(cursor.getColumnIndex("TotalILN")));
		return info;
	}

	/**
	 * 插入用户数据
	 */
	public long insertUserInfo(UserInfoRes info) {
		ContentValues values = new ContentValues();
		// 固定id为0,每次插入都替换同一条记录
		values.put("id", 0);
		values.put("userId", info.getUserId());
		values.put("nickname", info.getNickname());
		values.put("gender", info.getGender());
		values.put("district", info.getDistrict());
		values.put("phone", info.getPhone());
		values.put("token", info.getToken());
		values.put("portrait", info.getPortrait());
		values.put("eTag", info.getETag());
		values.put("portraitEtag", info.getExtra1());
		values.put("activityEtag", info.getExtra2());
		values.put("bannerEtag", info.getExtra3());
		values.put("contentEtag", info.getExtra4());
		values.put("notifyEtag", info.getExtra5());
		values.put("isLN", info.getIsLN());
		values.put("encryptPhone", info.getEncryptPhone());
		values.put("isOrderALNFreeFlow", info.getIsOrderAlnFreeFlow());
		values.put("queryTime", info.getExtra6());
		values.put("innageILN", info.getExtra7());
		values.put("TotalILN", info.getExtra8());
		// With CONFLICT_REPLACE the existing row with id 0 is deleted and this one inserted; the
		// return is the new row id, or -1 if the insert fails.
		return database.insertWithOnConflict("userinfor", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * 清空用户信息
	 */
	public void clearUserInfo() {
		// Removes every row, including the id 0 row that insertUserInfo maintains.
		database.execSQL("delete from userinfor");
	}
}

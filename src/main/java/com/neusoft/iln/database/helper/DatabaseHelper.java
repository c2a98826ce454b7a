/*
 * Defines the SQLite schema for the app's database at version 2. onCreate creates eight tables,
 * each only if it is missing. onUpgrade runs when SQLiteOpenHelper finds an older stored version.
 * It drops those tables, also drops four message tables when a wifi name is known, then calls
 * onCreate to rebuild the eight as empty tables, so their stored rows are lost on upgrade.
 */
package com.neusoft.iln.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.iln.App;
import com.neusoft.iln.common.constant.MsgConstants;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context, String name) {
		// Fixes the schema version at 2 with the default cursor factory; raising this number makes
		// onUpgrade run on devices holding an older file.
		this(context, name, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// userinfor keys on id while screenad keys on _id, matching the key column each DAO puts
		// into its ContentValues.
		db.execSQL("CREATE TABLE IF NOT EXISTS userinfor(id integer primary key autoincrement,userId text,nickname text,"
				+ "gender text,district text,phone text,token text,portrait text,eTag text,portraitEtag text,activityEtag text"
				+ ",bannerEtag text,contentEtag text,notifyEtag text,isLN text,encryptPhone text,isOrderALNFreeFlow text,"
				+ "queryTime text,innageILN text,TotalILN text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS activity(_id integer primary key autoincrement,id text,img_url text,title text,"
				+ "summary text,time text,etag text,url text,start_t text,end_t text,server_t text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS notifyset(_id integer primary key autoincrement,rule_id text,on_off text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS function(_id integer primary key autoincrement,isShowData text,isCloseWifi text,"
				+ "isShowWeb text,isOpenILNLL text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS screenad(_id integer primary key autoincrement,obj text,"
				+ "ad_id text,ad_type text,orderId text,channel text,point text,shop_id text,up_time text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS banner(id integer primary key autoincrement,title text,"
				+ "url text,cont text,orderId text,gotoUrl text,scope text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS content(_id integer primary key autoincrement,id text,"
				+ "cont text,url text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS savestate(id integer primary key autoincrement,isDeleteDB text,"
				+ "userShowBtn text,playShowDialog text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS userinfor");
		db.execSQL("DROP TABLE IF EXISTS activity");
		db.execSQL("DROP TABLE IF EXISTS notifyset");
		db.execSQL("DROP TABLE IF EXISTS function");
		db.execSQL("DROP TABLE IF EXISTS screenad");
		db.execSQL("DROP TABLE IF EXISTS banner");
		db.execSQL("DROP TABLE IF EXISTS content");
		db.execSQL("DROP TABLE IF EXISTS savestate");

		// These table names come from MsgConstants and are not among the tables onCreate creates
		// again.
		String wifiName = App.getInstance().getWifiName();
		if(wifiName!=null&&!wifiName.equals("")){
			db.execSQL("DROP TABLE IF EXISTS "+MsgConstants.MSG_NUM_KEY);
			db.execSQL("DROP TABLE IF EXISTS "+MsgConstants.MSG_CONTENT_KEY);
			db.execSQL("DROP TABLE IF EXISTS "+MsgConstants.MSG_PIC_KEY);
			db.execSQL("DROP TABLE IF EXISTS "+MsgConstants.MSG_TIME_KEY);
		}

		onCreate(db);
	}
}

/*
 * Holds an id, name, url and close flag read from one reply object.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

/**
 * 具体项目的Response实体对象
 * 
 */
public class ItemRes extends BaseRes {
	private String id        = "";
	private String name      = "";
	private String url       = "";
	private String closeFlag = "";
	private String reserved1 = "";
	private String reserved2 = "";
	
	public String getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}
	
	public String getUrl(){
		return url;
	}
	
	/**
	 * Absent keys reset the fields to empty strings. reserved1 and reserved2 are never read.
	 * Returns true.
	 */
	@Override
	boolean parseFields(JSONObject resJsonObj) {
		// 设置对应的健值对信息
		id = resJsonObj.optString("id");
		name = resJsonObj.optString("name");
		url = resJsonObj.optString("url");
		closeFlag = resJsonObj.optString("close_flg");
		
		return true;
	}
}

/*
 * Holds an ETag and a portrait from a reply. parseFields reads the key ETag with a capital E,
 * unlike eTag in UserInfoRes, and returns false.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

public class PortraitRes extends BaseRes {
	private int extra0 = 0;
	private String eTag;
	private String portrait;
	
	public String getETag(){
		return eTag;
	}
	
	public void setETag(String eTag){
		this.eTag = eTag;
	}

	public void setPortrait(String portrait){
		this.portrait = portrait;
	}
	
	@Override
	boolean parseFields(JSONObject resJsonObj) {
		this.setETag(resJsonObj.optString("ETag"));
		this.setPortrait(resJsonObj.optString("portrait"));
		return false;
	}

}

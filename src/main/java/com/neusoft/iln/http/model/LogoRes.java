/*
 * Holds an id, name, logo and bill flag parsed from a reply.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONObject;

public class LogoRes extends BaseRes {
	private String id;
	private String name;
	private String logo;
	private String billFlag;
	/** Whether the nearby-hotspot notice was already shown for this result. */
	public boolean notified;
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLogo(String logo){
		this.logo = logo;
	}
	
	public void setBillFlag(String billFlag){
		this.billFlag = billFlag;
	}
	
	/**
	 * Absent keys become empty strings. Returns true after the four copies. notified is untouched,
	 * so it keeps its value if the object is parsed again.
	 */
	@Override
	boolean parseFields(JSONObject resJsonObj) {
		boolean isSucc = false;
		try {
			this.setId(resJsonObj.optString("id"));
			this.setName(resJsonObj.optString("name"));
			this.setLogo(resJsonObj.optString("logo"));
			this.setBillFlag(resJsonObj.optString("billFlag"));
			isSucc = true;
		}
		catch(Exception e){
			Log.e("BaseRes", "[解析信息类]:解析成功，详细信息：" + resJsonObj.toString());
			isSucc = false;
		}
		
		return isSucc;
	}
}

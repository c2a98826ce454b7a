/*
 * Builds the JSON body that sends a single portrait value.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PortraitReq extends BaseReq {
	private String portrait; // 头像

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	/**
	 * With portrait unset, the result is an empty object, since put drops null values. Returns
	 * null only if building throws.
	 */
	public String toJson() {
		JSONObject row = null;
		try {
			// 组装队列
			row = new JSONObject();
			row.put("portrait", portrait);
			return row.toString();
		} 
		catch (JSONException e) {
			Log.i(PoiDetailRequest.class.getName(), "[请求信息类]:组包失败，详细信息：" + e.toString());
		}

		return null;
	}
	
	public void initUrl(){
		url = "http:////app.portal.example/wj-app/user/portrait";
	}
}

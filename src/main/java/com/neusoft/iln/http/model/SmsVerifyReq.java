/*
 * Builds the JSON body of an SMS verify request, carrying a text content.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerifyReq extends BaseReq {
	private String content;

	public void setContent(String content) {
		this.content = content;
	}

	public String toJson() {
		JSONObject row = null;
		try {
			// 组装队列
			row = new JSONObject();
			// The id is the same fixed value on every request. A null content drops the cont key,
			// leaving only the id.
			row.put("id", "00000000");
			row.put("cont", this.content);
			return row.toString();
		} 
		catch (JSONException e) {
			Log.i(PoiDetailRequest.class.getName(), "[请求信息类]:组包失败，详细信息：" + e.toString());
		}

		return null;
	}
	
	public void initUrl(){
		url = "http:////app.portal.example/wj-app/sms/verify";
	}

}

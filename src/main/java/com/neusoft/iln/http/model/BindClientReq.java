/*
 * Builds the JSON body of a bind request from a system id, client id, MAC, OS type and code.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BindClientReq extends BaseReq {
	public String sysId;
	public String clientId;
	public String mac;
	public int flag = 1;
	public String code;
	public String osType = "01";

	public void setCode(String code) {
		this.code = code;
	}
	
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

	/**
	 * Normalizes the MAC, so aa:bb:cc:dd:ee:ff becomes AA-BB-CC-DD-EE-FF, and null becomes an
	 * empty string. The fields are public, so assigning them directly skips this step.
	 */
	public void setMac(String mac) {
		this.mac = mac != null ? mac.replaceAll(":", "-").toUpperCase() : "";
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * flag is never written. A null field's key is dropped by put.
	 */
	public String toJson() {
		JSONObject row = null;
		try {
			// 组装队列
			row = new JSONObject();
			row.put("sys_id", this.sysId);
			row.put("cid", this.clientId);
			row.put("mac", this.mac);
			row.put("os_type", this.osType);
			row.put("code", code);
			return row.toString();
		} 
		catch (JSONException e) {
			Log.e(BindClientReq.class.getName(), "[请求信息类]:组包失败，详细信息：" + e.toString());
		}

		return null;
	}
	
	public void initUrl(){
		url = "http:////app.portal.example/wj-app/client/bind";
	}
}

/*
 * Base for reply objects. parse turns the raw text into a JSONObject and checks error_code. Only
 * when there is no error does it call the subclass's parseFields.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求返回信息封装类
 * 
 */
public abstract class BaseRes {
	public Boolean failed = false;
	String errorCode;
	String errorDes;
	
	abstract boolean parseFields(JSONObject resJsonObj) ;

	/**
	 * Returns true for a server error and sets failed; otherwise returns the result of
	 * parseFields. Malformed text returns false and leaves failed at its previous value.
	 */
	public boolean parse(String data) {
		boolean isSucc = false;
		JSONObject resJsonObj;
		try {
			resJsonObj = new JSONObject(data);
			// error_code非空且不为"00000"时视为服务端返回错误
			if (!resJsonObj.optString("error_code").equals("") && !resJsonObj.optString("error_code").equals("00000")){
				errorCode = resJsonObj.optString("error_code");
				errorDes = resJsonObj.optString("error_des");
				failed = true;
				return true;
			} else {
				failed = false;
			}
			isSucc = parseFields(resJsonObj);
		} catch (JSONException e) {
			Log.e("BaseRes", "[基础解析信息类]:解析失败，详细信息：" + e.toString());
			isSucc = false;
		}

		return isSucc;
	}
	
	public String getErrorCode(){
		return errorCode;
	}
}

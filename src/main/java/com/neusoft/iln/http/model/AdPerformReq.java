/*
 * Builds the JSON body of a request carrying channel, point, AP MAC, shop id, ad id, time and
 * event strings. Set the fields, call initUrl, then send the string from toJson to the address
 * from getUrl.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPerformReq  extends BaseReq {
	private String channel;
	private String point;
	private String shopId;
	private String adId;
	private String adEvent;
	private String apmac;
	private String adTime;

	public void setApmac(String apmac){
		this.apmac = apmac;
	}
	
	public void setChannel(String channel){
		this.channel = channel;
	}
	
	public void setPoint(String point){
		this.point = point;
	}
	
	public void setShopId(String shopId){
		this.shopId = shopId;
	}
	
	public void setAdId(String adId){
		this.adId = adId;
	}
	
	public void setAdTime(String adTime){
		this.adTime = adTime;
	}
	
	public void setAdEvent(String adEvent){
		this.adEvent = adEvent;
	}

	/**
	 * Unset fields are left out rather than sent as null, because org.json's put removes the key
	 * for a null value. With only adId set, the result holds just ad_id. Returns null if building
	 * the object throws.
	 */
	public String toJson() {
		JSONObject row = null;
		try {
			// 组装队列
			row = new JSONObject();
			row.put("channel", channel);
			row.put("point", point);
			row.put("apmac", this.apmac);
			row.put("shop_id", this.shopId);
			row.put("ad_id", this.adId);
			row.put("ad_time", this.adTime);
			row.put("ad_event", this.adEvent);
			return row.toString();
		} 
		catch (JSONException e) {
			Log.i(PoiDetailRequest.class.getName(), "[请求信息类]:组包失败，详细信息：" + e.toString());
		}

		return null;
	}
	
	/**
	 * Must run before getUrl, which otherwise returns the text null.
	 */
	public void initUrl(){
		url = "http:////service.portal.example/wadapi/ad/performdata";
	}
}
